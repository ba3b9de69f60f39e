package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import databinding.BaseDataBinding;
import databinding.BindingComponent;
import dialog.StyleSheet;

/**
 * Base for a description text with an image. In the subclass shown, visible controls the
 * container's visibility.
 */
public abstract class TextImageStateBinding extends BaseDataBinding {
    @NonNull
    public final CommonText descriptionText;
    @NonNull
    public final AppCompatImageView imageView;
    /**
     * Set these through setVariable or the setters, because direct writes mark nothing dirty.
     */
    public Boolean visible;
    public StyleSheet theme;
    public Localizer viewModel;

    public TextImageStateBinding(
            BindingComponent bindingComponent,
            View root,
            CommonText descriptionText,
            AppCompatImageView imageView) {
        super(bindingComponent, root, 0);
        this.descriptionText = descriptionText;
        this.imageView = imageView;
    }

    public abstract void setViewModel(Localizer viewModel);

    public abstract void setTheme(StyleSheet theme);

}
