package app.measurement.viewmodel

import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

/**
 * One entry of a playbook: an optional image, a title and the text shown below it; [opened] tells
 * whether the entry starts expanded.
 */
data class PlaybookItem(
    val image: CommonImageKey?,
    val title: String,
    val content: String,
    val opened: Boolean
)
