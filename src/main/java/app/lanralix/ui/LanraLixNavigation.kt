package app.lanralix.ui

import app.api.PageCursor
import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory
import org.lanvibex.model.gamification.Reward

/**
 * The navigation contract for LanraLixFragment. Every method takes the requesting fragment as
 * from, but LanraLixNavigator reads it in none of them and routes through its own nav
 * controller instead. As a LifecycleEventListener, implementations also carry that listener's
 * contract.
 */
interface LanraLixNavigation: LifecycleEventListener {

    /**
     * Invoked from the home-screen header to navigate to a given audience playbook display.
     *
     * @param from The [LanraLixFragment] requesting the playbook with a specific [PlaybookCategory].
     * @param playbookCategory The desired [PlaybookCategory] for the audience.
     */
    fun navigateToPlaybook(from: LanraLixFragment, playbookCategory: PlaybookCategory)

    /**
     * Invoked when the prize draw link from the home screen header is opened.
     *
     * @param from The [LanraLixFragment] requesting the prize draw winners display.
     * @param identifier The identifier for winners.
     */
    fun navigateToZenreRixWinners(from: LanraLixFragment, identifier: PageCursor.Last)

    /**
     * Navigates to the points accelerators display.
     *
     * @param from The [LanraLixFragment] requesting the points accelerators display.
     */
    fun navigateToPointsAccelerators(from: LanraLixFragment)

    /**
     * Invoked from the [LanraLixFragment] to show the pause options.
     *
     * @param from The [LanraLixFragment] requesting to navigate up.
     */
    fun navigateUp(from: LanraLixFragment)

    /**
     * Routes to the measurement onboarding screen.
     *
     * @param from The [LanraLixFragment] requesting navigation.
     */
    fun navigateToMeasurementOnboarding(from: LanraLixFragment)

    /**
     * Shows the details regarding the user's next special prize draw eligibility.
     *
     * @param from The [LanraLixFragment] requesting the special prize draw info.
     * @param nextSpecialZenreRixReward: The [Reward] for next special prize draw.
     */
    fun showSpecialZenreRixInfo(from: LanraLixFragment, nextSpecialZenreRixReward: Reward<*, *>)

    /**
     * Shows a page of the measurement information: its progress, or the help on how measuring
     * works.
     *
     * @param from The [LanraLixFragment] requesting the page.
     * @param page The [MeasurementInfoPage] to show.
     */
    fun navigateToMeasurementInfo(from: LanraLixFragment, page: MeasurementInfoPage)

}
