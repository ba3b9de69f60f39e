/*
 * View binding for view_icon_text_row: it inflates the row, then looks up the icon and the text
 * child by id and fails with the missing view's resource name if either is absent. The root must
 * be a LinearLayoutCompat, since bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

public final class CounterItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CommonText text;

    private CounterItemBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatImageView icon,
            @NonNull CommonText text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static CounterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CounterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false gives the root the parent's layout params;
        // the view is then added by hand only when asked.
        View root = inflater.inflate(R.layout.view_icon_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CounterItemBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so a break reports the first view not found; with
        // icon found and text missing, the message names the text id.
        missingId: {
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            CommonText text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // Casts the root; a root of another type throws ClassCastException.
            return new CounterItemBinding((LinearLayoutCompat) rootView, icon, text);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
