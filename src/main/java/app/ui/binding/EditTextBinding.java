package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.ExtendedEditText;

import viewbinding.ViewBinding;

public final class EditTextBinding implements ViewBinding {
    
    @NonNull
    public final LinearLayout rootView;
    
    @NonNull
    public final ExtendedEditText Field;

    /**
     * Only the root and Field are kept. Title, Icon, Action and Error are accepted but not stored,
     * so this binding gives no access to them.
     */
    public EditTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText Title,
            @NonNull ExtendedEditText Field,
            @NonNull ImageView Icon,
            @NonNull CommonButton Action,
            @NonNull CommonText Error) {
        this.rootView = rootView;
        this.Field = Field;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}
