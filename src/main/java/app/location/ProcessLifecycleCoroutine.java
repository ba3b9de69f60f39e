/*
 * Coroutine body that undoes the registration made by AppState3.current. It removes the shared
 * ForegroundStateObserver from the process lifecycle and clears BackgroundScope.sharedState, so
 * the next current call registers a fresh observer.
 */
package app.location;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProcessLifecycleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ForegroundStateObserver scope;

    public ProcessLifecycleCoroutine(ForegroundStateObserver scope, Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProcessLifecycleCoroutine(scope, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // Builds a fresh instance and runs it at once, with Unit as the resume value.
        return ((ProcessLifecycleCoroutine) create((CoroutineScope) value1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        // The process lifecycle's observers must be changed on the main thread, so this body has
        // to run there, as registration does.
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        lifecycle.removeObserver(scope);
        // Clearing the field after removal makes the next current call register a new observer
        // instead of reading state from a detached one.
        BackgroundScope.sharedState = null;

        return Unit.INSTANCE;
    }
}
