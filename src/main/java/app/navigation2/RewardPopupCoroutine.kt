/*
 * Builds and shows a reward dialog. run() assembles a styled message from a localized description
 * followed by the reward text–image pairs. It then passes that message to DialogBuilder with a
 * localized title and a single positive button. Any button click runs ProviderRunnable with the
 * coordinator, 1 and onLaunch.
 */
package app.navigation2

import android.text.SpannableStringBuilder
import app.measurement.tasks.DialogBuilder
import app.measurement.tasks.StringKey
import app.lifecycle.util.appendTextImages
import app.prompt.ButtonRole
import lanvibex.cache.Removable
import com.taldatix.measurementkit.module.provider.ProviderRunnable
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.DialogAction

class RewardPopupCoroutine(private val coordinator: NavigationCoordinator2<*>, private val rewards: ArrayList<Pair<String, CommonImageKey>>, private val onLaunch: Removable) {

    fun run() {
        val rewardsMsg = SpannableStringBuilder()
        rewardsMsg.append(coordinator.localizer.format(StringKey.REWARD_POP_UP_DESCRIPTION))
        // The blank line separates the description from the list of rewards.
        rewardsMsg.append("\n\n")
        // Each pair's text is drawn in the extra-large header font, and its image at size S, using
        // the coordinator's font spec.
        rewardsMsg.appendTextImages(
            styleSheet = coordinator.fontSpec, textImageList = rewards,
            fontStyle = CommonFontKey.HeaderExtraLarge,
            size = CommonDimensionSize.S
        )
        rewardsMsg.append("\n")

        // The dialog is not cancelable and is added to the front, so its one button is the way out
        // that this code offers.
        DialogBuilder.show(
            dialogPresenter = coordinator.dialogHost(),
            activity = coordinator.activity,
            title = coordinator.localizer.format(StringKey.REWARD_POP_UP_TITLE),
            icon = null,
            message = rewardsMsg,
            cancelable = false,
            addToFront = true,
            actions = listOf(
                DialogAction(
                    title = coordinator.localizer.format(StringKey.AWESOME_TITLE), role = ButtonRole.Positive
                )
            ),
            onAnyButtonClicked = ProviderRunnable(coordinator, 1, onLaunch)
        )
    }

}
