/*
 * Runs view and dialog callbacks picked by an integer kind, casting target and value per branch.
 * The branches send a forest tap to the screen's delegate, leave a popup wizard, or run a
 * placeholder's option callback. Others run a dispatching function on an error, copy a boolean
 * into an option box, or dismiss the dev menu. Any remaining kind opens the default measurement
 * info page from the LanraLix tab.
 */
package app.ui.actions

import android.view.View
import app.devmenu.DevMenuFragment
import app.devmenu.DevMenuNavigator
import app.lambdas.DispatchingFunction0
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.view.CommonOptionBox
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.treeplanting.MyForestFragment
import dialog.ActionSheetAction
import wizard.popup.PopupWizardFragment
import app.lanralix.ui.LanraLixNavigation
import com.taldatix.measurementkit.model.links.MeasurementInfoPage

class ViewActionHandler(val kind: Int, val target: Any) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 ignores the value and needs the fragment's delegate to implement
                // ForestScreen.
                val fragment = target as MyForestFragment
                (fragment.delegate as ForestScreen).onForestClicked(fragment)
            }
            1 -> {
                // Kind 1 leaves the wizard with a null result, whichever action was picked.
                value as ActionSheetAction
                (target as PopupWizardFragment).navigate(null)
            }
            2 -> {
                value as View
                val placeholder = target as DefaultPlaceholder
                // When the options carry no callback, the tap does nothing.
                placeholder.options.callback?.invoke(placeholder)
            }
            3 -> {
                // The throwable is only cast, and the function runs without receiving it.
                value as Throwable
                (target as DispatchingFunction0).invoke()
            }
            4 -> {
                // Kind 4 copies the emitted Boolean into the box's checked state.
                value as Boolean
                (target as CommonOptionBox).setChecked(value)
            }
            5 -> {
                value as View
                // Kind 5 needs the fragment's delegate to implement DevMenuNavigator and passes
                // false along with the fragment.
                val fragment = target as DevMenuFragment
                (fragment.delegate as DevMenuNavigator).dismissDevMenu(fragment, false)
            }
            else -> {
                value as View
                val fragment = target as LanraLixFragment
                // Any kind outside 0 to 5 ends here.
                fragment.lanraLixDelegate().onViewClicked(fragment)
            }
        }
        return Unit
    }
}

private fun CommonOptionBox.setChecked(checked: Boolean) {
    isChecked = checked
}

/** The navigation of the LanraLix tab. */
private fun LanraLixFragment.lanraLixDelegate(): LanraLixNavigation = delegate

/** The media research card was tapped: its information is shown. */
private fun LanraLixNavigation.onViewClicked(from: LanraLixFragment) =
    navigateToMeasurementInfo(from, MeasurementInfoPage.Default)
