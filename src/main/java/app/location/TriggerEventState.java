/*
 * Keeps the trigger type and resume value of a suspended LifecycleNotifications.createTriggerEvent
 * call, and re-enters that call when the coroutine resumes.
 */
package app.location;

import au.com.melmeren.point.net.engine.event.TriggerEvent;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TriggerEventState extends ContinuationImpl {

    public TriggerEvent.TriggerType triggerEvent;
    public Object value;
    public int suspendState;

    public TriggerEventState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Marks the state as resumed so the suspend call continues where it stopped
        suspendState |= Integer.MIN_VALUE;
        // On resume, the saved trigger type reaches createTriggerEvent through this object, not
        // through the null arguments.
        return LifecycleNotifications.createTriggerEvent(null, null, this);
    }
}
