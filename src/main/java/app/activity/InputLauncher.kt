package app.activity

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.SavedStateHandle

/**
 * A launcher whose contract answers only with success or failure: the input given to [launch] is
 * kept in the saved state, so it can be handed to the result callback even after the activity was
 * recreated while the other app was in front.
 */
class InputLauncherState<I>(
    private val launcher: ActivityResultLauncher<I>,
    private val savedStateHandle: SavedStateHandle,
    private val key: String,
) {
    fun launch(input: I) {
        savedStateHandle[key] = input
        launcher.launch(input)
    }
}

/**
 * Registers [contract] on this activity. On success the callback receives the input of the last
 * [InputLauncherState.launch], on failure or cancellation null. The stored input is cleared once
 * answered. Like every registration it must happen before the activity is started.
 */
fun <I> ComponentActivity.registerInputLauncher(
    contract: ActivityResultContract<I, Boolean>,
    savedStateHandle: SavedStateHandle,
    onResult: (I?) -> Unit,
): InputLauncherState<I> {
    val key = "InputLauncherState.input." + contract::class.java.name
    val launcher = registerForActivityResult(contract) { success ->
        val input = savedStateHandle.remove<I>(key)
        onResult(if (success == true) input else null)
    }
    return InputLauncherState(launcher, savedStateHandle, key)
}
