/*
 * Adapts a ConnectionListener to ServiceCallbacks.ConnectionCallbacks by forwarding connect and
 * suspend events, with the suspend cause, unchanged.
 */
package gmsclient;

import connection.ConnectionListener;

public final class ConnectionCallbacksAdapter implements ServiceCallbacks.ConnectionCallbacks {
    public final ConnectionListener delegate;

    public ConnectionCallbacksAdapter(final ConnectionListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onConnectionSuspended(final int cause) {
        delegate.onConnectionSuspended(cause);
    }

    @Override
    public final void onConnected() {
        delegate.onConnected();
    }
}
