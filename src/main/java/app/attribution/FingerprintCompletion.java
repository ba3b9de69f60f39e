/*
 * Finishes one fingerprint download: it keeps the callback, target file path, identifier, start
 * time and metadata captured when the download began, and complete stops the owner's task before
 * reporting exactly one of three states to the callback.
 */
package app.attribution;

import app.callbacks.ResultFunction1;
import app.io.FileUtils;

import com.taldatix.measurementkit.module.provider.FingerprintFile;
import com.taldatix.measurementkit.module.provider.FingerprintMetaData;
import com.taldatix.measurementkit.module.provider.ProviderContract;
import com.taldatix.mobilesync.MobileSyncException;

import org.lanvibex.common.UUID;

public final class FingerprintCompletion {
    public final ResultFunction1 card;
    public final String fingerprint;
    public final FingerprintMetaData metaData;
    public final MobileSyncProvider owner;
    /**
     * Start time in epoch milliseconds; complete subtracts it from the current time for the
     * duration, so a start at 1000 and finish at 4500 gives 3500.
     */
    public final long startimeMS;
    public final UUID identifier;

    public FingerprintCompletion(MobileSyncProvider mobileSyncProvider, ResultFunction1 resultFunction1, String string, UUID uUID, long l, FingerprintMetaData fingerprintMetaData) {
        this.owner = mobileSyncProvider;
        this.card = resultFunction1;
        this.fingerprint = string;
        this.identifier = uUID;
        this.startimeMS = l;
        this.metaData = fingerprintMetaData;
    }

    public final void complete(MobileSyncException mobileSyncException) {
        // The task is stopped first, before any state is reported, whatever the outcome.
        this.owner.stopTask(false);
        if (mobileSyncException != null) {
            MobileSyncException mobileSyncException2 = mobileSyncException;
            this.card.invoke(new ProviderContract.DownloadState.FailedState(mobileSyncException2));
        } else if (FileUtils.exists(this.fingerprint)) {
            ProviderContract.DownloadState.FinishedState finishedState = new ProviderContract.DownloadState.FinishedState(new FingerprintFile(this.identifier, this.fingerprint, this.startimeMS, System.currentTimeMillis() - this.startimeMS, this.metaData));
            this.card.invoke(finishedState);
        } else {
            this.card.invoke(ProviderContract.DownloadState.CancelledState.INSTANCE);
        }
    }
}
