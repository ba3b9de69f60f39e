/*
 * Handles one-argument callbacks for profile rows and the login toolbar, chosen by kind. Kind 0
 * forwards a row click by item id. Kind 1 loads from the view model's resource store by the
 * request's key. Any other kind sets the toolbar title and shows a tinted navigation icon only
 * when there is a title.
 */
package app.lambdas

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import app.ui.binding.ToolbarBinding
import app.resource.ResourceRequest
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.profile.ProfileAdapter
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey

class ProfileBindingFunction(
    private val target: Any?,
    private val kind: Int,
    private val extra: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                arg as View
                (target as ProfileAdapter).onItemClick((extra as ProfileAdapter.ProfileItem).id)
                return Unit
            }
            1 -> {
                // The configuration is only type-checked; the load depends solely on the request
                // key.
                arg as Configuration
                return (extra as MainViewModel).resourceStore().load((target as ResourceRequest).key())
            }
            else -> {
                val title = arg as String?
                val binding = target as ToolbarBinding
                binding.title.text = title
                val drawable: Drawable?
                if (title != null) {
                    val activity = extra as LoginActivity
                    drawable = AppCompatResources.getDrawable(activity, 2131230966)
                    // The icon is tinted with the style sheet's TextOnSurface colour; getDrawable
                    // may return null, and then nothing is tinted.
                    drawable?.setTint(activity.styleSheet.color(CommonColorKey.TextOnSurface))
                } else {
                    drawable = null
                }
                // A null title clears the navigation icon.
                binding.toolbar.navigationIcon = drawable
                return Unit
            }
        }
    }
}
