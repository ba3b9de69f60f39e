/*
 * Coroutine body that records a rule's zone as crossed. It takes the zone name from the rule and
 * passes it, with the captured timestamp, to RuleEngine.addMrtZone. It has no suspension points,
 * so it runs to the end in a single step.
 */
package app.location;

import au.com.melmeren.point.net.engine.RuleEngine;
import au.com.melmeren.ruleEngine.model.rule.Rule;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StoreRuleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RuleEngine engine;
    public final Rule rule;
    public final long timestamp;

    public StoreRuleCoroutine(RuleEngine engine, Rule rule, long timestamp, Continuation continuation) {
        super(2, continuation);
        this.engine = engine;
        this.rule = rule;
        this.timestamp = timestamp;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a new instance that carries the same engine, rule and timestamp.
        return new StoreRuleCoroutine(engine, rule, timestamp, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        return ((StoreRuleCoroutine) create((CoroutineScope) value1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before any zone is recorded.
        ResultKt.throwOnFailure(result);

        String zoneName = FilterHelpersKt.getZoneName(rule);
        // The timestamp was captured at construction, so a launch that runs later still records
        // the original crossing time.
        engine.addMrtZone(timestamp, zoneName);

        return Unit.INSTANCE;
    }
}
