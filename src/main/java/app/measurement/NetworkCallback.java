/*
 * Receives a named request's status code, any IOException, the body bytes and the headers.
 */
package app.measurement;

import java.io.IOException;
import java.util.Map;

public interface NetworkCallback {
    void onResponse(String name, int status, IOException error, byte[] body, Map headers);
}
