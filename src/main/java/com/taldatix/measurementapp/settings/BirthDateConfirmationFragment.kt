/*
 * Shows a blurred date-picker dialog for confirming a birth date, styled from a Koin stylesheet
 * and bound to a Koin localizer. Confirm passes the picked date to the delegate inside a coroutine
 * on the fragment's lifecycle scope, while cancel only dismisses. When the blur is ready the
 * delegate's onDismissed is called with this fragment.
 */
package com.taldatix.measurementapp.settings

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import org.lanvibex.model.core.LocalDate
import app.ui.binding.DatePickerBinding2
import app.callbacks.BirthDateActions
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import app.prompt.BlurredBindingFragment
import app.api2.Localizer
import dialog.StyleSheet

class BirthDateConfirmationFragment : BlurredBindingFragment<BirthDateActions, DatePickerBinding2>(BirthDateActions::class) {

    override fun createBinding(inflater: LayoutInflater): DatePickerBinding2 {
        return DatePickerBinding2.inflate(inflater)
    }

    /**
     * Unsynchronized lazies, read only from onViewCreated on the main thread.
     */
    private val birthDateLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Localizer>(CommonDependency.STRING_REPOSITORY) }
    private val stylesheetLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<StyleSheet>(CommonDependency.STYLESHEET) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dialogViewBinding = binding
        val style = stylesheetLazy.value
        dialogViewBinding.item = style
        dialogViewBinding.viewModel = birthDateLazy.value


        dialogViewBinding.card.setCardBackgroundColor(ColorStateList.valueOf(style.color(CommonColorKey.CardBackground)))

        dialogViewBinding.confirmButton.setTapListener {
            // Clearing focus commits any value typed into the picker's text fields before year,
            // month and day are read.
            dialogViewBinding.datePicker.clearFocus()

            // Captured before launching so the coroutine uses the delegate present at tap time.
            val delegate = delegate
            lifecycleScope.launch {
                // DatePicker months are zero-based, so month + 1 turns January's 0 into 1 for
                // LocalDate.
                delegate.confirmBirthDate(
                    this@BirthDateConfirmationFragment,
                    LocalDate(
                        dialogViewBinding.datePicker.year,
                        dialogViewBinding.datePicker.month + 1,
                        dialogViewBinding.datePicker.dayOfMonth
                    )
                )
            }
        }

        dialogViewBinding.cancelButton.setTapListener {
            dismiss()
        }
    }

    override fun onBlurReady() {
        delegate.onDismissed(this@BirthDateConfirmationFragment)
    }
}
