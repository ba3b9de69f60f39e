/*
 * Binds a FrameLayout that holds three ViewStub-backed states and passes this binding's variables
 * down to each stub that has been inflated. Every setter stores its value, marks its own dirty bit
 * and requests a rebind. executeBindings swaps the bits out under the lock and paints the
 * container with the theme's background color. It then forwards each changed variable to the stubs
 * that take it and runs the pending bindings of every inflated stub, so they update in the same
 * pass.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import dialog.StyleSheet;
import app.api2.Localizer;

public final class StubContainerBinding extends StatsBaseBinding  {

    /**
     * Ids of the three stubs, found only by id and placed at slots 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362157, 1);
        sViewsWithIds.put(2131362142, 2);
        sViewsWithIds.put(2131362305, 3);
    }
    /**
     * Bits: 0x1 enabled, 0x2 active, 0x8 label, 0x10 theme, 0x20 highlighted, 0x40 presenter, 0x80
     * subtitle, 0x100 full rebind; no setter uses 0x4.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final FrameLayout container;

    public StubContainerBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the container at 0 and the three stubs at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private StubContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is not the field order: firstStub (the loading state) wraps slot 3,
        // secondStub (the empty state) slot 2 and thirdStub (the error state) slot 1.
        super(bindingComponent, root
            , new ViewStubProxy((ViewStub) bindings[3])
            , new ViewStubProxy((ViewStub) bindings[2])
            , new ViewStubProxy((ViewStub) bindings[1])
            );
        // Links each proxy to this binding, which the proxy uses when its stub is inflated.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        this.thirdStub.setContainingBinding(this);
        // Slot 0 is the root FrameLayout, the only view this binding writes to directly.
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is left; every mask in executeBindings includes 0x100,
                // so a full pass forwards every variable.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids are the generated BR values
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id handled here is the same id later used to forward that value to a stub through
        // setVariable.
        if (3 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (10 == variableId) {
            setActive((Boolean) variable);
        }
        else if (15 == variableId) {
            // accepted, but not bound by this layout
            Boolean value = (Boolean) variable;
        }
        else if (4 == variableId) {
            setLabel((String) variable);
        }
        else if (17 == variableId) {
            setTheme((StyleSheet) variable);
        }
        else if (6 == variableId) {
            setHighlighted((Boolean) variable);
        }
        else if (16 == variableId) {
            setPresenter((Localizer) variable);
        }
        else if (5 == variableId) {
            setSubtitle((java.lang.CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(@Nullable Boolean Enabled) {
        // Every setter in this class follows the same steps: store the value, mark its bit under
        // the lock, notify, then request the rebind.
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setActive(@Nullable Boolean Active) {
        this.mActive = Active;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setTheme(@Nullable StyleSheet Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setHighlighted(@Nullable Boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable Localizer Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.CharSequence Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean enabled = mEnabled;
        java.lang.Boolean active = mActive;
        java.lang.String label = mLabel;
        StyleSheet theme = mTheme;
        java.lang.Boolean highlighted = mHighlighted;
        Localizer presenter = mPresenter;
        java.lang.CharSequence subtitle = mSubtitle;
        int containerColor = 0;

        // 0x110 is theme or full rebind. With a null theme the color stays 0, so the container
        // gets a ColorDrawable of 0.
        if ((dirtyFlags & 0x110L) != 0 && theme != null) {
            // read theme background color
            containerColor = theme.resolveNormalColor(CommonColorKey.Background);
        }
        // hand the variables on to the stubs that are inflated
        if ((dirtyFlags & 0x101L) != 0) {
            // A stub that is not inflated yet is skipped and gets nothing from this pass.
            if (this.secondStub.isInflated()) {
                this.secondStub.getBinding().setVariable(3, enabled);
            }
        }
        // Presenter and theme go to all three stubs. Active goes only to the first stub (loading),
        // enabled only to the second (empty). Label, subtitle and highlighted go only to the third
        // (error).
        if ((dirtyFlags & 0x140L) != 0) {
            // 0x140 is presenter or full rebind; each stub is checked on its own, so an inflated
            // stub gets the value even when the others are not inflated.
            if (this.firstStub.isInflated()) {
                this.firstStub.getBinding().setVariable(16, presenter);
            }
            if (this.secondStub.isInflated()) {
                this.secondStub.getBinding().setVariable(16, presenter);
            }
            if (this.thirdStub.isInflated()) {
                this.thirdStub.getBinding().setVariable(16, presenter);
            }
        }
        if ((dirtyFlags & 0x110L) != 0) {
            if (this.firstStub.isInflated()) {
                this.firstStub.getBinding().setVariable(17, theme);
            }
            if (this.secondStub.isInflated()) {
                this.secondStub.getBinding().setVariable(17, theme);
            }
            if (this.thirdStub.isInflated()) {
                this.thirdStub.getBinding().setVariable(17, theme);
            }
            // A new drawable is built on each theme change or full rebind, even when the color is
            // unchanged.
            ColorDrawable colorDrawable = new ColorDrawable(containerColor);
            this.container.setBackground(colorDrawable);
        }
        // Example: setLabel alone sets 0x8, so only this block forwards anything; the third stub
        // gets id 4 if it is inflated, and the background is left as it was.
        if ((dirtyFlags & 0x108L) != 0) {
            if (this.thirdStub.isInflated()) {
                this.thirdStub.getBinding().setVariable(4, label);
            }
        }
        // 0x180 is subtitle or full rebind.
        if ((dirtyFlags & 0x180L) != 0) {
            if (this.thirdStub.isInflated()) {
                this.thirdStub.getBinding().setVariable(5, subtitle);
            }
        }
        // 0x120 is highlighted or full rebind.
        if ((dirtyFlags & 0x120L) != 0) {
            if (this.thirdStub.isInflated()) {
                this.thirdStub.getBinding().setVariable(6, highlighted);
            }
        }
        // 0x102 is active or full rebind.
        if ((dirtyFlags & 0x102L) != 0) {
            if (this.firstStub.isInflated()) {
                this.firstStub.getBinding().setVariable(10, active);
            }
        }

        // Runs on every pass whatever the dirty bits, flushing the values just forwarded so the
        // stubs' views update before this method returns.
        if (this.firstStub.getBinding() != null) {
            this.firstStub.getBinding().executePendingBindings();
        }
        if (this.secondStub.getBinding() != null) {
            this.secondStub.getBinding().executePendingBindings();
        }
        if (this.thirdStub.getBinding() != null) {
            this.thirdStub.getBinding().executePendingBindings();
        }
    }

}
