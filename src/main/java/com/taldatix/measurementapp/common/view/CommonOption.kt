/*
 * Provides one selectable option view that looks like either a radio button or a checkbox, chosen
 * by type, with a single shared checked flag. The inflated layout holds both a checkbox and a
 * radio button. updateVisuals shows only the one matching type and gives both a freshly built
 * OptionDrawable, which paints the current checked state using colors and sizes from the
 * StyleSheet. Assigning isChecked or type always re-runs updateVisuals, the latter through
 * TypeChangeObserver. The checked flag survives recreation through SavedState, while the child
 * buttons' own states are not dispatched.
 */
package com.taldatix.measurementapp.common.view

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatDrawableManager
import app.ui.binding.CheckRadioBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import dialog.StyleSheet
import app.lifecycle.util.dpToPx
import app.lifecycle.util.getDensity


class CommonOption(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Layout previews have no Koin graph, so a preview StyleSheet is built there; at run time the
     * sheet is fetched from Koin under the STYLESHEET qualifier on first access. The NONE mode
     * skips synchronization, so it must only be read from one thread.
     */
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { StyleSheet.preview(context) }
    } else {
        lazy(LazyThreadSafetyMode.NONE) { get<StyleSheet>(CommonDependency.STYLESHEET) }
    }
    private val binding: CheckRadioBinding

    /**
     * code links the integer from the XML type attribute to a subtype; both subtypes use the same
     * two border colors.
     */
    sealed class Type(
        val borderColor: CommonColorKey,
        val selectedBorderColor: CommonColorKey,
        val code: Int) {
        object RadioType: Type(
            borderColor = CommonColorKey.OptionBorder,
            selectedBorderColor = CommonColorKey.OptionBorderSelected,
            code = 1
        )
        object CheckboxType: Type(
            borderColor = CommonColorKey.OptionBorder,
            selectedBorderColor = CommonColorKey.OptionBorderSelected,
            code = 2
        )
    }

    /**
     * Fires whenever the user toggles the option
     */
    private var checkedChangeListener: ((checked: Boolean) -> Unit)? = null

    /**
     * With attachToRoot false, inflate returns the layout's own root, which is then added and
     * bound; with true it would return this FrameLayout, and the binding would be built from the
     * wrong view.
     */
    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.check_radio, this, false)
        addView(contentView)
        binding = CheckRadioBinding.bind(contentView)
    }

    /**
     * The setter writes both buttons so they stay in step, which is why the getter can require
     * both. Every assignment rebuilds the drawables through updateVisuals, even when the value is
     * unchanged.
     */
    var isChecked: Boolean
        get() = binding.checkbox.isChecked && binding.radio.isChecked
        set(value) {
            with(binding) {
                checkbox.isChecked = value
                radio.isChecked = value
            }

            updateVisuals(type)
        }

    /**
     * Initialized after the first init block and before the second, so it exists when the second
     * block calls isChecked's setter, which reads type.
     */
    var type: Type by TypeChangeObserver(Type.RadioType, this)

    init {
        with(binding){
            // A toggle on either button writes both through isChecked, so the other button's
            // listener fires too. Only the visible button forwards to checkedChangeListener, so
            // each change is reported once. Re-assigning the same value inside a listener does not
            // notify again.
            radio.setOnCheckedChangeListener { _, checked ->
                isChecked = checked
                if (radio.visibility == VISIBLE) checkedChangeListener?.invoke(checked)
            }
            checkbox.setOnCheckedChangeListener { _, checked ->
                isChecked = checked
                if (checkbox.visibility == VISIBLE) checkedChangeListener?.invoke(checked)
            }
            // The box is drawn by the buttonDrawable assigned in updateVisuals, so the checkbox's
            // icon drawable is cleared.
            checkbox.buttonIconDrawable = null
        }

        // Index 0 supplies the initial checked flag and index 1 the type code. A missing type
        // falls back to RadioType's code 1, and any code other than 1 or 2 throws from error(),
        // failing inflation. Setting isChecked draws with the default RadioType, then assigning
        // type redraws through TypeChangeObserver.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CommonOption, 0, 0)
        isChecked = attributes.getBoolean(0, false)
        val typeCode = attributes.getInt(1, Type.RadioType.code)
        type = when (typeCode) {
            Type.RadioType.code -> Type.RadioType
            Type.CheckboxType.code -> Type.CheckboxType
            else -> error("Invalid type: $typeCode")
        }
        attributes.recycle()
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    fun setOnCheckedChangeListener(checkedChangeListener: (Boolean) -> Unit) {
        this.checkedChangeListener = checkedChangeListener
    }

    /**
     * writeToParcel writes the parent state first and then 1 or 0. createFromParcel reads them
     * back in that same order, so both sides must change together.
     */
    class SavedState(
        val parentState: Parcelable?,
        val checked: Boolean
    ) : View.BaseSavedState(parentState) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(parentState, flags)
            dest.writeInt(if (checked) 1 else 0)
        }

        /**
         * A very simple implementation of [Parcelable.Creator]
         */

        companion object CREATOR: Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                // readInt() != 0 turns the stored 1 or 0 back into the checked flag.
                return SavedState(parcel.readParcelable(SavedState::class.java.classLoader), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * GONE hides the non-matching button without taking space and stops its listener from
     * forwarding. Both buttons get new drawables built from the current isChecked, because an
     * OptionDrawable keeps its checked value for life.
     */
    fun updateVisuals(type: Type) {
        with(binding) {
            checkbox.visibility = if (type == Type.CheckboxType) VISIBLE else GONE
            radio.visibility =  if (type == Type.RadioType) VISIBLE else GONE

            checkbox.buttonDrawable = OptionDrawable(checked = isChecked, type = Type.CheckboxType)
            radio.buttonDrawable = OptionDrawable(checked = isChecked, type = Type.RadioType)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState(parentState = superState, checked = isChecked)
    }

    /**
     * If state is not a SavedState, it goes to the parent unchanged and the option becomes
     * unchecked, since savedState?.checked == true is false for null.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = (state as? SavedState)
        val superState = if (savedState != null) savedState.superState ?: state else state
        super.onRestoreInstanceState(superState)

        isChecked = savedState?.checked == true
        invalidate()
    }

    /**
     * Only this view's own state is frozen and thawed, so the child buttons' states are never
     * stored under their view ids. Several instances inflating the same layout therefore don't
     * share entries, and checked comes solely from SavedState.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable?>?) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>?) {
        dispatchThawSelfOnly(container)
    }

    /**
     * Both sizes are the StyleSheet's XS value scaled by densityDpi / DENSITY_DEFAULT. For
     * example, at 480 dpi (factor 3) an XS of 16 gives 48 px.
     */
    @Suppress("PrivatePropertyName")
    inner class OptionDrawable(val checked: Boolean, val type: Type): Drawable() {
        /**
         * The height of the checkbox shape
         */
        private val outerSize: Float = Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * styleSheet.resolveDimensionSize(CommonDimensionSize.XS)
        /**
         * The width of the checkbox shape and the diameter of the radio circle
         */
        private val innerSize: Float = Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * styleSheet.resolveDimensionSize(CommonDimensionSize.XS)

        /**
         * RestrictedApi is suppressed because AppCompatDrawableManager is a library-internal
         * class. The icon is loaded once per drawable.
         */
        @SuppressLint("RestrictedApi")
        private val checkmark: Drawable = AppCompatDrawableManager.get().getDrawable(context, R.drawable.ic_check)

        /**
         * checked and type are fixed per instance, so a drawable only ever runs one branch, and
         * the style, stroke and xfermode that branch leaves on this shared Paint carry over to its
         * next draw.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        private val paint: Paint = Paint()

        override fun draw(canvas: Canvas) {

            val type = type
            val checked = checked

            val paint = paint

            val innerSize: Float = innerSize

            when (type) {
                is Type.RadioType -> {
                    // Unchecked radio is a filled disc (the Paint's default FILL style) of
                    // diameter innerSize, centered in bounds.
                    if (!checked) {
                        paint.color = styleSheet.resolveNormalColor(type.borderColor)
                        canvas.drawCircle(bounds.width() / 2f, bounds.height() / 2f, innerSize / 2f, paint)
                    } else {
                        paint.color = styleSheet.resolveNormalColor(type.selectedBorderColor)
                        paint.style = Paint.Style.STROKE
                        paint.strokeWidth = getDensity() * 2f
                        canvas.drawCircle(bounds.width() / 2f, bounds.height() / 2f, innerSize / 2f - getDensity() * 2f, paint)

                        paint.color = styleSheet.resolveNormalColor(type.selectedBorderColor)
                        paint.style = Paint.Style.FILL_AND_STROKE
                        paint.strokeWidth = getDensity() * 0f
                        canvas.drawCircle(bounds.width() / 2f, bounds.height() / 2f, innerSize / 4, paint)
                    }
                }
                is Type.CheckboxType -> {
                    val outerSize: Float = this.outerSize
                    // Unchecked checkbox is a rounded rectangle innerSize wide and outerSize tall,
                    // centered, with corner radii of 4 × densityDpi / DENSITY_DEFAULT.
                    @Suppress("KotlinConstantConditions")
                    if (!checked ) {
                        paint.color = styleSheet.resolveNormalColor(type.borderColor)
                        canvas.drawRoundRect(bounds.width()/2f - innerSize/2f, bounds.height()/2f - outerSize/2f, bounds.width()/2f + innerSize/2f, bounds.height()/2f + outerSize/2f, Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 4, Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 4, paint)
                    } else {
                        // The float box is rounded outward to whole pixels, because Drawable
                        // bounds take an integer Rect.
                        val r = RectF(
                            /*left = */bounds.width()/2 - innerSize/2f,
                            /*top = */ bounds.height()/2f - outerSize/2f,
                            /*right = */ bounds.width()/2f + innerSize/2f,
                            /*bottom = */ bounds.height()/2f + outerSize/2f)
                        val rec = Rect()
                        r.roundOut(rec)
                        checkmark.bounds = rec
                        checkmark.draw(canvas)

                        // The checkmark is drawn first. The rounded rect then uses SRC_OUT, which
                        // keeps the box color only where the canvas had no pixels and clears the
                        // checkmark's pixels inside the box.
                        paint.color = styleSheet.resolveNormalColor(type.selectedBorderColor)
                        // Drawable has no setLayerType, so this call goes to the enclosing
                        // CommonOption and gives the blend a hardware layer to work on.
                        setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                        canvas.drawRoundRect(
                            /*left =*/bounds.width()/2f-innerSize/2f+0,
                            /*top =*/ bounds.height()/2f-outerSize/2f+0,
                            /*right =*/ bounds.width()/2f+innerSize/2f-0,
                            /*bottom =*/ bounds.height()/2f+outerSize/2f-0,
                            /*rx =*/ Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 4,
                            /*ry =*/ Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 4, paint)
                    }
                }
            }
        }

        /**
         * Alpha and color filter requests have no effect; colors come only from the StyleSheet.
         */
        override fun setAlpha(alpha: Int) {}

        override fun getOpacity() = PixelFormat.OPAQUE
        override fun setColorFilter(colorFilter: ColorFilter?) {}

        /**
         * The intrinsic size is square, the M dimension passed through dpToPx. draw centers the
         * XS-based shape inside whatever bounds result.
         */
        override fun getIntrinsicWidth(): Int {
            return (styleSheet.resolveDimensionSize(CommonDimensionSize.M).dpToPx())
        }

        override fun getIntrinsicHeight(): Int {
            return (styleSheet.resolveDimensionSize(CommonDimensionSize.M).dpToPx())
        }
    }
}
