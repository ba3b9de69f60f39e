/*
 * Runs a deferred action as a Function0: when invoked, it binds the owner's lazily created
 * LifecycleBinder to the ProfileViewModel's combinedState. It then observes that same state until
 * loaded, under the owner's lifecycle. A QualificationResultObserver receives the handle returned
 * by bind, the stored title and the owner, so the result handling works with both.
 */
package app.dashboard;

import app.profile.ProfileViewModel;
import app.resource.ResourceResultKt;
import lanvibex.cache.Removable;
import delegates.LazyValue;
import dialog.LifecycleBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredActionRunner implements Function0 {
    public final DashboardCoordinatorImpl owner;
    public final String title;

    public DeferredActionRunner(DashboardCoordinatorImpl dashboardCoordinatorImpl, String str) {
        this.owner = dashboardCoordinatorImpl;
        this.title = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DashboardCoordinatorImpl dashboardCoordinatorImpl = this.owner;
        // bind must run before observing, because its returned Removable is handed to the observer
        // created on the next line.
        Removable removable = ((LifecycleBinder) ((LazyValue) dashboardCoordinatorImpl.loadingDialog2).getValue()).bind(((ProfileViewModel) dashboardCoordinatorImpl.ioContext.getValue()).combinedState);
        ResourceResultKt.observeUntilLoaded(((ProfileViewModel) dashboardCoordinatorImpl.ioContext.getValue()).combinedState, dashboardCoordinatorImpl.getLifecycleOwner(), new QualificationResultObserver(removable, this.title, dashboardCoordinatorImpl));
        return Unit.INSTANCE;
    }
}
