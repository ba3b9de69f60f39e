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
) {
    /** The image shown next to the title. */
    val iconKey: CommonImageKey? get() = image

    /** Whether the entry opens to show its content; an entry without content does not. */
    val isExpandable: Boolean get() = content.isNotEmpty()

    /** Tells the entries of a playbook apart. */
    val identifier: String get() = title
}
