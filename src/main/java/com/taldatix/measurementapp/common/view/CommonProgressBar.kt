package com.taldatix.measurementapp.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.attribution.createAppTheme
import app.callbacks4.PropertyChangeObserver
import app.lifecycle.util.dpToPx
import app.ui2.FieldChangeObserver
import app.ui2.LayoutAnimationObserver
import app.ui2.ProgressAnimationListener
import app.ui2.ProgressBarStylesheetProvider
import app.ui2.ProgressOneObserver
import app.ui2.ProgressStyleObserver
import app.ui2.ProgressZeroObserver
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import app.attribution.ProgressStateObserver
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import kotlin.math.max
import kotlin.math.min

/**
 * A horizontal bar showing [progress] out of [max], with rounded ends. Its colours follow its
 * [progressStyle] and [state], resolved through the style sheet.
 */
class CommonProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs), KoinComponent {

    /**
     * In the layout editor the style sheet is built from the context instead of being injected.
     */
    private val styleSheet: StyleSheet by when {
        isInEditMode -> lazy { createAppTheme(this, context) }
        else -> lazy(LazyThreadSafetyMode.NONE, ProgressBarStylesheetProvider(this, CommonDependency.STYLESHEET))
    }

    /**
     * Whether the bar can be used; a disabled or unavailable bar is drawn in the grey colours of
     * its style.
     */
    sealed class State {
        data object Enabled : State()
        data object Disabled : State()
        data object NotAvailable : State()

        /** How far the bar has got: nothing yet, on its way, or full. */
        sealed class Stage {
            data object Initial : Stage()
            data object Progressing : Stage()
            data object Full : Stage()
        }
    }

    /**
     * The colour pairs of a bar, for the enabled and the disabled state. [fullForeground] replaces
     * the enabled foreground once the bar is full.
     */
    enum class ProgressStyle(
        val background: CommonColorKey,
        val foreground: CommonColorKey,
        val fullForeground: CommonColorKey,
        val disabledBackground: CommonColorKey,
        val disabledForeground: CommonColorKey,
    ) {
        Primary(
            CommonColorKey.ProgressBackgroundPrimary, CommonColorKey.ProgressForegroundPrimary, CommonColorKey.ProgressForegroundPrimary,
            CommonColorKey.ProgressBackgroundDisabled, CommonColorKey.Disabled,
        ),
        Secondary(
            CommonColorKey.ProgressBackgroundSecondary, CommonColorKey.ProgressForegroundSecondary, CommonColorKey.ProgressForegroundSecondary,
            CommonColorKey.ProgressBackgroundDisabled, CommonColorKey.Disabled,
        ),
        Tertiary(
            CommonColorKey.ProgressBackgroundTertiary, CommonColorKey.ProgressForegroundTertiary, CommonColorKey.ProgressForegroundTertiary,
            CommonColorKey.ProgressBackgroundDisabled, CommonColorKey.Disabled,
        ),
        Measurement(
            CommonColorKey.MeasurementProgressEnabledBackground, CommonColorKey.MeasurementProgressEnabledForeground,
            CommonColorKey.MeasurementProgressEnabledFullForeground,
            CommonColorKey.MeasurementProgressDisabledBackground, CommonColorKey.MeasurementProgressDisabledForeground,
        ),
        Poll(
            CommonColorKey.PollVoteProgressEnabledBackground, CommonColorKey.PollVoteProgressEnabledForeground,
            CommonColorKey.PollVoteProgressEnabledForeground,
            CommonColorKey.PollVoteProgressDisabledBackground, CommonColorKey.PollVoteProgressDisabledForeground,
        ),
        Qualifications(
            CommonColorKey.QualificationsProgressBackground, CommonColorKey.QualificationsProgressForeground,
            CommonColorKey.QualificationsProgressForeground,
            CommonColorKey.ProgressBackgroundDisabled, CommonColorKey.Disabled,
        ),
    }

    /** The value of a full bar; the layout's android:max, else 1.0, until set. */
    var max: Double by ProgressOneObserver(this)

    /** The shown value, from 0 to [max]. */
    private var shownProgress: Double by ProgressZeroObserver(this)

    var progressStyle: ProgressStyle by ProgressStyleObserver(ProgressStyle.Measurement, this)

    var state: State by ProgressStateObserver(State.Enabled, this)

    private var stage: Any? by PropertyChangeObserver(State.Stage.Initial, this)

    /** Whether the ends of the bar are rounded. */
    var isRounded: Any? by FieldChangeObserver(this)

    /** Whether the bar is drawn in its tall variant. */
    var isLarge: Any? by LayoutAnimationObserver(this)

    private var animator: ValueAnimator? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        isRounded = true
        context.obtainStyledAttributes(attrs, R.styleable.CommonProgressBar).apply {
            max = getFloat(R.styleable.CommonProgressBar_android_max, 1f).toDouble()
            recycle()
        }
    }

    val progress: Double
        get() = shownProgress

    /**
     * Shows [progress] (clamped to 0..[max]). With [animate] the bar moves there from its current
     * value, quickly when [isQuick]; otherwise it jumps.
     */
    /** Same as [setProgress]; with [invalidate] the bar is also redrawn at once. */
    fun updateProgress(progress: Number, animate: Boolean, invalidate: Boolean) {
        setProgress(progress, animate)
        if (invalidate) invalidate()
    }

    fun setProgress(progress: Number, animate: Boolean = false, isQuick: Boolean = false) {
        val target = min(max(progress.toDouble(), 0.0), max)
        // The running animator sets each of its frames here; only a new value stops it.
        if (animate || animator?.animatedValue != progress.toFloat()) {
            animator?.cancel()
            animator = null
        }
        // A bar already at its target needs no animator; repeated updates with one value start none.
        if (animate && isAttachedToWindow && target != shownProgress) {
            animator = ValueAnimator.ofFloat(shownProgress.toFloat(), target.toFloat()).apply {
                duration = if (isQuick) QUICK_DURATION else DURATION
                interpolator = DecelerateInterpolator()
                addUpdateListener(ProgressAnimationListener(this@CommonProgressBar, true))
                start()
            }
        } else {
            shownProgress = target
            stage = when {
                target <= 0.0 -> State.Stage.Initial
                target >= max -> State.Stage.Full
                else -> State.Stage.Progressing
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        state = if (enabled) State.Enabled else State.Disabled
    }

    /** Applies a new [state]. */
    fun updateState() {
        refresh()
    }

    /** Redraws the bar. */
    fun refresh() {
        invalidate()
    }

    /** Redraws the bar after its progress changed. */
    fun refreshProgress() {
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (if (isLarge == true) LARGE_HEIGHT_DP else HEIGHT_DP).dpToPx()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val style = progressStyle
        val enabled = state == State.Enabled
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = if (isRounded == true) (bottom - top) / 2f else 0f

        paint.color = styleSheet.color(if (enabled) style.background else style.disabledBackground)
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, paint)

        val fraction = if (max > 0.0) (shownProgress / max).coerceIn(0.0, 1.0) else 0.0
        if (fraction > 0.0) {
            paint.color = styleSheet.color(
                when {
                    !enabled -> style.disabledForeground
                    fraction >= 1.0 -> style.fullForeground
                    else -> style.foreground
                }
            )
            // The filled part is at least as wide as it is high, so its rounded end keeps its shape.
            val filled = max((right - left) * fraction.toFloat(), bottom - top)
            rect.set(left, top, min(left + filled, right), bottom)
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    companion object {
        private const val HEIGHT_DP = 8
        private const val LARGE_HEIGHT_DP = 12
        private const val DURATION = 600L
        private const val QUICK_DURATION = 200L
    }
}
