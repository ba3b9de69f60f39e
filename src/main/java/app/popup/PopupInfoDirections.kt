package app.popup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.taldatix.measurementapp.R
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

/**
 * Opens the information popup; the keys are the ones PopupInfoFragmentArgs reads.
 */
object PopupInfoDirections {
    fun actionToPopupInfo(
        title: String,
        description: String,
        imageKey: CommonImageKey,
        negativeButtonTitle: String?,
        positiveButtonTitle: String?,
    ): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_to_popup_info

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("title", title)
                putString("description", description)
                putSerializable("imageKey", imageKey)
                putString("negativeButtonTitle", negativeButtonTitle)
                putString("positiveButtonTitle", positiveButtonTitle)
            }
    }
}
