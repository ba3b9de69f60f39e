package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonText;

import databinding.BindingComponent;

/**
 * Binding with no bound values: executeBindings only clears the flags.
 */
public final class TextImageBindingImpl extends TextImageBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362258, 1);
        sViewsWithIds.put(2131362089, 2);
    }

    public long dirtyFlags;

    /**
     * invalidateAll is not called here, so flags start at 0 and no pass is pending.
     */
    public TextImageBindingImpl(BindingComponent bindingComponent, View root, CommonText titleText,
            AppCompatImageView imageView) {
        super(bindingComponent, root, titleText, imageView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every id is reported as set, and the value is ignored.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
}
