/*
 * One row of the options list: an option, plus whether it is checked.
 */
package app.ui.delegate

import app.measurement.viewmodel.QualificationOption

data class OptionItem(
    val isChecked: Boolean,
    val value: QualificationOption<*>
)
