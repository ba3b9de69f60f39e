package appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The window state of an activity that app.logging.Intent2 keeps in line with the window insets:
 * the content parent, the view whose margins follow the insets, and the status guard drawn under
 * the status bar.
 */
public final class ActivityDelegate {
    public Context context;
    public ViewGroup contentParent;
    /** Its top, left and right margins follow the insets. */
    public View insetView;
    /** Created on the first positive top inset. */
    public View statusGuard;
    public Rect insetRect;
    public Rect localRect;
    /** In overlay mode the content still receives the top inset under a shown guard. */
    public boolean overlayMode;
}
