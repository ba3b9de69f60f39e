/*
 * A Material switch whose thumb icon and tint colors come from a style sheet, selected by its Type
 * and its enabled flag. The style sheet is injected through Koin, or built from the context in
 * edit mode. It is first read when the init block assigns type. Assigning type or calling
 * setEnabled reruns updateTint. The checked and enabled flags are saved in SavedState alongside
 * the superclass state.
 */
package com.taldatix.measurementapp.common.view


import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import dialog.StyleSheet
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.google.android.material.materialswitch.MaterialSwitch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.properties.Delegates
import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet

@Suppress("UNUSED")
class CommonSwitch(context: Context, attrs: AttributeSet?): MaterialSwitch(context, attrs),
    KoinComponent
{
    // Resolved on first read, which happens in the init block when type is assigned;
    // LazyThreadSafetyMode.NONE does no synchronization on that first read.
    private val styleSheet: StyleSheet by when {
        isInEditMode -> lazy { StyleSheet(context) }
        else -> inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }

    // The observer runs on every assignment, even of an equal value, so each set repaints the icon
    // and tints.
    var type: Type by Delegates.observable(Type.Standard) { _, _, _ -> updateTint() }

    init {
        // Zeroing these minimums lets the switch take its size from its content and layout rather
        // than inherited minimum sizes.
        minHeight = 0
        switchMinWidth = 0
        switchPadding = 0
        context.obtainStyledAttributes(attrs, R.styleable.CommonSwitch, 0, 0)
            .apply {
                // An absent attribute yields Standard (1). A value of 2 gives Alternate, and any
                // other value throws IllegalStateException during inflation.
                type = when (val value = getInt(R.styleable.CommonSwitch_commonSwitchType_extern, Type.Standard.attrValue)) {
                    Type.Standard.attrValue -> Type.Standard
                    Type.Alternate.attrValue -> Type.Alternate
                    else -> error("Invalid type: $value")
                }
            }
            .recycle()
    }

    // Both types use the same four color keys, so they differ only in attrValue and in the thumb
    // icon chosen by updateTint.
    sealed class Type(
        val onColorKey: CommonColorKey,
        val offColorKey: CommonColorKey,
        val disabledColorKey: CommonColorKey,
        val surfaceColorKey: CommonColorKey,
        val attrValue: Int
    ) {
        data object Standard : Type(
            onColorKey = CommonColorKey.SwitchOn,
            offColorKey = CommonColorKey.SwitchOff,
            disabledColorKey = CommonColorKey.SwitchDisabled,
            surfaceColorKey = CommonColorKey.Surface,
            attrValue = 1,
        )

        data object Alternate : Type(
            onColorKey = CommonColorKey.SwitchOn,
            offColorKey = CommonColorKey.SwitchOff,
            disabledColorKey = CommonColorKey.SwitchDisabled,
            surfaceColorKey = CommonColorKey.Surface,
            attrValue = 2,
        )
    }

    fun updateTint() {
        when (type) {
            Type.Standard -> setThumbIconResource(R.drawable.alert_standard)
            Type.Alternate -> setThumbIconResource(R.drawable.error_switch_indicator)
        }
        // ColorStateList uses the first entry whose states match, so the checked entry must
        // precede the empty catch-all; an unchecked switch falls through to the second color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        // While disabled, both entries resolve to disabledColorKey, so checked and unchecked share
        // one color.
        val colors = intArrayOf(
            styleSheet.resolveNormalColor(
                if (isEnabled) {
                    type.onColorKey
                } else {
                    type.disabledColorKey
                }
            ),
            styleSheet.resolveNormalColor(
                if (isEnabled) {
                    type.offColorKey
                } else {
                    type.disabledColorKey
                }
            ),
        )
        val stateList = ColorStateList(states, colors)
        thumbIconTintList = stateList
        trackTintList = stateList
        trackDecorationTintList = stateList

        // The thumb keeps a single surface color in every state.
        thumbTintList =
            ColorStateList.valueOf(styleSheet.resolveNormalColor(type.surfaceColorKey))
    }

    // Re-tinting is required here because the color pairs in updateTint depend on isEnabled.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateTint()
    }

    override fun onSaveInstanceState(): Parcelable = SavedState(
        wrappedState = super.onSaveInstanceState(),
        checked = isChecked,
        enabled = isEnabled
    )

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a SavedState goes to super unchanged, and both flags below then fall
        // back to false.
        val savedState = (state as? SavedState)?.superState ?: state
        super.onRestoreInstanceState(savedState)
        isChecked = (state as? SavedState)?.checked ?: false
        // Assigning isEnabled goes through setEnabled, which re-tints.
        isEnabled = (state as? SavedState)?.enabled ?: false
        invalidate()
    }

    class SavedState(
        val wrappedState: Parcelable?,
        val checked: Boolean,
        val enabled: Boolean
    ) : BaseSavedState(wrappedState), Parcelable {

        /**
         * Write order must match createFromParcel: wrapped state, then checked, then enabled, each
         * flag as 0 or 1.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(wrappedState, flags)
            dest.writeInt(if (checked) 1 else 0)
            dest.writeInt(if (enabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                // Any nonzero int reads back as true.
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(
                        wrappedState = parcel.readParcelable(SavedState::class.java.classLoader),
                        checked = parcel.readInt() != 0 ,
                        enabled = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

}
