/*
 * Defers a call to DefaultPlaceholder's resource-state handler. The placeholder, both flags, the
 * resource and the SwipeRefreshLayout are captured at construction and handed over unchanged, in
 * the same order, each time invoke runs.
 */
package app.attribution;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resource.Resource;

import com.taldatix.measurementapp.app.DefaultPlaceholder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwipeRefreshAction implements Function0 {
    public final DefaultPlaceholder placeholder;
    public final boolean firstFlag;
    public final Resource resource;
    public final boolean secondFlag;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshAction(DefaultPlaceholder defaultPlaceholder, boolean firstFlag, Resource resource, boolean secondFlag, SwipeRefreshLayout swipeRefreshLayout) {
        this.placeholder = defaultPlaceholder;
        this.firstFlag = firstFlag;
        this.resource = resource;
        this.secondFlag = secondFlag;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
    @Override
    public final Object invoke() {
        // Arguments keep their constructor order, so firstFlag goes before the resource and
        // secondFlag after it, matching the target's parameter list. The return value is Unit
        // because nothing is produced.
        DefaultPlaceholder.applyResourceState$lambda_8$lambda_2(this.placeholder, this.firstFlag, this.resource, this.secondFlag, this.swipeRefreshLayout);
        return Unit.INSTANCE;
    }


}
