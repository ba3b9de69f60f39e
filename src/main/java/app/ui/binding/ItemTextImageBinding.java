package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

import databinding.BindingComponent;

/**
 * Concrete binding for the text-and-image item. It keeps one dirty-flag word, read and written
 * only under the instance lock.
 */
public final class ItemTextImageBinding extends TextImageBinding2 {

    public static final SparseIntArray ID_TO_INDEX;
    public long dirtyFlags;

    @Override
    public final void invalidateAll() {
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
    public final void requestRebind() {
        // The flag is set under the lock, but scheduleRebind is called after the lock is released.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        scheduleRebind();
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

    public ItemTextImageBinding(@NonNull BindingComponent component, @NonNull View root,
                                @NonNull CommonText title, @NonNull AppCompatImageView image,
                                @NonNull CommonText subtitle) {
        super(component, root, title, image, subtitle);
    }
}
