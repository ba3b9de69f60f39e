/*
 * Coroutine body that turns an exception into a BluedotError and passes it to a ResultListener's
 * onError. It has no suspension points, so it finishes in a single step.
 */
package app.location;

import app.error.BluedotError;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ResultListener listener;
    public final Exception error;

    public ErrorReportCoroutine(ResultListener listener, Exception error, Continuation continuation) {
        super(2, continuation);
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance that carries the same listener and exception.
        return new ErrorReportCoroutine(listener, error, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // Builds a fresh instance and runs it at once, with Unit as the resume value.
        return ((ErrorReportCoroutine) create((CoroutineScope) value1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume with a failure is rethrown here, before anything is reported to the listener.
        ResultKt.throwOnFailure(result);

        // Prefers the localized message; when it is null, toString gives the class name plus any
        // message, so the error text is never null.
        String message = error.getLocalizedMessage();
        if (message == null) {
            message = error.toString();
        }
        BluedotError bluedotError = new BluedotError(message, true);
        listener.onError(bluedotError);

        return Unit.INSTANCE;
    }
}
