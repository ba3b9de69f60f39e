package app.location;

import android.location.Location;
import android.os.Trace;

import app.auth.Location2;

import components.Component;
import components.ComponentContainer;
import components.ComponentFactory;

import tasks.SuccessListener;

/**
 * Fields mean different things per role: trace name and component for create, engine and
 * preferences for onSuccess.
 */
public final class TracedSuccessHandler implements SuccessListener, ComponentFactory {
    public final Object payload;
    public final Object target;

    public TracedSuccessHandler(Object obj, Object obj2) {
        this.payload = obj;
        this.target = obj2;
    }

    @Override // components.ComponentFactory
    public Object create(ComponentContainer container) {
        String str = (String) this.payload;
        Component component = (Component) this.target;
        try {
            // endSection in finally keeps the trace sections paired even when the factory throws.
            Trace.beginSection(str);
            return component.factory.create(container);
        } finally {
            Trace.endSection();
        }
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        Location location = (Location) obj;
        au.com.melmeren.point.net.engine.g_2 pointEngine = (au.com.melmeren.point.net.engine.g_2) this.payload;
        pointEngine.getClass();
        // A null location is ignored; nothing is stored or passed to the engine.
        if (location != null) {
            Location2 location2 = new Location2(location);
            ((au.com.melmeren.point.net.engine.k_2) this.target).d(location2);
            pointEngine.a(location);
        }
    }
}
