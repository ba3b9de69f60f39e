package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import d0.b_2;
import d0.d_2;

import dialog.StyleSheet;

import app.api2.Localizer;

public final class ProgressBinding extends BaseStateBinding {

    public static final d_2.c_2 INCLUDES = new d_2.c_2();

    public long dirtyFlags = -1L;

    public final ClassLoaderHolder loading;

    static {
        // Fills slot 0 of the include tables with one layout named progress_bar, placed at
        // bindings index 1.
        String[] layouts = {"progress_bar"};
        int[] indexes = {1};
        int[] layoutIds = {2131558607};
        INCLUDES.a[0] = layouts;
        INCLUDES.b[0] = indexes;
        INCLUDES.c[0] = layoutIds;
    }

    public ProgressBinding(b_2 component, @NonNull View root) {
        // Asks for 2 bindings: index 0 is cast to the LinearLayout root, and index 1 to the
        // included binding.
        this(component, root, d_2.q(component, root, 2, INCLUDES, null));
    }

    private ProgressBinding(b_2 component, View root, Object[] bindings) {
        super(component, root, (LinearLayout) bindings[0]);
        this.root.setTag(null);
        this.loading = (ClassLoaderHolder) bindings[1];
        // Links the included binding back to this one through its j field.
        if (this.loading != null) {
            this.loading.j = this;
        }

        this.t(root);
        this.o();
    }

    @Override
    public final void j() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Boolean loaded = this.loaded;
        // 0xc: the loaded flag changed
        long loadedFlags = flags & 0xcL;
        // 0 is View.VISIBLE; the root turns GONE (8) only when loaded is false.
        int visibility = 0;
        if (loadedFlags != 0L) {
            boolean isLoaded = d_2.s(loaded);
            if (loadedFlags != 0L) {
                // Records the branch taken: bit 32 when loaded, bit 16 when not.
                flags |= isLoaded ? 32L : 16L;
            }
            if (!isLoaded) {
                visibility = 8;
            }
        }

        // Visibility is pushed only when bit 4 or bit 8 was set. o() sets 8, so the first pass
        // always applies it.
        if ((flags & 0xcL) != 0L) {
            this.root.setVisibility(visibility);
        }

        // The included binding is processed on every pass, even when no local bit was set.
        this.loading.k();
    }

    @Override
    public final boolean m() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Dirty if either this binding or the included one has pending work.
        if (this.loading.m()) {
            return true;
        }
        return false;
    }

    @Override
    public final void o() {
        synchronized (this) {
            this.dirtyFlags = 0x00000008;
        }

        this.loading.o();
        this.r();
    }

    /**
     * Ids 17 and 16 only store the value, without marking dirty. Only id 10 sets bit 4 and starts
     * a rebind, and any other id returns false.
     */
    @Override
    public final boolean u(int variableId, Object value) {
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

            this.f();
            this.r();
        }
        return true;
    }

}
