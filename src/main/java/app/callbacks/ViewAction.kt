/*
 * Handles a view click for a fragment with attached data, choosing the action by kind. Kind 0
 * forwards the selected social channel to the fragment's delegate; any other kind applies an
 * options-dialog choice.
 */
package app.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.taldatix.measurementapp.settings.SocialChannelsFragment
import app.measurement.viewmodel.SocialChannel
import app.prompt.OptionsDialogFragment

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
                f.delegate.selectChannel(f, channel)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val f = fragment as OptionsDialogFragment<Any?>
                @Suppress("UNCHECKED_CAST")
                val selected = data as OptionsDialogFragment.Option<Any?>
                // The option's value goes to the content's tone callback first, and the dialog is
                // dismissed afterwards only when the option asks for it.
                f.viewModel.getContent().tone.invoke(f, selected.value)
                if (selected.dismissDialog) {
                    f.dismiss()
                }
            }
        }
    }
}
