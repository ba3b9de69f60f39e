/*
 * On call, creates an object named "internal.remoteConfig" and registers a "getValue" entry backed
 * by a value getter for the held bucket and key. bucket and key are read at call time, so they
 * must be assigned before the callable runs.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.X3_2;
import com.google.android.gms.internal.measurement.r5_2;

import java.util.concurrent.Callable;

import remoteconfig.RemoteConfigValueGetter;

public final class RemoteConfigCallable implements Callable {

    public CacheBucket bucket;

    public String key;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        CacheBucket bucket = this.bucket;
        String str = this.key;
        RemoteConfigValueGetter valueGetter = new RemoteConfigValueGetter(bucket, str);
        com.google.android.gms.internal.measurement.m_2 configFunction = new X3_2("internal.remoteConfig");
        configFunction.b_5.put("getValue", new r5_2(valueGetter));
        return configFunction;
    }
}
