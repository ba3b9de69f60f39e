package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import d0.b_2;
import d0.d_2;

import dialog.StyleSheet;

import app.api2.Localizer;

public abstract class BaseStateBinding extends d_2 {

    public StyleSheet viewModel;

    public Localizer presenter;

    public Boolean loaded;

    @NonNull
    public final LinearLayout root;

    /**
     * Always passes 0 as the third d_2 argument; rootView is stored apart from root.
     */
    public BaseStateBinding(b_2 component, View root, LinearLayout rootView) {
        super(component, root, 0);
        this.root = rootView;
    }
}
