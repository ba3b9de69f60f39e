/*
 * Callbacks for a run: a start signal, a result carrying an InvalidRuleError, and an error.
 */
package app.location;

import app.error.BluedotError;
import app.error.InvalidRuleError;

public interface ResultListener {
    void onStarted();

    void onResult(InvalidRuleError error);

    void onError(BluedotError error);

}
