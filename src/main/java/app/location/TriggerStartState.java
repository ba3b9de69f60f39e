/*
 * Keeps the values of a suspended LifecycleNotifications.sendLifecycleNotification call, such as
 * the context, token, trigger type, config holder and request UUID, and re-enters that call when
 * the coroutine resumes.
 */
package app.location;

import android.content.Context;

import au.com.melmeren.point.net.engine.AppContextHolder;
import au.com.melmeren.point.net.engine.event.TriggerEvent;

import java.util.UUID;

import app.error.InstallRefStore;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TriggerStartState extends ContinuationImpl {

    public String name;
    public InstallRefStore action;
    public TriggerEvent.TriggerType triggerEvent;
    public Context context;
    public String token;
    public AppContextHolder config;
    public UUID requestId;
    public Object value;
    public int suspendState;

    public TriggerStartState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Marks the state as resumed so the suspend call continues where it stopped
        suspendState |= Integer.MIN_VALUE;
        // All saved state reaches sendLifecycleNotification through this object; the six null
        // arguments carry nothing on resume.
        return LifecycleNotifications.sendLifecycleNotification(null, null, null, null, null, null, this);
    }
}
