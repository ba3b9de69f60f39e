package app.lanralix.ui

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.api.ModelSerializers
import app.api.PageCursor
import app.gamification.reward.describeReward

import app.measurement.tasks.DialogBuilder
import app.measurement.tasks.StringKey
import app.navigation.args.ActionToLockedTaskArgs
import app.navigation2.NavigationCoordinator2
import app.prompt.ButtonRole
import app.task.TaskItem
import org.lanvibex.model.common.ConditionableLock
import lanvibex.cache.ByteEncoder
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.DialogAction
import format.CborFormat
import format.TypeToken
import org.lanvibex.model.gamification.Reward
import kotlin.collections.listOf

/**
 * Most requests navigate at once through navController(). Only tasks are posted as a
 * NavigationEvent for an observer to present.
 */
class LanraLixNavigator: NavigationCoordinator2<NavigationEvent>(), LanraLixNavigation {

    /**
     * Invoked from the home-screen header to navigate to a given audience playbook display.
     *
     * @param from The [LanraLixFragment] requesting the playbook display.
     * @param playbookCategory The desired [PlaybookCategory] for the audience.
     */
    override fun navigateToPlaybook(from: LanraLixFragment, playbookCategory: PlaybookCategory) {
        navController().navigateWithDirection(ActionToPlaybookArgs(playbookCategory))
    }

    /**
     * Shows the given page of the measurement information.
     *
     * @param from The [LanraLixFragment] requesting the page.
     * @param page The [MeasurementInfoPage] to show.
     */
    override fun navigateToMeasurementInfo(from: LanraLixFragment, page: MeasurementInfoPage) {
        navController().navigateWithDirection(infoPageRoute(page))
    }

    /**
     * The route to the measurement info display of a given page.
     *
     * @param page The [MeasurementInfoPage] to display.
     */
    override fun infoPageRoute(page: MeasurementInfoPage): NavDirections = ActionToMeasurementInfoArgs(page)

    /**
     * The route to the My Forest screen.
     */
    override fun defaultRoute(): ActionOnlyNavDirections = ActionOnlyNavDirections(R.id.action_to_my_forest)

    /**
     * The route to the root destination.
     */
    override fun secondaryRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_to_root)

    /**
     * The route to the transactions screen.
     */
    override fun defaultBackRoute(): ActionOnlyNavDirections = ActionOnlyNavDirections(R.id.action_to_transactions)

    /**
     * Invoked when the prize draw link from the home screen header is opened.
     *
     * @param from The [LanraLixFragment] requesting the prize draw winners display.
     * @param identifier The identifier for winners.
     */
    override fun navigateToZenreRixWinners(
        from: LanraLixFragment,
        identifier: PageCursor.Last
    ) {
        // The identifier argument is not read, and the route always carries the fixed cursor
        // string "last".
        navController().navigateWithDirection(ActionToZenreRixWinnersArgs("last"))
    }

    /**
     * Navigates to the points accelerators display.
     *
     * @param from The [LanraLixFragment] requesting the points accelerators display.
     */
    override fun navigateToPointsAccelerators(from: LanraLixFragment) {
        navController().navigateWithDirection(ActionOnlyNavDirections(R.id.action_to_points_accelerators))
    }

    /**
     * Invoked from the [LanraLixFragment] to show the pause options.
     *
     * @param from The [LanraLixFragment] requesting to navigate up.
     */
    override fun navigateUp(from: LanraLixFragment) {
        // Despite the name, this opens the pause options rather than popping the back stack.
        // The screen redraws from the measurement state it observes, so the outcome needs no
        // further handling here.
        showPauseOptions { }
    }

    /**
     * Routes to the measurement onboarding screen.
     *
     * @param from The [LanraLixFragment] requesting navigation.
     */
    override fun navigateToMeasurementOnboarding(from: LanraLixFragment) {
        navController().navigateWithDirection(ActionOnlyNavDirections(R.id.action_to_measurement_onboarding))
    }

    /**
     * Shows the details regarding the user's next special prize draw eligibility.
     *
     * @param from The [LanraLixFragment] requesting the special prize draw info.
     * @param nextSpecialZenreRixReward: The [Reward] for next special prize draw.
     */
    override fun showSpecialZenreRixInfo(from: LanraLixFragment, nextSpecialZenreRixReward: Reward<*, *>) {
        with (DialogBuilder) {
            // The reward's description is substituted into the translated title.
            val nextSpecialZenreRixRewardDescription = nextSpecialZenreRixReward.describeReward(commonStrings)

            val title = commonStrings.translateString(
                StringKey.SPECIAL_PRIZE_DRAW_INFO_POPUP_TITLE,
                nextSpecialZenreRixRewardDescription
            )

            val image = defaultDrawableCache.getDrawable(CommonImageKey.MonthlyZenreRixBanner).drawable
            val body = commonStrings.translateString(StringKey.SPECIAL_PRIZE_DRAW_INFO_POPUP_DESCRIPTION)
            val button = commonStrings.translateString(StringKey.SPECIAL_PRIZE_DRAW_INFO_POPUP_BUTTON)
            val actions = listOf(DialogAction(button, ButtonRole.Positive))

            showDialog(context, dialogHost, title, image, body, false, true, actions)
        }
    }

    /**
     * Connects the user task to the appropriate presentation of the [TaskItem].
     *
     * @param userTask The [TaskItem] to present.
     */
    override fun openUserTask(userTask: TaskItem) {
        // The task is not navigated to here. The event is posted, and whoever observes this
        // coordinator decides how to present it.
        postEvent(NavigationEvent.ShowTask(userTask))
    }

    /**
     * Opens the locked task display for the given unlockable.
     *
     * @param unlockable The [ConditionableLock] to present.
     */
    override fun openOffer(unlockable: ConditionableLock) {
        // The lock travels as a navigation argument. It is CBOR-encoded with the shared
        // serializers module and then passed through ByteEncoder with Normal encoding. The
        // receiving screen must reverse both steps with the same module and encoding.
        val serialized = ByteEncoder.encode(
            CborFormat(ModelSerializers.serializersModule).encode(TypeToken(ConditionableLock::class), unlockable),
            ByteEncoder.ByteEncoding.Normal
        )
        navController().navigateWithDirection(ActionToLockedTaskArgs(serialized))
    }

    /**
     * Invoked by the [WebViewFragment] with the chosen file [Uri]s.
     *
     * @param from The [WebViewFragment] requesting the navigation.
     * @param uri A [Uri], if any.
     * @param secondUri A secondary [Uri], if any.
     */
    override fun onFileChosen(from: WebViewFragment, uri: Uri?, secondUri: Uri?) {
        // Both URIs are ignored, so choosing a file only clears the fragment's loading state.
        from.hideFragmentLoading()
    }
}
