/*
 * Adds nothing to View beyond a constructor that takes a Context.
 */
package app.tabs.indicator;

import android.content.Context;
import android.view.View;

public final class PlaceholderTabView extends View {
    public PlaceholderTabView(Context context) {
        super(context);
    }
}
