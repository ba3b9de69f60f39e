package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonText;

import databinding.BaseDataBinding;
import databinding.BindingComponent;

/**
 * Base binding for a title text and an image; it declares no bound variables.
 */
public abstract class TextImageBinding extends BaseDataBinding {
    public static final int NONE;
    @NonNull
    public final CommonText titleText;
    @NonNull
    public final AppCompatImageView imageView;

    static {
        NONE = 0;
    }

    public TextImageBinding(
            BindingComponent bindingComponent,
            View root,
            CommonText titleText,
            AppCompatImageView imageView) {
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.imageView = imageView;
    }

}
