package app.location;

/**
 * Single-method callback that receives a string and two flags.
 */
public interface EventCallback {
    void onEvent(String str, boolean z, boolean z2);
}
