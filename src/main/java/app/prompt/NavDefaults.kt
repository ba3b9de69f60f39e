/*
 * Holds shared navigation options: one set with slide-in and slide-out animations for forward and
 * back moves, and one with nothing set.
 */
package app.prompt

import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import com.taldatix.measurementapp.R

object NavDefaults {
    val defaultNavOptions: NavOptions = navOptions {
        anim {
            exit = R.anim.fui_slide_out_left
            enter = R.anim.fui_slide_in_right
            popExit = R.anim.fui_slide_out_right
            popEnter = R.anim.fui_slide_in_left
        }
    }

    val emptyNavOptions: NavOptions = navOptions { }
}
