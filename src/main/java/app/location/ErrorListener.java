/*
 * Callback that receives a BluedotError reported by the location code.
 */
package app.location;

import app.error.BluedotError;

public interface ErrorListener {
    void onError(BluedotError error);
}
