/*
 * Shows a circular progress drawable centered inside a custom ViewGroup, and starts or stops its
 * animation as the view attaches, detaches or changes aggregated visibility. Starting is guarded
 * by the `running` flag, so repeated attach or visibility callbacks launch at most one job. Each
 * stop path cancels and clears that job, resets the flag and stops the drawable. The start itself
 * runs in a coroutine on a scope stored in the view's tag, dispatched on
 * Dispatchers.Main.immediate. Measuring makes the single ImageView child a square sized from the
 * style sheet and screen density, and layout centers it.
 */
package com.taldatix.measurementapp.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.lifecycle.util.ContextScope
import app.lifecycle.util.ProgressIndicatorDetachListener
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import dialog.StyleSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProgressIndicatorView(
    context: Context,
    attrs: AttributeSet?
) : ViewGroup(context, attrs), KoinComponent {

    /**
     * Resolved from Koin on first access without synchronization; the init block already reads it
     * while building the drawable's colors, so injection happens during construction.
     */
    private val styleSheet by inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    private val indicatorImage: ImageView
    internal val progressDrawable: CircularProgressDrawable
    /**
     * True from a start in startCollecting until the next stop in onVisibilityAggregated or
     * onDetachedFromWindow; it keeps a second launch from happening while one is active.
     */
    private var running = false
    private var collectJob: Job? = null

    /**
     * Recomputed on every read from density-independent units, e.g. a dimension of 40 at density
     * 2.5 gives 100 px, with toInt truncating any fraction.
     */
    private val circleDiameter: Int
        get() = (styleSheet.dimension(CommonDimensionSize.L) * resources.displayMetrics.density).toInt()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCollecting()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Becoming visible retries the start, while becoming hidden stops exactly as detaching
        // does.
        if (isVisible) {
            startCollecting()
        } else {
            if (running) {
                collectJob?.cancel()
                collectJob = null
                running = false
                progressDrawable.stop()
            }
        }
    }

    fun startCollecting() {
        // Returns without starting if either the view or its window is not VISIBLE, e.g. attaching
        // while GONE does nothing until a later visible callback calls this again.
        if (visibility != VISIBLE || windowVisibility != VISIBLE) return
        if (!running) {
            running = true
            // Reuses the coroutine scope kept in the view's tag, creating it on first use.
            val tag = getTag(123456789)
            val coroutineScope: CoroutineScope
            if (tag is CoroutineScope) {
                coroutineScope = tag
            } else {
                // A tag of any other type is logged and then overwritten by a new scope.
                if (tag != null) {
                    Log.e("ViewScope", "check why the value of KEY_VIEW_SCOPE is ${tag.javaClass.name}")
                }
                // SupervisorJob keeps one failed child from cancelling the scope; Main.immediate
                // runs the launch body at once when already on the main thread.
                val scope = ContextScope(SupervisorJob() + Dispatchers.Main.immediate)
                setTag(123456789, scope)
                if (!isAttachedToWindow) {
                    Log.w(
                        "ViewScope",
                        "Creating a CoroutineScope before ${javaClass.name} attaches to a window. " +
                            "Coroutine jobs won't be canceled if the view has never been attached to a window."
                    )
                }
                // The listener is added only when a scope is created here, so a reused scope from
                // the tag does not add a second one.
                addOnAttachStateChangeListener(ProgressIndicatorDetachListener(this, scope))
                coroutineScope = scope
            }
            // The job is kept so each stop path can cancel it.
            collectJob = coroutineScope.launch {
                progressDrawable.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops before calling super.
        if (running) {
            collectJob?.cancel()
            collectJob = null
            running = false
            progressDrawable.stop()
        }
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centers the child, e.g. a 300x200 view with a 100x100 child lays it out at left 100, top
        // 50, right 200, bottom 150.
        val parentWidth = this.measuredWidth
        val parentHeight = this.measuredHeight

        val childWidth = indicatorImage.measuredWidth
        val childHeight = indicatorImage.measuredHeight

        val left = (parentWidth / 2) - (childWidth / 2)
        val top = (parentHeight / 2) - (childHeight / 2)
        val right = (parentWidth / 2) + (childWidth / 2)
        val bottom = (parentHeight / 2) + (childHeight / 2)

        indicatorImage.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super sets this view's own size from the specs, then the child is forced to an exact
        // square of circleDiameter whatever this view's size is.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        indicatorImage.measure(
            MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY)
        )
    }

    init {
        indicatorImage = ImageView(context)

        progressDrawable = CircularProgressDrawable(context).apply {
            setAlpha(255)
            setStyle(0)
            // The spinner uses both the primary and the secondary progress colors from the style
            // sheet.
            setColorSchemeColors(styleSheet.primaryProgressColor(), styleSheet.secondaryProgressColor())
        }
        indicatorImage.setImageDrawable(progressDrawable)

        // The only child; onMeasure and onLayout work on indicatorImage alone.
        addView(indicatorImage)
    }
}
