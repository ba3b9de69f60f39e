package app.util3

import androidx.lifecycle.LiveData
import androidx.navigation.NavController

/**
 * Pops the current screen; [onNothingToPop] runs when there was none to pop.
 */
fun NavController.navigateBack(onNothingToPop: () -> Unit) {
    if (!popBackStack()) onNothingToPop()
}

/**
 * The current value of [data]; throws IllegalStateException while it has none.
 */
fun <T : Any> requireValue(data: LiveData<out T?>): T =
    data.value ?: throw IllegalStateException("Expected $data to have a value")
