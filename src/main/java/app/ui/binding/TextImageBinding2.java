package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonText;

import databinding.BaseDataBinding;
import databinding.BindingComponent;

/**
 * Base for data-bound layouts that expose a title, an image and a subtitle. Subclasses supply the
 * binding logic.
 */
public abstract class TextImageBinding2 extends BaseDataBinding {

    public static final int DEFAULT_FLAGS;
    @NonNull
    public final CommonText title;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final CommonText subtitle;

    public TextImageBinding2(@NonNull BindingComponent component, @NonNull View root, @NonNull CommonText title,
                             @NonNull AppCompatImageView image, @NonNull CommonText subtitle) {
        // The third argument is 0, the same value DEFAULT_FLAGS holds.
        super(component, root, 0);
        this.title = title;
        this.image = image;
        this.subtitle = subtitle;
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
