/*
 * Shows a bottom sheet with an optional title and message, a vertical list of option buttons
 * separated by dividers, and an optional cancel button. The caller sets args on the fragment, and
 * on view creation they are copied into a ViewModel that has none yet. A recreated fragment, whose
 * args field starts null, still finds them there. Each button passes its option to ActionHandler,
 * and the sheet dismisses itself when neither place holds args.
 */
package app.prompt

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.action.PromptListener
import app.binding.viewBinding
import app.lifecycle.util.hasText
import app.ui2.setClickListener
import app.widget.DividerView
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.view.CommonText
import com.taldatix.measurementapp.databinding.FragmentBottomSheetDialogPromptBinding
import dialog.ActionSheetAction

class PromptBottomSheetFragment<T: Any> : DelegateBottomSheet<NoOpLifecycleObserver>(
    NoOpLifecycleObserver::class,
    R.layout.pick_material_theme_options_dialog
) {

    /**
     * One button's label, role and action; the role picks the button's text style.
     */
    data class PromptOption<T>(
        val title: String,
        val image: Drawable?,
        val type: ButtonRole,
        val value: ActionSheetAction
    )

    class PromptArgs<T: Any>(
        val title: String?,
        val message: String?,
        val options: ArrayList<PromptOption<T>>,
        val cancelOption: PromptOption<T>?,
        val listener: PromptListener
    )

    class PromptViewModel<T: Any> : ViewModel() {
        var args: PromptArgs<T>? = null

        /**
         * Throws IllegalStateException while args is null; onViewCreated only calls it after
         * filling args or returning.
         */
        fun requireArgs(): PromptArgs<T> = args ?: error("Expected arguments to be set")
    }

    private val binding: FragmentBottomSheetDialogPromptBinding by viewBinding(FragmentBottomSheetDialogPromptBinding::bind)

    val viewModel by viewModels<PromptViewModel<T>>()

    /**
     * Set by the caller before the sheet is shown; read only when the ViewModel holds no args yet.
     */
    var args: PromptArgs<T>? = null

    companion object
    // Ends the companion's declaration, which would otherwise take the modifier below as its name.
    ;

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Handle argument passing via ViewModel
        viewModel.run {
            // Arguments already in the ViewModel win over the fragment's field.
            if (args == null) {
                args = this@PromptBottomSheetFragment.args
                if (args == null) {
                    // We have no args.
                    // We need to exit here.
                    dismiss()
                    // Returning stops the view setup, which would otherwise throw in requireArgs.
                    return
                }
            }
        }

        // Setup view references and content
        val binding = binding
        requireNotNull(binding)

        val title = binding.titleLabel
        val message = binding.messageLabel
        val titleCell = binding.titleCell
        val buttonContainer = binding.verticalButtonContainer
        val cancelContainer = binding.cancelButton

        // Setup texts
        title.text = viewModel.requireArgs().title
        message.text = viewModel.requireArgs().message
        title.isVisible = viewModel.requireArgs().title.hasText()
        message.isVisible = viewModel.requireArgs().message.hasText()
        // The header cell shows when either text is present and hides only when both are empty.
        titleCell.isVisible = viewModel.requireArgs().title.hasText()
                || viewModel.requireArgs().message.hasText()

        // Setup user options
        viewModel.requireArgs().options.forEachIndexed { index, option ->
            if (index != 0 || viewModel.requireArgs().title.hasText() || viewModel.requireArgs().message.hasText()) {
                // Not the very first option in the sequence, or the first but we have title/description text,
                // so we should add in a divider between options.
                buttonContainer.addView(DividerView(requireContext()).apply {
                    // Full-width divider with height settings_divider_height. With three options
                    // and no title or message, two dividers go in, one between each pair of
                    // buttons; a title adds a third above the first button.
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, view.resources.getDimensionPixelSize(
                            R.dimen.settings_divider_height
                        )
                    )
                })
            }
            // Inflated without attaching to the container and then added by addView; the cast
            // needs the root of settings_card_view to be a CommonText.
            buttonContainer.addView((LayoutInflater.from(requireContext()).inflate(
                R.layout.settings_card_view, buttonContainer, false
            ) as CommonText).apply {
                // Default and Positive both map to Primary, so those two roles look alike.
                type = when (option.type) {
                    ButtonRole.Default -> CommonText.TextType.Primary
                    ButtonRole.Destructive -> CommonText.TextType.Error
                    ButtonRole.Cancel -> CommonText.TextType.OnPrimary
                    ButtonRole.Positive -> CommonText.TextType.Primary
                }
                // The listener gets the option at click time, and then the sheet is dismissed.
                setClickListener(ActionHandler(this@PromptBottomSheetFragment, option, 0))
                text = option.title
                // Every button comes from the same layout, so each gets a fresh id to keep ids
                // unique within the container.
                id = View.generateViewId()
            })
        }
        cancelContainer.isVisible = viewModel.requireArgs().cancelOption != null
        viewModel.requireArgs().cancelOption?.let { cancelOption ->
            binding.cancelButtonLabel.root.run {
                text = cancelOption.title
                // Unlike the option buttons, a Cancel role here maps to OnSurfaceLight instead of
                // OnPrimary.
                type = when (cancelOption.type) {
                    ButtonRole.Default -> CommonText.TextType.Primary
                    ButtonRole.Destructive -> CommonText.TextType.Error
                    ButtonRole.Cancel -> CommonText.TextType.OnSurfaceLight
                    ButtonRole.Positive -> CommonText.TextType.Primary
                }
                setClickListener(ActionHandler(this@PromptBottomSheetFragment, cancelOption, 0))
            }
        }
    }
}
