/*
 * Builds a selectable option row as a FrameLayout that inflates OptionRowBinding and keeps its
 * checked state, type, font and text in delegated properties. A tap on the row toggles isChecked,
 * and changes from the inner option control are copied back into isChecked. updateViews pushes the
 * checked state and type into the child views, sets a fresh drawable on the icon and then calls
 * updateTextColor. Colors, fonts and dimensions are all resolved from a StyleSheet. Only the super
 * state and the checked flag are saved, and the child views' own state is never dispatched.
 */
package com.taldatix.measurementapp.common.view

import app.ui2.onClick

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionKey
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import app.ui.binding.OptionRowBinding
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import app.ui2.CheckedProperty
import app.ui2.FontKeyProperty
import app.ui2.TextProperty
import app.ui2.ViewStateProperty
import app.lifecycle.util.applyFont
import app.lifecycle.util.dpToPx

class CommonOptionBox(context: Context) : FrameLayout(context, null), KoinComponent {
    // Layout previews build the stylesheet from the context instead of resolving it through Koin.
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { StyleSheet(context) }
    } else {
        // Outside edit mode, the stylesheet is fetched from Koin with the STYLESHEET qualifier on
        // first use, and the lazy value is not synchronized.
        lazy(LazyThreadSafetyMode.NONE) { getKoin().get<StyleSheet>(CommonDependency.STYLESHEET) }
    }

    private val checkedProperty = CheckedProperty(this)
    var isChecked: Boolean by checkedProperty

    /**
     * The type starts as RADIO and is replaced by the styled-attribute value during init.
     */
    private val typeProperty = ViewStateProperty(Type.Radio.RADIO, this)
    var type: Type by typeProperty

    private val fontProperty =
        FontKeyProperty(CommonFontKey.TitleSmall, this)
    var font: CommonFontKey by fontProperty

    private val textProperty = TextProperty(this)
    var text: String? by textProperty

    var checkedChangedListener: CheckedChangedListener? = null

    /**
     * Whether one option of a list of boxes can be chosen (radio buttons) or any number
     * (checkboxes), with the box [type] that shows it.
     */
    enum class SelectionType(val type: Type) {
        Radio(Type.Radio.RADIO),
        Checkbox(Type.Checkbox.CHECKBOX),
    }

    fun interface CheckedChangedListener {
        fun onChanged(checked: Boolean)
    }

    /**
     * The binding must be declared before init because property initializers run in order and init
     * uses it. The view is inflated with attachToRoot false and is then added explicitly.
     */
    internal val binding = let {
        OptionRowBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        ).also {
            addView(it.root)
        }
    }

    init {
        val layout = binding.root

        // A tap anywhere on the root flips the checked state.
        layout.onClick {
            isChecked = !isChecked
        }

        // The listener's argument is the inner control's new checked value, which is mirrored into
        // isChecked.
        binding.option.setOnCheckedChangeListener {
            isChecked = it
        }

        // No AttributeSet is passed, so no XML attributes are read here and each getter's default
        // applies when the styleable has no value. Indexes 0, 1 and 2 are read as checked, text
        // and type.
        context.obtainStyledAttributes(
            null, R.styleable.CommonOptionBox,
            0, 0
        ).also {
            isChecked = it.getBoolean(0, false)

            // Code 1 resolves to RADIO and code 2 to CHECKBOX. Any other code throws
            // IllegalStateException through error.
            val resolvedType = when (val i = it.getInt(2, Type.Radio.RADIO.code)) {
                Type.Radio.RADIO.code -> Type.Radio.RADIO
                Type.Checkbox.CHECKBOX.code -> Type.Checkbox.CHECKBOX
                else -> error("Invalid type: $i")
            }
            type = resolvedType

            text = it.getString(1)

            // The TypedArray is recycled only after all three reads, because it must not be read
            // after recycling.
            it.recycle()
        }

        binding.option.isChecked = isChecked
        updateViews()

        binding.titleText.text = text
    }

    /**
     * Each property is read once into a local, so every child sees the same values.
     */
    fun updateViews() {
        val isChecked = isChecked
        val type = type

        binding.option.isChecked = isChecked
        // Type is an abstract class rather than a sealed one, so this needs an else branch. Only
        // the RADIO and CHECKBOX instances match, by identity, and any other instance, even a new
        // Radio, throws.
        binding.option.type = when (type) {
            Type.Radio.RADIO -> CommonOption.Type.RadioType
            Type.Checkbox.CHECKBOX -> CommonOption.Type.CheckboxType
            else -> throw NoWhenBranchMatchedException()
        }
        // A new drawable is built on each call because it captures checked and type at
        // construction.
        binding.icon.setImageDrawable(OptionDrawable(isChecked, type))
        updateTextColor()
    }

    /**
     * The font is reapplied as well, and the text color is the selected key when checked. For
     * example, a checked RADIO uses OptionTextSelected and an unchecked one uses OptionText.
     */
    fun updateTextColor() {
        val isChecked = isChecked
        val type = type

        binding.titleText.run {
            applyFont(styleSheet.resolveFont(font))

            setTextColor(
                styleSheet.resolveNormalColor(
                    if (isChecked) {
                        type.selectedTextColor
                    } else {
                        type.textColor
                    }
                )
            )
        }
    }

    /**
     * If the state is not a SavedState, the whole state goes to super and isChecked is reset to
     * false.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as? SavedState

        super.onRestoreInstanceState(savedState?.superState ?: state)

        isChecked = savedState?.checked ?: false

        invalidate()
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState(), isChecked)
    }

    /**
     * Only this view's own state is thawed and children are skipped, so the checked value comes
     * solely from SavedState.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    /**
     * Only this view's own state is frozen, and the inner option control's state is not stored in
     * the container.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    /**
     * Draws a rounded border in the border color and then fills an inset rounded rectangle in the
     * background color. Alpha and color filters are ignored, and the drawable always reports
     * itself as opaque.
     */
    inner class OptionDrawable(private val checked: Boolean, private val type: Type) :
        Drawable() {
        private val paint = Paint()

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        override fun getOpacity(): Int {
            return PixelFormat.OPAQUE
        }

        override fun draw(canvas: Canvas) {
            // Both dimensions are resolved again on every draw and converted from dp to pixels.
            val buttonRadius = dpToPx(styleSheet.resolveDimension(CommonDimensionKey.ButtonRadius))
            val borderWidth = dpToPx(styleSheet.resolveDimension(CommonDimensionKey.BorderWidth))

            val right = bounds.width().toFloat()
            val bottom = bounds.height().toFloat()

            paint.color =
                styleSheet.resolveNormalColor(if (checked) type.selectedBorderColor else type.borderColor)

            canvas.drawRoundRect(
                0f,
                0f,
                right,
                bottom,
                buttonRadius.toFloat(),
                buttonRadius.toFloat(),
                paint
            )

            // The content is inset by the border width on all sides, and its radius shrinks by the
            // same amount. For example, with 100×40 bounds, a radius of 8 and a border of 1, the
            // outer rectangle is (0,0)-(100,40) with radius 8 and the inner one is (1,1)-(99,39)
            // with radius 7.
            val contentRight = right - borderWidth
            val contentBottom = bottom - borderWidth
            val contentRadius = buttonRadius - borderWidth

            paint.color =
                styleSheet.resolveNormalColor(
                    if (checked) {
                        type.selectedBackgroundColor
                    } else {
                        type.backgroundColor
                    }
                )

            canvas.drawRoundRect(
                borderWidth.toFloat(),
                borderWidth.toFloat(),
                contentRight,
                contentBottom,
                contentRadius.toFloat(),
                contentRadius.toFloat(),
                paint
            )
        }
    }

    /**
     * writeToParcel writes the parent state and then the checked flag as 1 or 0. createFromParcel
     * must read them back in that same order, treating any nonzero int as checked.
     */
    class SavedState(val parentState: Parcelable?, val checked: Boolean) : BaseSavedState(parentState) {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(parentState, flags)
            out.writeInt(if (checked) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(`in`: Parcel): CommonOptionBox.SavedState {
                return CommonOptionBox.SavedState(
                    `in`.readParcelable(SavedState::class.java.classLoader),
                    `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each Type holds normal and selected color keys for the background, border and text, plus the
     * integer code that is matched against the styled attribute. RADIO and CHECKBOX use the same
     * color keys and differ only in code, 1 versus 2.
     */
    abstract class Type(
        val backgroundColor: CommonColorKey,
        val borderColor: CommonColorKey,
        val textColor: CommonColorKey,
        val selectedBackgroundColor: CommonColorKey,
        val selectedBorderColor: CommonColorKey,
        val selectedTextColor: CommonColorKey,
        val code: Int,
    ) {
        class Radio(
            backgroundColor: CommonColorKey,
            borderColor: CommonColorKey,
            textColor: CommonColorKey,
            selectedBackgroundColor: CommonColorKey,
            selectedBorderColor: CommonColorKey,
            selectedTextColor: CommonColorKey,
            code: Int,
        ) : Type(
            backgroundColor,
            borderColor,
            textColor,
            selectedBackgroundColor,
            selectedBorderColor,
            selectedTextColor,
            code
        ) {
            companion object {
                val RADIO =
                    Radio(
                        CommonColorKey.OptionBackground,
                        CommonColorKey.OptionBorder,
                        CommonColorKey.OptionText,
                        CommonColorKey.OptionBackgroundSelected,
                        CommonColorKey.OptionBorderSelected,
                        CommonColorKey.OptionTextSelected,
                        1
                    )
            }
        }

        class Checkbox(
            backgroundColor: CommonColorKey,
            borderColor: CommonColorKey,
            textColor: CommonColorKey,
            selectedBackgroundColor: CommonColorKey,
            selectedBorderColor: CommonColorKey,
            selectedTextColor: CommonColorKey,
            code: Int,
        ) : Type(
            backgroundColor,
            borderColor,
            textColor,
            selectedBackgroundColor,
            selectedBorderColor,
            selectedTextColor,
            code
        ) {
            companion object {
                val CHECKBOX =
                    Checkbox(
                        CommonColorKey.OptionBackground,
                        CommonColorKey.OptionBorder,
                        CommonColorKey.OptionText,
                        CommonColorKey.OptionBackgroundSelected,
                        CommonColorKey.OptionBorderSelected,
                        CommonColorKey.OptionTextSelected,
                        2
                    )
            }
        }
    }
}
