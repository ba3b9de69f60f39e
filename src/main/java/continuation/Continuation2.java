package continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Base of the hand-written continuations that carry a suspend call's locals across suspensions.
 * A subclass stores the resume value, marks itself resumed and re-enters the suspend call with
 * itself in {@link #invokeSuspend(Object)}; the completion is resumed with the call's result.
 */
public abstract class Continuation2 extends ContinuationImpl {

    public Continuation2(Continuation<Object> completion) {
        super(completion);
    }
}
