package surveyfeedback

import android.content.Context
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment
import com.taldatix.measurementapp.feedback.closeFeedback

/**
 * The dialog of the survey feedback screen [fragment]. Going back skips the feedback: nothing is
 * sent and the screen closes through its navigator, as when it is closed without a rating. A touch
 * outside does not close it, so the screen is only left one of those ways.
 */
class SurveyFeedbackDialog(
    private val fragment: SurveyFeedbackFragment,
    context: Context,
    themeResId: Int,
) : ComponentDialog(context, themeResId) {

    init {
        setCanceledOnTouchOutside(false)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                fragment.closeFeedback()
            }
        })
    }
}
