/*
 * Serves two unrelated callbacks from two untyped slots, and the meaning of first and second
 * depends on which interface method runs. For onInfo, first must be the BlueDot provider and
 * second the FriendReferralCallbacks. For continueWithTask, first must be a ConfigHolderState and
 * second the remote-config container. The wrong pairing throws ClassCastException.
 */
package app.attribution;

import app.core2.MainThreadDispatchKt;
import app.location.SessionInfo;
import app.location.SessionInfoCallback;
import app.referral.friend.FriendReferralCallbacks;

import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider;
import com.google.android.gms.tasks.Task;

import tasks.ConfigTaskSource;
import tasks.ConfigTasks;
import remoteconfig.ConfigHolderState;

public final class BlueDotStopCallback implements SessionInfoCallback, ConfigTaskSource {

    public final Object first;
    public final Object second;

    public BlueDotStopCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public void onInfo(SessionInfo sessionInfo) {
        FriendReferralCallbacks callbacks = (FriendReferralCallbacks) this.second;
        BlueDotGeoLocationProvider provider = (BlueDotGeoLocationProvider) this.first;
        // Moves handling of the stop result onto the main thread. BlueDotStopResult updates the
        // running flag and invokes the callbacks there.
        MainThreadDispatchKt.dispatchOnMain(new BlueDotStopResult(sessionInfo, provider, callbacks));
    }

    @Override
    public Task continueWithTask(Object obj) {
        ConfigHolderState configHolderState = (ConfigHolderState) this.first;
        com.google.firebase.remoteconfig.internal.c_2 container = (com.google.firebase.remoteconfig.internal.c_2) this.second;
        Void unused = (Void) obj;
        // The task field is written while holding the state's monitor. The returned task comes
        // from a separate fetchTask call made after the lock is released, and the Void argument is
        // ignored.
        synchronized (configHolderState) {
            configHolderState.task = ConfigTasks.fetchTask(container);
        }
        return ConfigTasks.fetchTask(container);
    }


}
