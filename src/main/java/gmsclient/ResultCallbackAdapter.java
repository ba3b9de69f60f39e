/*
 * Adapts a connection ResultListener to ServiceCallbacks.ResultListener, passing each
 * ConnectionResult straight through to the delegate.
 */
package gmsclient;

import androidx.annotation.NonNull;

import compat.ConnectionResult;

import connection.ResultListener;

public final class ResultCallbackAdapter implements ServiceCallbacks.ResultListener {
    public final ResultListener delegate;

    public ResultCallbackAdapter(final ResultListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(@NonNull final ConnectionResult connectionResult) {
        delegate.onResult(connectionResult);
    }
}
