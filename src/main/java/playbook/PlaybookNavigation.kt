package playbook

import android.os.Bundle
import androidx.navigation.NavArgs
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory

/** The delegate of the playbook screen. */
typealias PlaybookScreen = ui.expandable.PlaybookListener

/** The arguments of the playbook screen: which playbook it shows. */
class PlaybookFragmentArgs(val playbookCategory: PlaybookCategory) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("playbookCategory", playbookCategory) }

    companion object {
        /** Reads the arguments [ActionToPlaybookArgs][app.lanralix.ui.ActionToPlaybookArgs] wrote. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaybookFragmentArgs {
            bundle.classLoader = PlaybookFragmentArgs::class.java.classLoader
            require(bundle.containsKey("playbookCategory")) {
                "Required argument \"playbookCategory\" is missing and does not have an android:defaultValue"
            }
            @Suppress("DEPRECATION")
            val category = bundle.getSerializable("playbookCategory") as? PlaybookCategory
                ?: throw IllegalArgumentException("Argument \"playbookCategory\" is marked as non-null but was passed a null value.")
            return PlaybookFragmentArgs(category)
        }
    }
}
