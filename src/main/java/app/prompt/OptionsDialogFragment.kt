/*
 * Shows a blurred card dialog built from a DialogContent: a title, an optional HTML message, an
 * optional icon and option buttons. The caller sets the content field before the view is created,
 * onViewCreated copies it into a ContentViewModel so it outlives fragment recreation, and later
 * reads go through getContent, which throws if nothing was ever set. Exactly two options whose
 * titles both fit half the usable screen width share one row; otherwise the buttons stack full
 * width in the bottom bar.
 */
package app.prompt

import org.koin.core.annotation.KoinInternalApi
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.callbacks.ViewAction
import app.lifecycle.util.dpToPx
import app.lifecycle.util.getDisplayMetrics2
import app.lifecycle.util.hasText
import app.lifecycle.util.htmlToText
import app.ui.binding.ContentCardBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import dialog.StyleSheet
import org.koin.android.ext.android.getKoin
import kotlin.collections.asReversed
import kotlin.reflect.KClass

class OptionsDialogFragment<T : Any?> :
    BlurredBindingFragment<NoOpLifecycleObserver, ContentCardBinding>(NoOpLifecycleObserver::class) {

    /**
     * Holds the content in this fragment's own ViewModelStore, so it survives recreation, while
     * the fragment's content field starts null on a new instance.
     */
    class ContentViewModel<T : Any?> : ViewModel() {
        @JvmField
        var content: DialogContent<T>? = null

        /**
         * Throws IllegalStateException when content was never set; the back-press handler and
         * onBlurReady both depend on it being present.
         */
        fun getContent(): DialogContent<T> = checkNotNull(content) { "Expected arguments to be initialized" }
    }

    class DialogContent<T : Any?>(
        val title: String, val message: CharSequence?, val icon: Drawable?,
        val options: ArrayList<Option<T>>, val tone: (OptionsDialogFragment<T>, T) -> Unit, val cancelable: Boolean,
    )

    data class Option<T : Any?>(val title: String, val type: ButtonRole, val dismissDialog: Boolean, val value: T)

    /**
     * Resolved once, on first access, from Koin's root scope under the STYLESHEET qualifier; the
     * unsynchronized lazy assumes main-thread use.
     */
    @OptIn(KoinInternalApi::class)
    val style by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().scopeRegistry.rootScope.get<StyleSheet>(CommonDependency.STYLESHEET)
    }
    private val owner by lazy(LazyThreadSafetyMode.NONE) { this as ViewModelStoreOwner }

    /**
     * Scoped to this fragment itself, using its default factory and creation extras, with empty
     * extras as the fallback.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: ContentViewModel<T> by ViewModelLazy(
        ContentViewModel::class as KClass<ContentViewModel<T>>, { owner.viewModelStore },
        { ((owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory) },
        { ((owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty) }
    )
    /**
     * Set by the caller before the view is created; it is read only while the view model has no
     * content yet.
     */
    var content: DialogContent<T>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = OptionsDialog(this, requireContext(), theme)

    override fun createBinding(inflater: LayoutInflater): ContentCardBinding = ContentCardBinding.inflate(inflater)

    /**
     * Dismisses only when the content is cancelable, so non-cancelable dialogs stay open.
     */
    override fun onBlurReady() {
        with(viewModel.getContent()) {
            if (cancelable) dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            // Only the first creation copies the field; after recreation the view model already
            // holds the content and the field is null.
            if (content == null) {
                content = this@OptionsDialogFragment.content
                // With no content in either place, dismiss and skip building the views.
                content ?: return dismiss()
            }
        }

        with(binding) {
            card.setCardBackgroundColor(ColorStateList.valueOf(style.resolveNormalColor(CommonColorKey.PopupBackground)))
            val content = viewModel.getContent()
            title.text = content.title
            icon.apply {
                isVisible = viewModel.getContent().icon != null
                setImageDrawable(viewModel.getContent().icon)
            }
            subtitle.text = content.message?.htmlToText()
            title.isVisible = content.title.hasText()
            // A null or blank message hides the subtitle.
            subtitle.isVisible = content.message?.isNotBlank() == true

            // Button measurement and layout logic: two buttons go side by side only if every title fits
            val allOptions = content.options
            val isTwoOptions = allOptions.size == 2
            // Measuring runs only for exactly two options; one option or three or more always
            // stack.
            val fitsInAvailableWidth = isTwoOptions && run {
                val measuredWidths = allOptions.map { option ->
                    CommonButton.measureTextWidth(
                        context = requireContext(), text = option.title, font = style.resolveFont(CommonFontKey.BodyLarge),
                        style = style
                    )
                }
                val availableWidth = run {
                    val totalButtonCount = allOptions.size
                    // Both margins use the same CommonMargin value. Example: a 1080px screen, a
                    // margin of 48px after conversion and S of 24 gives 1080 - 96 - 96 = 888,
                    // minus 24 for the one gap = 864, halved to 432px per button.
                    val margin = style.resolveDimension(CommonDimensionKey.CommonMargin).dpToPx() * 2
                    val contentMargin = style.resolveDimension(CommonDimensionKey.CommonMargin).dpToPx() * 2
                    var totalAvailableWidth = getDisplayMetrics2().widthPixels - margin - contentMargin
                    if (totalButtonCount > 0) {
                        totalAvailableWidth -= style.resolveDimensionSize(CommonDimensionSize.S) * (totalButtonCount - 1)
                    }
                    (totalAvailableWidth.toFloat() / totalButtonCount).toInt()
                }
                // One title wider than its share forces both buttons into the stacked layout.
                measuredWidths.all { it <= availableWidth }
            }

            // Inside with(binding), this.content is the binding's row container, not the
            // fragment's content field.
            val buttonContainer = if (fitsInAvailableWidth) this.content else bottomBar
            // Stacked pairs are reversed, so the second option is added first.
            val options = if (isTwoOptions && !fitsInAvailableWidth) allOptions.asReversed() else allOptions
            for (i in options.indices) {
                val option = options[i]
                // A square S-sized Space goes between buttons, never before the first.
                if (i > 0) {
                    buttonContainer.addView(Space(requireContext()).apply {
                        layoutParams = LinearLayoutCompat.LayoutParams(
                            style.resolveDimensionSize(CommonDimensionSize.S),
                            style.resolveDimensionSize(CommonDimensionSize.S)
                        )
                    })
                }

                val button = CommonButton(requireContext(), null)
                button.tapListener = ViewAction(this@OptionsDialogFragment, option, 1)
                button.layoutParams = if (fitsInAvailableWidth) {
                    // Zero width with weight 1 splits the row evenly between the two buttons.
                    LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                } else {
                    LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                // Default and Destructive map to text buttons, Positive and Cancel to filled ones.
                button.type = when (option.type) {
                    ButtonRole.Default -> CommonButton.ButtonType.Text.Positive
                    ButtonRole.Destructive -> CommonButton.ButtonType.Text.Negative
                    ButtonRole.Positive -> CommonButton.ButtonType.Filled.Positive
                    ButtonRole.Cancel -> CommonButton.ButtonType.Filled.Neutral
                }
                button.text = option.title
                button.id = View.generateViewId()
                buttonContainer.addView(button)
            }
        }
    }
}
