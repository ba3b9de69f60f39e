/*
 * One class serving three provider interfaces, with kind choosing the value provide returns.
 */
package gmsclient;

import com.google.android.gms.internal.measurement.A4_2;
import com.google.android.gms.internal.measurement.E5_2;
import com.google.android.gms.internal.measurement.F5_2;
import com.google.android.gms.internal.measurement.x4_2;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.perf.session.SessionManager;

import components.ComponentCreator;
import components.DependencyContainer;
import guards.Preconditions;
import inject.InstanceProvider;
import perf.PerformanceModule;
import app.measurement.Provider2;

public final class ComponentFactory implements InstanceProvider, Provider2, ComponentCreator {

    public final int kind;

    public ComponentFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object create(final DependencyContainer container) {
        // Ignores kind and delegates to the analytics connector registrar's factory with the
        // container.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    @Override
    public Object provide() {
        // Kinds 2 and 3 cast a value from x4_2.b to int; every other kind, including 1, takes the
        // default branch.
        switch (kind) {
            case 2:
                return (int) ((A4_2) x4_2.b.get()).T();
            case 3:
                return (int) ((A4_2) x4_2.b.get()).W();
            default:
                return ((E5_2) F5_2.b.get()).g();
        }
    }

    @Override
    public Object get() {
        // Ignores kind; the instance is checked non-null before being returned.
        SessionManager instance = SessionManager.getInstance();
        Preconditions.checkNotNull(instance);
        return instance;
    }

    public ComponentFactory(final PerformanceModule module) {
        // The module argument is not kept; this constructor only fixes kind at 1.
        this.kind = 1;
    }
}
