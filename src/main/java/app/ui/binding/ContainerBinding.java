package app.ui.binding;

import android.view.View;

import d0.d_2;

public abstract class ContainerBinding extends d_2 {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Forwards localFieldCount unchanged; DEFAULT_INDEX is not applied here.
     */
    public ContainerBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }
}
