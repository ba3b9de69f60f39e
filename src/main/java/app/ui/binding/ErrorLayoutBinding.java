package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import databinding.BaseDataBinding;
import databinding.BindingComponent;
import dialog.StyleSheet;

/**
 * Base for the error screen binding. It holds the views and the bound values, and the subclass
 * decides which values redraw which views.
 */
public abstract class ErrorLayoutBinding extends BaseDataBinding {
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ImageView errorImage;
    @NonNull
    public final CommonText errorText;
    @NonNull
    public final CommonButton okButton;
    @NonNull
    public final CommonButton secondaryButton;
    @NonNull
    public final CommonText titleText;
    /**
     * Writing these fields directly requests no redraw. Go through setVariable or the setters.
     */
    public String title;
    public String description;
    public Boolean onlyOpenButton;
    public StyleSheet theme;
    public Localizer errorModel;

    public ErrorLayoutBinding(
            BindingComponent bindingComponent,
            View root,
            ConstraintLayout layout,
            ImageView errorImage,
            CommonText errorText,
            CommonButton okButton,
            CommonButton secondaryButton,
            CommonText titleText) {
        super(bindingComponent, root, 0);
        this.layout = layout;
        this.errorImage = errorImage;
        this.errorText = errorText;
        this.okButton = okButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
    }

    /**
     * Subclasses store the theme; whether that triggers a rebind is up to them.
     */
    public abstract void setTheme(StyleSheet theme);

    public abstract void setErrorModel(Localizer errorModel);

}
