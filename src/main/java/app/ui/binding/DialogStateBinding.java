package app.ui.binding;

import android.view.View;

import d0.d_2;

import dialog.StyleSheet;

import app.api2.Localizer;

public abstract class DialogStateBinding extends d_2 {

    public Localizer presenter;

    public StyleSheet viewModel;

    /**
     * Forwards localFieldCount unchanged; presenter and viewModel start null.
     */
    public DialogStateBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }
}
