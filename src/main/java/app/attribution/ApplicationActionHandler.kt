/*
 * Writes the Boolean into audioBackgroundEnabled, but only when it is uninitialized or holds a
 * different value.
 */
package app.attribution

import app.measurement.viewmodel.RewardViewModel

fun ApplicationActionHandler(

    state: Boolean,

    viewModel: RewardViewModel
) {
    val setting = viewModel.audioBackgroundEnabled
    if (!setting.isInitialized() || setting.value != state) {
        setting.value = state
    }
}
