package app.prompt

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import org.koin.android.ext.android.inject
import kotlin.reflect.KClass

/**
 * A [BottomSheetDialogFragment] that resolves its delegate from a coordinator or a parent fragment.
 *
 * @param delegateType The [KClass] of the [LifecycleEventListener] implementation this dialog delegates to.
 * @param layoutRes The layout resource ID for the UI associated with this dialog.
 */
abstract class DelegateBottomSheet<Delegate : LifecycleEventListener>(
    private val delegateType: KClass<Delegate>,
    @LayoutRes layoutRes: Int,
) : BottomSheetDialogFragment(layoutRes) {

    lateinit var delegate: Delegate

    private val styleSheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    @Suppress("UNCHECKED_CAST")
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        findDelegate(this, delegateType, context)?.let { delegate = it as Delegate }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // PromptBottomSheetFragment gets its own theme. setStyle must run here, before the dialog
        // is created.
        if (this is PromptBottomSheetFragment<*>) {
            setStyle(STYLE_NORMAL, R.style.RoundedEdgesTheme)
        } else {
            setStyle(STYLE_NORMAL, R.style.RoundedBottomSheetTheme)
        }
    }

    // When full height is requested, expands the sheet and, if [isDraggable] is set,
    // stretches it to match its parent.
    final override fun onStart() {
        super.onStart()
        // Retrieve the BottomSheetDialog and apply custom behaviors if needed
        (requireDialog() as BottomSheetDialog).apply {
            // The sheet view can be missing; size changes are then skipped while expansion still
            // applies.
            val bottomSheet = findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet,
            )
            // The sheet takes the style sheet's background for options, which its texts are coloured
            // for. A tint, as the behavior replaces the sheet's background when it lays it out.
            bottomSheet?.backgroundTintList = ColorStateList.valueOf(styleSheet.color(CommonColorKey.OptionBackground))
            if (isFullHeight()) {
                // Applied on every start, so returning to the fragment re-expands the sheet.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Only the height changes here; behavior.isDraggable is never set by this flag.
                if (isDraggable()) {
                    bottomSheet?.let {
                        val layoutParams = it.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        // Reassigning layoutParams requests a new layout; mutating the object
                        // alone would not trigger one.
                        it.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    // Determines whether the [BottomSheetDialog] should be fully expanded by default
    open fun isFullHeight() = false

    // Whether the fully expanded sheet is stretched to match its parent's height.
    open fun isDraggable() = true
}
