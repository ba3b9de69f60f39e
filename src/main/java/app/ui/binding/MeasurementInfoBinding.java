package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

import app.api2.Localizer;
import databinding.BaseDataBinding;
import databinding.BindingComponent;
import dialog.StyleSheet;

/**
 * Base for the measurement info binding. The text comes from errorModel and the styling from
 * theme, both applied by the subclass.
 */
public abstract class MeasurementInfoBinding extends BaseDataBinding {
    public static final int NONE;
    @NonNull
    public final MaterialTextView titleText;
    /**
     * Writing these fields directly marks nothing dirty; use the setters.
     */
    public StyleSheet theme;
    public Localizer errorModel;

    static {
        NONE = 0;
    }

    public MeasurementInfoBinding(
            BindingComponent bindingComponent,
            View root,
            MaterialTextView titleText) {
        super(bindingComponent, root, 0);
        this.titleText = titleText;
    }

    public abstract void setErrorModel(Localizer errorModel);

    public abstract void setTheme(StyleSheet theme);

}
