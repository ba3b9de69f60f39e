/*
 * Keeps the state of a suspended RuleEngine.triggerRules call, including the engine, a timestamp,
 * a list of items and an iterator over it, so the call can continue where it paused.
 */
package app.location;

import java.util.ArrayList;
import java.util.Iterator;

import au.com.melmeren.point.net.engine.RuleEngine;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RuleEvaluationState extends ContinuationImpl {

    public RuleEngine engine;
    public long timestamp;
    public ArrayList items;
    public Iterator iterator;
    public Object result;
    public int suspendState;
    /**
     * The engine whose triggerRules is re-entered on resume. It is set once in the constructor,
     * unlike the mutable engine field.
     */
    public final RuleEngine engineRef;

    public RuleEvaluationState(RuleEngine engine, Continuation continuation) {
        super(continuation);
        this.engineRef = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state as resumed so the suspend call continues where it stopped
        this.suspendState |= Integer.MIN_VALUE;
        // On resume, the saved state reaches triggerRules through this object; the null and false
        // arguments carry nothing.
        return engineRef.triggerRules(null, false, null, this);
    }
}
