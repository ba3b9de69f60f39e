/*
 * Replaces the standard fragment navigator, registered under the same name, so every navigation
 * animates. Calls without options get NavDefaults.defaultNavOptions. Calls with options are
 * rebuilt: the launch, restore and pop-up settings are copied, and each animation left unset is
 * replaced by its matching slide.
 */
package app.prompt

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.navOptions
import com.taldatix.measurementapp.R

/**
 * Fragment navigator with our defaults.
 */
@Navigator.Name("fragment")
class PromptFragmentNavigator(
    context: Context,
    fragmentManager: FragmentManager,
    containerId: Int
) : FragmentNavigator(context, fragmentManager, containerId) {

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        super.navigate(
            entries, if (navOptions != null) {
                // The caller's options are kept, and the four animations filled in below.
                navOptions {
                    // The copy lists these settings by hand; any other field of the caller's
                    // options is not carried over.
                    launchSingleTop = navOptions.shouldLaunchSingleTop()
                    restoreState = navOptions.shouldRestoreState()
                    popUpTo(navOptions.popUpToId) {
                        inclusive = navOptions.isPopUpToInclusive()
                        saveState = navOptions.shouldPopUpToSaveState()
                    }
                    anim {
                        exit = navOptions.exitAnim
                        enter = navOptions.enterAnim
                        popEnter = navOptions.popEnterAnim
                        popExit = navOptions.popExitAnim

                        // NavOptions uses -1 for an animation that was not set. For example,
                        // options with only enterAnim set keep that enter and get slide_out_left,
                        // slide_in_left and slide_out_right for the other three.
                        if (navOptions.exitAnim == -1) {
                            exit = R.anim.fui_slide_out_left
                        }
                        if (navOptions.enterAnim == -1) {
                            enter = R.anim.fui_slide_in_right
                        }
                        if (navOptions.popEnterAnim == -1) {
                            popEnter = R.anim.fui_slide_in_left
                        }
                        if (navOptions.popExitAnim == -1) {
                            popExit = R.anim.fui_slide_out_right
                        }
                    }
                }
            } else {
                // With no options at all, the same four slides are used and nothing else is set.
                NavDefaults.defaultNavOptions
            }, navigatorExtras
        )
    }
}
