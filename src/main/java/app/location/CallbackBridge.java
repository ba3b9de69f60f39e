package app.location;

import android.os.Bundle;

import app.attribution.BlueDotInitHandler;
import app.attribution.MultiTaskSupplier;
import app.bundle.BundleHolder;
import app.callback.BundleCallback;
import app.core2.MainThreadDispatchKt;
import app.error.BluedotError;

/**
 * delegate must be a BlueDotInitHandler for onError and a BundleHolder for onBundle, or the cast
 * fails.
 */
public final class CallbackBridge implements ErrorListener, BundleCallback {

    public final Object delegate;

    public CallbackBridge(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(BluedotError error) {
        MultiTaskSupplier supplier = new MultiTaskSupplier(error, 0, (BlueDotInitHandler) delegate);
        // Errors are posted to the main thread; bundles pass on directly on the calling thread.
        MainThreadDispatchKt.performOnMain(supplier);
    }

    @Override
    public void onBundle(Bundle bundle) {
        ((BundleHolder) delegate).receiver.onBundle(bundle);
    }
}
