/*
 * Combines a component factory, which returns the Background-qualified ScheduledExecutorService
 * from the container, with a bundle key check that first sets the class loader and with a
 * four-string append.
 */
package app.prompt;

import android.os.Bundle;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.ScheduledExecutorService;

public final class StringAppendHelper implements ComponentFactory {
    @Override
    public Object create(ComponentContainer container) {
        return (ScheduledExecutorService) container.get(com.google.firebase.components.Qualified.qualified(com.google.firebase.annotations.concurrent.Background.class, ScheduledExecutorService.class));
    }

    public static boolean containsBundleKey(Class cls, Bundle bundle, String str) {
        bundle.setClassLoader(cls.getClassLoader());
        return bundle.containsKey(str);
    }

    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        // Strings are appended in argument order; a null argument appends "null".
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}
