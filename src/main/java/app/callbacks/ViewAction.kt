package app.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.taldatix.measurementapp.settings.SocialChannelsFragment
import app.measurement.viewmodel.SocialChannel
import app.prompt.OptionsDialogFragment

/**
 * kind 0 expects a SocialChannelsFragment with SocialChannel data. Any other kind expects an
 * OptionsDialogFragment with an Option. A mismatched pair throws ClassCastException.
 */
class ViewAction(
    val fragment: Fragment,
    val data: Any,
    val kind: Int,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val f = fragment as SocialChannelsFragment
                val channel = data as SocialChannel
                f.getActions().selectChannel(f, channel)
            }

            else -> {
                val f = fragment as OptionsDialogFragment
                val selected = data as OptionsDialogFragment.Option
                // The callback runs before any dismissal, while the dialog is still shown.
                f.getViewModel().getConfig().callback.invoke(f, selected.data)
                if (selected.shouldDismiss) {
                    f.getBinding().dismiss()
                }
            }
        }
    }
}
