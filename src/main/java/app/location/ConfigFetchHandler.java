package app.location;

import app.error.BluedotError;
import app.remoteconfig.ActivateContinuation;
import app.remoteconfig.RemoteConfig;

import com.google.android.gms.tasks.Task;

import java.util.Iterator;

import synchronization.SynchronizationGuard;

import tasks.ConfigTaskSource;
import tasks.TaskUtils;

import transport.TransportContext;

import upload.ContextScheduler;

/**
 * target's type depends on the method called: j_2 for onError, RemoteConfig for then,
 * ContextScheduler for execute; any other type throws ClassCastException.
 */
public final class ConfigFetchHandler implements ErrorListener, ConfigTaskSource, SynchronizationGuard.CriticalSection {
    public final Object target;

    public ConfigFetchHandler(Object obj) {
        this.target = obj;
    }

    @Override // app.location.ErrorListener
    public void onError(BluedotError error) {
        ((au.com.melmeren.point.net.engine.j_2) this.target).b(error);
    }

    @Override // tasks.ConfigTaskSource
    public Task then(Object obj) {
        Task combinedTask;
        // The incoming value is not used.
        Void ignored = (Void) obj;
        RemoteConfig remoteConfig = (RemoteConfig) this.target;
        Task<com.google.firebase.remoteconfig.internal.c_2> firstTask = remoteConfig.primaryCache.b();
        Task<com.google.firebase.remoteconfig.internal.c_2> secondTask = remoteConfig.secondaryCache.b();
        // Activation is chained after the combined task of both cache reads and runs on
        // remoteConfig.executor.
        combinedTask = TaskUtils.whenAll(firstTask, secondTask);
        return combinedTask.h(remoteConfig.executor, new ActivateContinuation(remoteConfig, firstTask, secondTask));
    }


    @Override // synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        ContextScheduler contextScheduler = (ContextScheduler) this.target;
        Iterator it = contextScheduler.store.activeContexts().iterator();
        while (it.hasNext()) {
            // Every active context is scheduled with the same argument 1.
            contextScheduler.scheduler.schedule((TransportContext) it.next(), 1);
        }
        return null;
    }
}
