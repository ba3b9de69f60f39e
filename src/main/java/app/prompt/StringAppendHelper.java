package app.prompt;

import android.os.Bundle;

import app.components.InstanceContainer;
import app.components.InstanceFactory;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.ScheduledExecutorService;

public final class StringAppendHelper implements InstanceFactory {
    @Override
    public Object create(InstanceContainer container) {
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }

    /**
     * Sets the bundle's class loader to the one of cls before the key lookup, so app-defined
     * Parcelables can be read from the bundle afterwards.
     */
    public static boolean containsBundleKey(Class cls, Bundle bundle, String str) {
        bundle.setClassLoader(cls.getClassLoader());
        return bundle.containsKey(str);
    }

    /**
     * Appends the four strings in argument order.
     */
    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}
