/*
 * Callbacks for the success, failure or cancellation of an operation, each with a message.
 */
package app.location;

public interface StatusListener {
    void onSuccess(String message);

    void onFailure(String message);

    void onCancel(String message);

}
