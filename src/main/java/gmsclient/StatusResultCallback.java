/*
 * Completes a CompletionSource from a Status: a success consumes the pending result and sets a
 * null result, a failure sets an ApiException.
 */
package gmsclient;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

import results.ResultPayload;
import results.ResultCallbacks;
import connection.ReleaseToken;
import tasks.CompletionSource;

public final class StatusResultCallback implements ResultCallbacks.StatusListener {
    public final BasePendingResult result;
    public final CompletionSource resultHolder;

    public StatusResultCallback(final BasePendingResult result, final CompletionSource statusListener, final ComponentFactory factory) {
        this.result = result;
        this.resultHolder = statusListener;
    }

    @Override
    public final void onResult(Status status) {
        // Status field a at most 0 takes the consume path; any higher value sets an exception
        // instead.
        if (status.a <= 0) {
            BasePendingResult pending = this.result;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Checks.checkState("Result has already been consumed.", !pending.g);

            // If b.await returns false, c is called with Status.h; an interrupt calls it with
            // Status.f instead.
            try {
                if (!pending.b.await(0L, unit)) {
                    pending.c(Status.h);
                }
            } catch (InterruptedException e) {
                pending.c(Status.f);
            }

            Checks.checkState("Result is not ready.", pending.d());
            Object lock = pending.a;
            ResultPayload payload;
            // The checks repeat under lock a, then e is taken and cleared and g set, so a second
            // consume fails the already-consumed check.
            synchronized(lock) {
                Checks.checkState("Result has already been consumed.", !pending.g);
                Checks.checkState("Result is not ready.", pending.d());

                payload = pending.e;
                pending.e = null;
                pending.g = true;
            }

            if ((ReleaseToken) pending.d.getAndSet(null) != null) {
                throw null;
            }

            Checks.checkNotNull(payload);
            this.resultHolder.setResult(null);
            return;
        }
        // A status whose c field is set gives a ResolvableApiException, otherwise a plain
        // ApiException.
        this.resultHolder.setException(status.c != null ? new ResolvableApiException(status) : new ApiException(status));
    }
}
