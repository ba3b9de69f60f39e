/*
 * Checkbox listener that writes the new checked state into the bound SettingsItem and then hands
 * that item to the adapter's onItemChanged callback.
 */
package app.lambdas;

import android.widget.CompoundButton;

import app.callbacks.SettingsItem;
import com.taldatix.measurementapp.profile.ProfileAdapter;

public final class ProfileCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public final SettingsItem profile;
    public final ProfileAdapter viewModel;

    public ProfileCheckedListener(SettingsItem settingsitem, ProfileAdapter profileadapter)
    {
        profile = settingsitem;
        viewModel = profileadapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        Boolean checked = Boolean.valueOf(flag);
        SettingsItem settingsitem = profile;
        // The value is stored first, so the callback receives the item already updated.
        settingsitem.value = checked;
        viewModel.onItemChanged.invoke(settingsitem);
    }
}
