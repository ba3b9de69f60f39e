/*
 * Function called with a Unit that either passes the stored permission state straight to the
 * routing runner or offers it, with the platform and feature, to a set of action handlers.
 */
package app.attribution;

import app.lambdas.ConsentShopAction;
import app.lambdas.RoutingLambda;
import app.logging.PermissionState;

import lanvibex.cache.Feature;

import dialog.ActionHandler;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.lanvibex.foundation.platform.Platform;

public final class PipelineStep
implements Function1 {
    public final RoutingLambda runner;
    public final PermissionState context;
    public final RuleSet2 rules;
    public final Platform platform;
    public final Feature policy;

    public PipelineStep(RoutingLambda routingLambda, PermissionState permissionState, RuleSet2 ruleSet2, Platform platform, Feature feature) {
        this.runner = routingLambda;
        this.context = permissionState;
        this.rules = ruleSet2;
        this.platform = platform;
        this.policy = feature;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = (Unit)object;
        // A null argument skips the handlers entirely and runs the runner directly on the
        // permission state.
        if (unit == null) {
            this.runner.invoke(this.context);
        } else {
            // The set keeps insertion order, so handlers are tried in the order they were added;
            // when it is empty nothing runs on this path, not even the runner.
            LinkedHashSet handlers = this.rules.handlers;
            if (!handlers.isEmpty()) {
                // Stops at the first handler that accepts the request.
                Iterator iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    ActionHandler actionHandler = (ActionHandler)iterator.next();
                    // A new action wrapping the runner is built for each handler tried, so no two
                    // handlers share one.
                    ConsentShopAction consentShopAction = new ConsentShopAction(5, this.runner);
                    if (actionHandler.canHandle(this.platform, this.context, this.policy, consentShopAction)) {
                        break;
                    }
                }
            }
        }
        // Returns Unit on every path, so the caller cannot tell whether any handler accepted.
        return Unit.INSTANCE;
    }
}
