/*
 * Stores a referrer built from a source name and bundle parameters in the settings store, together
 * with the time it was recorded. hasReferrer and isReferrerExpired read only that stored
 * timestamp. recordReferrer must run on the worker thread, and it does nothing while the
 * subscriber is suspended.
 */
package app.measurement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public final class ReferrerTracker {

    public final Subscriber subscriber;

    public ReferrerTracker(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public final void recordReferrer(String str, Bundle bundle) {
        String str2;
        Subscriber subscriber = this.subscriber;
        Listener worker = subscriber.worker;
        Subscriber.ensureStarted(worker);
        worker.checkOnWorkerThread();
        if (subscriber.isSuspended()) {
            return;
        }
        // An empty bundle yields no referrer and nothing is stored. An empty source becomes
        // "auto": source "" with key src=x gives "auto?src=x".
        if (bundle.isEmpty()) {
            str2 = null;
        } else {
            if (str.isEmpty()) {
                str = "auto";
            }
            Uri.Builder builder = new Uri.Builder();
            builder.path(str);
            for (String str3 : bundle.keySet()) {
                builder.appendQueryParameter(str3, bundle.getString(str3));
            }
            str2 = builder.build().toString();
        }
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        // The referrer string and the current time are written as a pair, so the timestamp marks
        // when this referrer was recorded.
        SettingsStore settings = subscriber.settings;
        Subscriber.ensureInitialized(settings);
        settings.referrer.set(str2);
        Subscriber.ensureInitialized(settings);
        subscriber.clock.getClass();
        long now = System.currentTimeMillis();
        settings.referrerTimestamp.set(now);
    }

    public final boolean hasReferrer() {
        SettingsStore settings = this.subscriber.settings;
        Subscriber.ensureInitialized(settings);
        // A stored timestamp of 0 or less counts as no referrer.
        return settings.referrerTimestamp.get() > 0;
    }

    public final boolean isReferrerExpired() {
        // With no referrer recorded, the result is never expired.
        if (!hasReferrer()) {
            return false;
        }
        Subscriber subscriber = this.subscriber;
        subscriber.clock.getClass();
        long now = System.currentTimeMillis();
        SettingsStore settings = subscriber.settings;
        Subscriber.ensureInitialized(settings);
        long stored = settings.referrerTimestamp.get();
        LogTarget<Long> expiry = Flags.REFERRER_EXPIRY;
        // Elapsed milliseconds are compared directly with the configured expiry. Stored 1000 and
        // now 5000 with expiry 3000 gives 4000 > 3000, so it is expired; equality is not.
        return now - stored > subscriber.config.getLong(null, expiry);
    }
}
