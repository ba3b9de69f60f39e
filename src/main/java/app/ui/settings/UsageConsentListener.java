/*
 * Forwards each checked-state change of a compound button to a Kotlin callback as a boxed Boolean.
 */
package app.ui.settings;

import kotlin.reflect.KProperty;

import android.widget.CompoundButton;

import com.taldatix.measurementapp.settings.legal.UsageConsentFragment;

import kotlin.jvm.functions.Function1;

public final class UsageConsentListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Called on every change, including changes made with setChecked from code, with the new
     * checked state; its return value is ignored.
     */
    public final Function1 callback;

    public UsageConsentListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KProperty<Object>[] kPropertyArr = UsageConsentFragment.delegatedProperties;
        this.callback.invoke(Boolean.valueOf(isChecked));
    }
}
