/*
 * Builds an instance of the task's capture class as a ColorBase, run as a privileged action. It
 * passes the session settings to a Map constructor if one exists, else copies them into Properties
 * for a Properties constructor, else uses the public no-argument constructor. A failure raises
 * MobileSyncExtensionException, or, when the task marks the class optional, is logged when logging
 * is on and yields null.
 */
package app.audio;

import android.util.Log;

import com.taldatix.mobilesync.MobileSyncExtensionException;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.Properties;

public final class CaptureClassCreator implements PrivilegedAction {

    public final AbstractGenerator task;

    public CaptureClassCreator(AbstractGenerator task) {
        this.task = task;
    }

    public final Object run() {
        final AbstractGenerator task = this.task;
        Class captureClass = task.captureClass;
        SyncSession session = task.session;
        ColorBase colorBase;
        // Read before the try, so a failure while reading settings propagates even when the class
        // is optional.
        Map settings = session.getSettings();
        try {
            // Prefer a Map constructor, then a Properties constructor, then the no-arg one.
            try {
                Constructor cst = captureClass.getConstructor(Map.class);
                colorBase = (ColorBase) cst.newInstance(settings);
            } catch (NoSuchMethodException e) {
                try {
                    Properties props = new Properties();
                    for (Map.Entry set: session.getSettings().entrySet()) {
                        props.setProperty((String) set.getKey(), (String) set.getValue());
                    }
                    Constructor cst = captureClass.getConstructor(Properties.class);
                    colorBase = (ColorBase) cst.newInstance(props);
                } catch (NoSuchMethodException e1) {
                    colorBase = (ColorBase) captureClass.newInstance();
                }
            }
        } catch (Throwable t) {
            if (!task.classOptional) {
                throw new MobileSyncExtensionException("Failed to create capture class.", t);
            }
            if (task.isLoggingEnabled()) {
                Log.d("MobileSyncTask", "Failed to create capture class.", t);
            }
            colorBase = null;
        }
        return  colorBase;
    }

}
