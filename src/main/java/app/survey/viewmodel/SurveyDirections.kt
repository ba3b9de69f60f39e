package app.survey.viewmodel

import android.os.Bundle
import androidx.navigation.NavDirections
import com.taldatix.measurementapp.R
import prize.PrizeFragmentArguments

/**
 * Opens the web view on the web survey of the task [identifier], with [title] in its toolbar. The
 * page itself is asked of the survey coordinator (handleRequest), so no url is given; the keys are
 * the ones WebViewFragmentArgs reads.
 */
data class ActionToWebSurvey(val title: String, val identifier: String?) : NavDirections {
    override val actionId: Int
        get() = R.id.action_to_web_view

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("title", title)
            putString("identifier", identifier)
        }
}

/** Opens the prize the gashapon gave, from the gashapon screen. */
data class ActionToGashaponPrize(val prize: PrizeFragmentArguments) : NavDirections {
    override val actionId: Int
        get() = R.id.action_to_gashapon_prize

    override val arguments: Bundle
        get() = prize.toBundle()
}
