/*
 * Concrete binding for the loading state: it shows or hides its LinearLayout root from the boxed
 * loaded value and drives an included progress_bar binding. setVariable stores viewModel,
 * presenter or loaded; only loaded marks a dirty bit and requests a rebind, which executeBindings
 * turns into a visibility on the root before running the included binding. hasPendingBindings and
 * invalidateAll cover both this binding and the included one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;

import dialog.StyleSheet;
import app.api2.Localizer;

public final class ProgressBinding extends BaseStateBinding {

    /**
     * Sized for two slots: the root at 0 and the included binding at 1.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(2);
    public long dirtyFlags = -1L;
    public final ColoredBinding loading;

    static {
        String[] layouts = {"progress_bar"};
        int[] indexes = {1};
        int[] layoutIds = {2131558607};
        // Declares that the view at slot 0 includes the progress_bar layout, whose binding goes
        // into slot 1.
        INCLUDES.setIncludes(0, layouts, indexes, layoutIds);
    }

    public ProgressBinding(DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, INCLUDES, null));
    }

    private ProgressBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (LinearLayout) bindings[0]);
        this.root.setTag(null);
        this.loading = (ColoredBinding) bindings[1];
        // Links the included binding back to this one as its containing binding.
        setContainedBinding(this.loading);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Boolean loaded = this.loaded;
        // 0xc: the loaded flag changed
        long loadedFlags = flags & 0xcL;
        int visibility = 0;
        if (loadedFlags != 0L) {
            // safeUnbox turns null into false, so an unset loaded hides the root; e.g.
            // setVariable(10, Boolean.TRUE) gives flags 4, isLoaded true and visibility 0.
            boolean isLoaded = ViewDataBinding.safeUnbox(loaded);
            if (loadedFlags != 0L) {
                flags |= isLoaded ? 32L : 16L;
            }
            if (!isLoaded) {
                // 8 is View.GONE; otherwise visibility stays 0, View.VISIBLE.
                visibility = 8;
            }
        }

        // Visibility is pushed only when bit 4 or bit 8 was set. invalidateAll() sets 8, so the first pass
        // always applies it.
        if ((flags & 0xcL) != 0L) {
            this.root.setVisibility(visibility);
        }

        // Runs after the root update so the included binding's pending work is flushed on every
        // pass.
        executeBindingsOn(this.loading);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x00000008;
        }

        this.loading.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Ids 17 and 16 only store the value with no dirty bit or rebind; any id other than these
        // and 10 returns false.
        if (17 == variableId) {
            this.viewModel = (StyleSheet) value;
        } else if (16 == variableId) {
            this.presenter = (Localizer) value;
        } else {
            if (10 != variableId) {
                return false;
            }
            this.loaded = (Boolean) value;
            synchronized (this) {
                this.dirtyFlags = 4L | this.dirtyFlags;
            }

            this.notifyChange();
            this.requestRebind();
        }
        return true;
    }

}
