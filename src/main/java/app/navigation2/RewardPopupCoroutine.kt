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
import dialog.DialogAction

class RewardPopupCoroutine(private val coordinator: NavigationCoordinator2, private val rewards: ArrayList<ProductReward>, private val onLaunch: Removable) {

    /**
     * The message is the description, a blank line, the reward images in the extra-large header
     * font, then a trailing newline.
     */
    fun run() {
        val rewardsMsg = SpannableStringBuilder()
        rewardsMsg.append(coordinator.localizer.format(StringKey.REWARD_POP_UP_DESCRIPTION))
        rewardsMsg.append("\n\n")
        rewardsMsg.appendTextImages(
            fontSpec = coordinator.fontSpec, textImages = rewards,
            fontKey = CommonFontKey.HeaderExtraLarge,
            imageDimension = CommonDimensionSize.S
        )
        rewardsMsg.append("\n")

        // Only one positive action is offered, and any button click runs the same ProviderRunnable
        // built from the coordinator, 1 and onLaunch.
        DialogBuilder.show(
            configurationContainer = coordinator.configurationContainer,
            activity = coordinator.activity,
            title = coordinator.localizer.format(StringKey.REWARD_POP_UP_TITLE),
            presentationStyle = null,
            message = rewardsMsg,
            showScroll = false,
            messageAsHTML = true,
            actions = listOf(
                DialogAction(
                    title = coordinator.localizer.format(StringKey.AWESOME_TITLE), role = ButtonRole.Positive
                )
            ),
            onAnyButtonClicked = ProviderRunnable(coordinator, 1, onLaunch)
        )
    }

}
