/*
 * Acts as a one-argument function whose behaviour depends on kind. Kind 0 returns a Boolean that
 * tells whether a subscription's topic matches the target source and data. Any other kind applies
 * the chosen prompt option to the current prompt, dismisses the dialog and returns Unit.
 */
package app.callbacks4

import android.view.View
import app.prompt.PromptBottomSheetFragment

/** Handles either a subscription match check or a prompt option click, selected by [kind]. */
class OptionClickListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val data: Any?,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? =
        when (kind) {
            0 -> {
                val subscription = argument as RuntimeBase<*>.TopicSubscription<*>
                val destination = target as TypedSource<*>
                // Both checks must pass: the target must be an instance of the topic's runtime
                // class, and data an instance of the topic's type. A null data fails the second
                // check.
                subscription.topic::class.isInstance(destination) &&
                    subscription.topic.type.isInstance(data)
            }

            else -> {
                val view = argument as View
                (target as PromptBottomSheetFragment<*>).viewModel.currentPrompt()
                    .onOptionSelected(target, (data as PromptBottomSheetFragment.PromptOption<*>).value)
                target.requireDialog().dismiss()
            }
        }
}
