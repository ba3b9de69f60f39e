/*
 * Wraps an inflated masked text field in a FrameLayout and drives its colors, fonts, hint, prefix,
 * error and mask from StyleSheet lookups keyed by the fields of a Type. Observable properties push
 * each change straight into the inner views: error, type and enabled state rerun updateColors, the
 * two font keys rerun updateFonts, and each text edit reruns updateColors and toggles the end
 * icon. The StyleSheet is resolved lazily from Koin, or built directly in the layout editor. State
 * saving skips the child views and carries only the text in SavedState.
 */
package com.taldatix.measurementapp.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.addTextChangedListener
import app.lifecycle.util.applyFont
import app.lifecycle.util.dpToPx
import app.measurement.viewmodel.InputType
import app.ui.binding.MaskedInputBinding
import app.ui2.ClearTextClickListener
import com.taldatix.measurementapp.common.CommonDependency
import app.navigation.args.StyleableAttributes
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.google.android.material.internal.CheckableImageButton
import dialog.StyleSheet
import kotlin.properties.Delegates
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("ClickableViewAccessibility")
class CommonInput(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Bundles the ten color keys one input style needs; updateColors reads them through the
     * private type property, and Text, built from the Input keys, is the only variant.
     */
    abstract class Type(
        val background: CommonColorKey,
        val border: CommonColorKey,
        val borderSelected: CommonColorKey,
        val textColor: CommonColorKey,
        val textHintColor: CommonColorKey,
        val borderTextPresent: CommonColorKey,
        val errorBackground: CommonColorKey,
        val errorBorder: CommonColorKey,
        val disabledBackground: CommonColorKey,
        val disabledText: CommonColorKey,
    ) {
        data object Text : Type(
            CommonColorKey.InputBackground,
            CommonColorKey.InputBorder,
            CommonColorKey.InputBorderSelected,
            CommonColorKey.InputText,
            CommonColorKey.InputTextHint,
            CommonColorKey.InputBorderTextPresent,
            CommonColorKey.InputErrorBackground,
            CommonColorKey.InputErrorBorder,
            CommonColorKey.InputDisabledBackground,
            CommonColorKey.InputDisabledText,
        )
    }

    /**
     * Carries the typed text across recreation, since the dispatch overrides below keep the child
     * views out of state saving.
     */
    class SavedState : BaseSavedState {
        val parentState: Parcelable?
        val text: String?

        constructor(parentState: Parcelable?, text: String?) : super(parentState) {
            this.parentState = parentState
            this.text = text
        }

        /**
         * Writes the parent state and then the text; createFromParcel must read them back in this
         * same order, or the text would be read from the wrong position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(parentState, flags)
            dest.writeString(text)
        }

        private object SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                // Mirrors writeToParcel: parent state first, then the text string, which may be
                // null.
                return SavedState(
                    parcel.readParcelable<Parcelable>(SavedState::class.java.classLoader),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls<SavedState>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator
        }
    }

    // Properties

    private val styleSheetLazy: Lazy<StyleSheet> =
        if (isInEditMode) {
            // In the layout editor preview Koin is not used, and a StyleSheet is built from the
            // context instead.
            lazy { StyleSheet(context) }
        } else {
            // At runtime the named STYLESHEET binding is injected lazily without synchronization,
            // so nothing is resolved until the first color or font lookup.
            inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
        }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    /**
     * First access triggers resolution; updateColors and updateFonts are the readers, both first
     * called from init.
     */
    private val styleSheet: StyleSheet by styleSheetLazy

    /**
     * Inflated into this layout at construction, before init runs, since init and every observer
     * below read it.
     */
    internal val binding = MaskedInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Setting type reruns updateColors through TypeObserver; the initial Text value does not,
     * because ObservableProperty only calls afterChange on assignment.
     */
    private var type: Type.Text by TypeObserver(Type.Text, this)
    /**
     * The delegate stores newValue before calling the block, so updateColors already sees the new
     * error and picks errorBackground whenever it is non-null.
     */
    var error: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        updateColors()
        binding.textInput.error = newValue
    }
    var hint: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        binding.editText.hint = newValue
    }
    var prefix: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        binding.textInput.prefixText = newValue
    }
    /**
     * Font keys start as TitleSmall and BodySmall; their initial values trigger nothing, so init
     * calls updateFonts itself.
     */
    var font: CommonFontKey by TitleFontObserver(CommonFontKey.TitleSmall, this)
    var errorFont: CommonFontKey by BodyFontObserver(CommonFontKey.BodySmall, this)
    var mask: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        binding.editText.setMask(newValue ?: "")
    }

    init {
        // Lets onSaveInstanceState run for this view; Android only saves view state when the view
        // also has an id.
        isSaveEnabled = true

        binding.textInput.setEndIconOnClickListener(ClearTextClickListener(this))

        // Done is the configured action and onEnter does nothing, so pressing Done is consumed; a
        // listener set later through setOnEditorActionListener replaces this one, as an EditText
        // holds a single editor action listener.
        binding.editText.configureEditText(EditorInfo.IME_ACTION_DONE) {}

        // The !! throws at construction if the text input has no hint view with this id. A parent
        // casts its children's LayoutParams to its own type, so each view here gets the params
        // class its parent expects.
        binding.textInput.findViewById<AppCompatTextView>(R.id.text_view_hint)!!.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            ).apply {
                marginEnd = 8.dpToPx()
            }
            gravity = Gravity.CENTER
            setElegantTextHeight(true)
        }

        binding.textInput.findViewById<CheckableImageButton>(R.id.text_input_start_icon_view).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ).apply {
                marginEnd = 12.dpToPx()
                marginStart = 24.dpToPx()
            }
        }

        binding.textInput.findViewById<CheckableImageButton>(R.id.text_input_end_icon).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            ).apply {
                marginEnd = 12.dpToPx()
                marginStart = 24.dpToPx()
            }
        }

        // Shows the clear icon only when there is text; the afterTextChanged listener below keeps
        // this in step on later edits.
        binding.textInput.isEndIconVisible = !binding.editText.text.isNullOrEmpty()

        // Attributes are read by index into StyleableAttributes.CommonInput: 0 text, 1 hint, 3
        // error, 4 prefix.
        val attributes = context.obtainStyledAttributes(
            attrs,
            StyleableAttributes.CommonInput,
            0,
            0,
        )

        // The text listener is attached only after this, so setText here does not run it; hint,
        // error and prefix assignments each fire their observers.
        setText(attributes.getString(0))
        hint = attributes.getString(1)
        error = attributes.getString(3)
        prefix = attributes.getString(4)

        // A TypedArray must be recycled once read, and none of its values are used afterward.
        attributes.recycle()

        // Each text change recolors the border, which depends on whether the text is blank, and
        // shows the clear icon only for non-empty text.
        binding.editText.addTextChangedListener(
            afterTextChanged = {
                updateColors()
                binding.textInput.isEndIconVisible = !it.isNullOrEmpty()
            },
            onTextChanged = { _, _, _, _ -> },
            beforeTextChanged = { _, _, _, _ -> },
        )

        // Applies the full styling once, covering the case where no observer fired during init,
        // such as when no error attribute is given.
        updateColors()
        updateFonts()
    }

    // Methods & Functionality

    fun updateColors() {
        // Blank text, null or whitespace only, keeps the unfocused border at type.border;
        // otherwise it uses borderTextPresent. Example: three spaces count as blank here, yet the
        // end icon check uses isNullOrEmpty and still shows the icon.
        val unselectedBorder = binding.editText.text?.toString().isNullOrBlank()

        binding.textInput.setBoxStrokeColorStateList(
            if (unselectedBorder) {
                // A ColorStateList takes the first state set that matches, so order matters:
                // focused or hovered wins, a disabled field gets a transparent border, and the
                // empty set catches every remaining case, the enabled unfocused one.
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_focused),
                        intArrayOf(android.R.attr.state_hovered),
                        intArrayOf(-android.R.attr.state_enabled),
                        IntArray(0),
                    ),
                    intArrayOf(
                        styleSheet.colorFor(type.borderSelected),
                        styleSheet.colorFor(type.borderSelected),
                        Color.TRANSPARENT,
                        styleSheet.colorFor(type.border),
                    ),
                )
            } else {
                // Same table, differing only in the default entry used when the field holds
                // visible text.
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_focused),
                        intArrayOf(android.R.attr.state_hovered),
                        intArrayOf(-android.R.attr.state_enabled),
                        IntArray(0),
                    ),
                    intArrayOf(
                        styleSheet.colorFor(type.borderSelected),
                        styleSheet.colorFor(type.borderSelected),
                        Color.TRANSPARENT,
                        styleSheet.colorFor(type.borderTextPresent),
                    ),
                )
            },
        )
        // The error border, error icon and error text all share errorBorder.
        binding.textInput.setBoxStrokeErrorColor(
            ColorStateList.valueOf(
                styleSheet.colorFor(type.errorBorder),
            ),
        )
        binding.textInput.setErrorIconTintList(
            ColorStateList.valueOf(
                styleSheet.colorFor(type.errorBorder),
            ),
        )
        binding.textInput.setErrorTextColor(
            ColorStateList.valueOf(
                styleSheet.colorFor(type.errorBorder),
            ),
        )
        binding.textInput.setEndIconTintList(
            ColorStateList.valueOf(
                styleSheet.colorFor(type.textColor),
            ),
        )
        // The box background tracks error, using errorBackground for any non-null message.
        if (error == null) {
            binding.textInput.setBoxBackgroundColor(styleSheet.colorFor(type.background))
        } else {
            binding.textInput.setBoxBackgroundColor(styleSheet.colorFor(type.errorBackground))
        }
        binding.editText.setTextColor(styleSheet.colorFor(type.textColor))
        binding.editText.setHintTextColor(styleSheet.colorFor(type.textHintColor))
        binding.textInput.setPrefixTextColor(
            ColorStateList.valueOf(
                styleSheet.colorFor(type.textColor),
            ),
        )

        // Runs last so the disabled colors override the background, text and prefix colors set
        // above, whatever the error state.
        if (!isEnabled) {
            binding.textInput.setBoxBackgroundColor(styleSheet.colorFor(type.disabledBackground))
            binding.editText.setTextColor(styleSheet.colorFor(type.disabledText))
            binding.textInput.setPrefixTextColor(
                ColorStateList.valueOf(
                    styleSheet.colorFor(type.disabledText),
                ),
            )
        }
    }

    fun updateFonts() {
        // The input text and the hint view share font, and only the error view uses errorFont; the
        // !! lookups throw if the layout lacks these ids.
        binding.editText.applyFont(styleSheet.fontFor(font))
        binding.root.findViewById<TextView>(R.id.error)!!.applyFont(styleSheet.fontFor(errorFont))
        binding.root.findViewById<TextView>(R.id.text_view_hint)!!
            .applyFont(styleSheet.fontFor(font))
    }

    fun setSelection(index: Int) {
        // Passed straight to the EditText, which throws IndexOutOfBoundsException if index lies
        // outside the current text.
        binding.editText.setSelection(index)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // Only the text is saved for this view, since dispatchSaveInstanceState excludes the
        // children.
        return SavedState(superState, binding.editText.text?.toString())
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A SavedState unwraps to the superState it was built with; any other Parcelable is passed
        // to super unchanged.
        super.onRestoreInstanceState((state as? SavedState)?.superState?.let { return@let it } ?: state)

        // Anything other than a SavedState yields a null text, which setText turns into an empty
        // field; updateColors then refreshes the border for the restored text.
        setText((state as? SavedState)?.text)
        invalidate()
        updateColors()
    }

    /**
     * Saves and restores only this view's own state, not the children's; the inner views repeat
     * the same ids in every CommonInput, and the text travels in SavedState instead.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) =
        dispatchFreezeSelfOnly(container)

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) =
        dispatchThawSelfOnly(container)

    override fun setEnabled(enabled: Boolean) {
        // The inner text input layout gets the same flag, and updateColors then applies or lifts
        // the disabled colors.
        super.setEnabled(enabled)
        binding.textInput.isEnabled = enabled
        updateColors()
    }

    fun getText(): String {
        return binding.editText.text.toString()
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.editText.setOnEditorActionListener(listener)
    }

    /**
     * A null text becomes an empty field, so getText afterwards returns an empty string.
     */
    fun setText(text: String?) {
        binding.editText.setText(text ?: "")
    }

    fun setInputType(type: InputType) {
        // Maps the app's InputType to Android input type flags; the assignment below replaces any
        // earlier flags, including the multi-line flag that configureEditText added in init.
        val typeInt = when (type) {
            InputType.TEXT -> android.text.InputType.TYPE_CLASS_TEXT
            InputType.EMAIL_ADDRESS -> android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            InputType.PHONE -> android.text.InputType.TYPE_CLASS_PHONE
            InputType.NUMBER -> android.text.InputType.TYPE_CLASS_NUMBER
            InputType.PERSON_NAME -> android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                android.text.InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            InputType.PASSWORD -> android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            InputType.URI -> android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_VARIATION_URI
            InputType.POSTAL_CODE -> android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                android.text.InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        }
        binding.editText.inputType = typeInt

        with(binding.editText) {
            // Multi-line text input without an editor action
            if (type == InputType.TEXT) {
                // Runs after inputType is assigned so the multi-line flag it ORs in survives, and
                // before maxLines is set below, since it resets maxLines to Int.MAX_VALUE; with a
                // null onEnter its listener never consumes an action.
                configureEditText(EditorInfo.IME_ACTION_NONE, null)
            }

            // TEXT becomes a text area of 5 to 10 lines, while other types keep their previous
            // maxLines. Example: calling setInputType with TEXT and then NUMBER leaves maxLines at
            // 10.
            minLines = when (type) {
                InputType.TEXT -> 5 // Set default minimum lines for the text area
                else -> 1
            }
            when (type) {
                InputType.TEXT -> 10 // Set default maximum lines for the text area
                else -> null
            }?.let { maxLines = it }

            // Adjust gravity based on the input type
            gravity = when (type) {
                InputType.TEXT -> Gravity.TOP
                else -> Gravity.CENTER_VERTICAL
            }
        }
    }

    companion object {
        /**
         * Sets the IME action, keeps line wrapping and unlimited lines, and installs a listener
         * that handles only the configured action. Later assignments of inputType or maxLines
         * overwrite what this sets, so callers that need other values set them afterward, as
         * setInputType does.
         */
        fun EditText.configureEditText(
            imeOptions: Int,
            onEnter: (() -> Unit)?,
        ) {
            this.imeOptions = imeOptions
            inputType = inputType or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE

            // Turning off horizontal scrolling makes long text wrap onto new lines.
            setHorizontallyScrolling(false)
            maxLines = Int.MAX_VALUE

            // The action the field was set up with runs onEnter and is consumed; any other action
            // keeps the default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == imeOptions && onEnter != null) {
                    onEnter()
                    true
                } else {
                    false
                }
            }
        }
    }
}
