package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;

import viewbinding.ViewBinding;

/**
 * Holds the views of a row layout rooted at a LinearLayoutCompat. Fifteen of the seventeen
 * constructor arguments become fields.
 */
public final class ContentLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootLayout;
    @NonNull
    public final LinearLayoutCompat actions;
    @NonNull
    public final AppCompatImageView arrow;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final View divider;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final ConstraintLayout footer;
    @NonNull
    public final CommonText hint;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final CommonText label;
    @NonNull
    public final View separator;
    @NonNull
    public final CommonText title;
    @NonNull
    public final CommonText value;

    // The last two views are accepted but not kept.
    public ContentLayoutBinding(@NonNull LinearLayoutCompat rootLayout,
                                @NonNull View divider,
                                @NonNull ConstraintLayout content,
                                @NonNull AppCompatImageView icon,
                                @NonNull View separator,
                                @NonNull CommonText title,
                                @NonNull AppCompatImageView image,
                                @NonNull ConstraintLayout footer,
                                @NonNull View dividerTop,
                                @NonNull View dividerBottom,
                                @NonNull AppCompatImageView arrow,
                                @NonNull LinearLayoutCompat actions,
                                @NonNull CommonText label,
                                @NonNull CommonText value,
                                @NonNull CommonText hint,
                                @NonNull View actions1,
                                @NonNull LinearLayoutCompat actionsList) {
        this.rootLayout = rootLayout;
        // Divider, separator, dividerTop and dividerBottom are all plain View. Swapping their
        // arguments compiles but binds the wrong views.
        this.divider = divider;
        this.content = content;
        this.icon = icon;
        this.separator = separator;
        this.title = title;
        this.image = image;
        this.footer = footer;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.arrow = arrow;
        // The actions field comes from the twelfth argument. It is not actionsList, even though
        // both are LinearLayoutCompat.
        this.actions = actions;
        // Label, value, hint and title are all CommonText, so their argument positions must match
        // the layout exactly.
        this.label = label;
        this.value = value;
        this.hint = hint;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
