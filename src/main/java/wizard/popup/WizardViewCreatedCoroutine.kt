package wizard.popup

import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PopupWizardFragment.refreshWizardProgress() {
    // UI changes run on Main, so callers may invoke this from any dispatcher.
    withContext(Dispatchers.Main) {
        binding.progressLayout.isVisible = pages.getStepCount() > 1
        binding.buttons.isVisible = true
        // When moveToInitialPage returns false, the visible holder is refreshed in place at
        // selectedPosition, or 0 when that is null.
        if (!moveToInitialPage(animate = false)) {
            currentPageViewHolder?.let {
                val position = selectedPosition ?: 0
                it.refresh(position)
            }
        }
    }
}
