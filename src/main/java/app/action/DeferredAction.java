/*
 * Runs one of several small UI follow-up steps, chosen by kind, against the object held in target.
 * The constructor stores the pair without checking it, so each kind must be paired with the type
 * its branch casts to, or run throws ClassCastException. Nothing is kept between runs, so one
 * instance may be run any number of times.
 */
package app.action;

import android.graphics.drawable.Drawable;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import app.audio.FingerprintGenerator;
import app.callback.Callback;
import app.drawable.CustomDrawable;
import app.fragment.StateOwner;
import app.fragment.StateTargets;
import app.ui.binding.ListScreenBaseBinding;

public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toolbar.ExpandedActionViewMenuPresenter expandedMenuPresenter;
        MenuItemImpl expandedItem;
        da.s0_2 job;
        // Kinds 0 through 5 have their own branches; every other value, including negatives, falls
        // to the default branch and expects a StateOwner.
        switch (this.kind) {
            case 0:
                ((ListScreenBaseBinding) this.target).list.k0(0);
                return;
            case 1:
                ((Callback) (Object) ((FingerprintGenerator) this.target).callback).invoke();
                return;
            case 2:
                CustomDrawable drawable = (CustomDrawable) this.target;
                // A drawable with no callback has nothing to notify, so this step then does
                // nothing.
                Drawable.Callback callback = drawable.getCallback();
                if (callback != null) {
                    callback.invalidateDrawable(drawable);
                    return;
                }
                return;
            case 3:
                ((TextInputLayout) this.target).d.requestLayout();
                return;
            case 4:
                // The presenter and its current item may each be null when no action view is
                // expanded; either case ends the run without collapsing anything.
                expandedMenuPresenter = ((Toolbar) this.target).mExpandedMenuPresenter;
                if (expandedMenuPresenter != null) {
                    expandedItem = expandedMenuPresenter.mCurrentExpandedItem;
                } else {
                    expandedItem = null;
                }
                if (expandedItem == null) {
                    return;
                }
                expandedItem.collapseActionView();
                return;
            case 5:
                job = (da.s0_2) this.target;
                // A null job is accepted for this kind and simply skipped.
                if (job == null) {
                    return;
                }
                job.i(null);
                return;
            default:
                StateOwner owner = (StateOwner) this.target;
                StateTargets targets = owner.targets;
                // The owner's enabled flag is read once and copied onto both targets, so the two
                // always end up matching.
                boolean enabled = owner.enabled;
                targets.first.setEnabled(enabled);
                targets.second.setEnabled(enabled);
                return;
        }
    }
}
