/*
 * Thin static wrappers over two platform calls: one makes a fixed package name the notification
 * delegate of the given manager, and the other sets stable insets on a WindowInsets builder.
 */
package app.image.loader;

import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.WindowInsets;

public final class PlatformCompat {

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
