package wizard.popup

import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.view.View
import androidx.viewbinding.ViewBinding
import app.measurement.viewmodel.getStepCount
import app.ui.binding.PagerBinding

internal suspend fun PopupWizardFragment.refreshWizardProgress() {
    // UI changes run on Main, so callers may invoke this from any dispatcher.
    withContext(Dispatchers.Main) {
        binding.progressLayout.isVisible = pages.getStepCount() > 1
        binding.buttons.isVisible = true
        // When moveToInitialPage returns false, the visible holder is refreshed in place at
        // selectedPosition, or 0 when that is null.
        if (!moveToInitialPage(force = false)) {
            currentPageViewHolder?.let {
                val position = selectedPosition ?: 0
                it.refresh(position)
            }
        }
    }
}

/** The wizard's progress bar and counter. */
private val ViewBinding.progressLayout: View get() = (this as PagerBinding).progressLayout

/** The row of the navigation buttons. */
private val ViewBinding.buttons: View get() = (this as PagerBinding).primaryButton.parent as View

/** The page in front, if it is laid out. */
private val PopupWizardFragment.currentPageViewHolder: StepListAdapter.StepViewHolder?
    get() = getCurrentPageViewHolder()
