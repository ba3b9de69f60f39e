package app.ui.binding;

import android.view.View;

public final class EmptyBinding extends ContainerBinding {

    public EmptyBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    @Override
    public final void j() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }

    }

    @Override
    public final boolean m() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void o() {
        synchronized (this) {
            this.dirtyFlags = 0x00000001;
        }

        this.r();
    }

    @Override
    public final boolean u(int variableId, Object value) {
        return true;
    }

    /**
     * Starts at 0, so m() stays false until o() sets bit 1.
     */
    public long dirtyFlags;

}
