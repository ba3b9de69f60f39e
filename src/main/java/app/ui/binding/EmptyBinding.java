/*
 * Concrete spacer binding with no views or variables: it only clears the root tag and keeps one
 * dirty bit.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public final class EmptyBinding extends ContainerBinding {

    public EmptyBinding(DataBindingComponent component, View root) {
        // One slot and no id map, so bindings holds only the root view.
        this(component, root, mapBindings(component, root, 1, null, null));
    }

    private EmptyBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x00000001;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Accepts every variable id and discards the value.
        return true;
    }

    /**
     * Declared last but still initialised before the constructor body runs, so invalidateAll's
     * value of 1 replaces -1.
     */
    public long dirtyFlags = -1L;

}
