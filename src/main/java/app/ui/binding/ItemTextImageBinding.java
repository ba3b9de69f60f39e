package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;


/**
 * Concrete binding for the text-and-image item. It keeps one dirty-flag word, read and written
 * only under the instance lock.
 */
public final class ItemTextImageBinding extends TextImageBinding2 {

    public static final SparseIntArray ID_TO_INDEX;
    public long dirtyFlags;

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
        // The flag is set under the lock, but requestRebind is called after the lock is released.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object data) {
        return true;
    }

    static {
        // Maps three view ids to indexes 1 to 3. The table is filled once, when the class loads.
        ID_TO_INDEX = new SparseIntArray();
        ID_TO_INDEX.put(R.id.caption, 1);
        ID_TO_INDEX.put(R.id.title, 2);
        ID_TO_INDEX.put(R.id.iv_icon, 3);
    }

    public ItemTextImageBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // A count of 4 covers the root at 0, the image at 1 and the two texts at 2 and 3.
        this(component, root, mapBindings(component, root, 4, null, ID_TO_INDEX));
    }

    /**
     * The text at index 3 is passed as the title and the one at index 2 as the subtitle.
     */
    private ItemTextImageBinding(@NonNull DataBindingComponent component, @NonNull View root,
                                 @NonNull Object[] bindings) {
        super(component, root, (CommonText) bindings[3], (AppCompatImageView) bindings[1],
                (CommonText) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
