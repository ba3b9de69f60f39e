package app.lambdas

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.callbacks.ConsentDocument
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.settings.SettingsDetailsGraph
import com.taldatix.measurementkit.model.links.MeasurementInfoPage

/**
 * The navigation actions of the profile tab's graph. The settings screens all open in the settings
 * details container, with the graph of the screen as its argument.
 */
object ProfileNavGraphDirections {
    fun actionToSettingsDetails(graph: SettingsDetailsGraph): NavDirections = ActionToSettingsDetails(graph)

    fun actionToFriendReferral(): NavDirections = ActionToSettingsDetails(SettingsDetailsGraph.FriendReferral)

    fun actionToSocialChannels(): NavDirections = ActionToSettingsDetails(SettingsDetailsGraph.SocialChannels)

    /** The legal documents, with [identifier] opened first; null opens none. */
    fun actionToLegal(identifier: ConsentDocument?): NavDirections =
        ActionToSettingsDetails(SettingsDetailsGraph.Legal(identifier))

    fun actionToMyForest(): ActionOnlyNavDirections = ActionOnlyNavDirections(R.id.action_to_my_forest)

    fun actionToTransactions(): ActionOnlyNavDirections = ActionOnlyNavDirections(R.id.action_to_transactions)

    fun actionToMeasurementInfo(page: MeasurementInfoPage): NavDirections = ActionToMeasurementInfo(page)
}
