/*
 * A dashboard card that shows prize-draw status, last-interval experience points, measurement
 * progress and a lock badge. The host assigns the public properties, and each observable delegate
 * pushes its new value into the inflated binding. Taps on the two cards go to the optional
 * listener along with whatever onboarding task is assigned at that moment. Because an observable
 * delegate does not run for its initial value, the init block sets the starting chest animation,
 * tint and titles itself.
 */
package com.taldatix.measurementapp.common.view



import app.ui2.onClick
import app.api2.Localizer
import app.attribution.ChestAnimation
import app.attribution.TabSource
import app.gamification.reward.describeReward
import app.measurement.tasks.StringKey
import app.task.TaskItem
import app.ui.binding.LoadingScreenBinding
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.RenderMode
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.reward.PrizeLevel
import com.taldatix.measurementkit.model.reward.PrizePool
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.lanvibex.common.Decimal
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.properties.Delegates

/**
 * Implements KoinComponent so the dependencies below can be injected into a view that is created
 * from XML.
 */
class DashboardMeasurementInfo(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), KoinComponent {

    private val binding: LoadingScreenBinding

    // The layout editor has no Koin graph, so previews build their own instances.
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { StyleSheet(context) }
    } else {
        inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }
    private val stringRepository: Localizer by if (isInEditMode) {
        lazy { Localizer() }
    } else {
        inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    }
    private val resourceProvider: TabSource by inject<TabSource>(
        CommonDependency.APP_RESOURCE_PROVIDER,
        LazyThreadSafetyMode.NONE
    )

    /**
     * Both callbacks receive measurementOnBoardingTask as it is at tap time, which may be null.
     */
    interface DashboardInfoListener {

        fun onMeasurementClick(measurementTask: TaskItem?)

        fun onZenreRixClick(measurementTask: TaskItem?)
    }

    init {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // view needs no further addView call.
        binding = LoadingScreenBinding.inflate(LayoutInflater.from(context), this, true)

        // Starts with the disabled chest, matching the null initial prize pool, since that pool's
        // callback only runs on a later assignment.
        binding.animation.setAnimation(resourceProvider(ChestAnimation.DisabledChest))
        binding.boostLock.imageTintList =
            ColorStateList.valueOf(styleSheet(CommonColorKey.TextOnSurface))
        binding.zenreRixTitle.text = stringRepository(StringKey.PRIZE_DRAW_TITLE)
        binding.scoreTitle.text =
            stringRepository(StringKey.MEDIA_MONITORING_STATUS_LAST_INTERVAL_SCORE_TITLE)

        // These lambdas read infoListener and the task when tapped, not when registered, so both
        // can be assigned after construction.
        binding.cardZenreRix.onClick { infoListener?.onZenreRixClick(measurementOnBoardingTask) }
        binding.cardMeasurement.onClick { infoListener?.onMeasurementClick(measurementOnBoardingTask) }
        binding.animation.setRenderMode(RenderMode.HARDWARE)
    }

    var infoListener: DashboardInfoListener? = null

    /**
     * Runs on every assignment, even an equal one, so the texts and ribbon are always refreshed.
     * The animation restarts only when the value differs by equals: assigning the same Gold pool
     * twice refreshes the texts twice but plays the chest once.
     */
    var eligiblePrizePool: PrizePool? by Delegates.observable(null) { _, oldValue, newValue ->
        val hasChanged = oldValue != newValue

        val zenreRixSubTitleId: StringKey
        val zenreRixAnimation: ChestAnimation
        val ribbonColorKey: CommonImageKey?
        val textType: CommonText.TextType?

        when (newValue?.level) {
            // Only Bronze uses the single-reward subtitle; Silver, Gold and Platinum share the
            // multi-reward one.
            PrizeLevel.Bronze -> {
                ribbonColorKey = CommonImageKey.RibbonBronze
                zenreRixAnimation = ChestAnimation.EnabledChest
                textType = CommonText.TextType.OnBronze
                zenreRixSubTitleId = StringKey.PRIZE_DRAW_SUBTITLE_SINGLE_REWARD
            }
            PrizeLevel.Silver -> {
                ribbonColorKey = CommonImageKey.RibbonSilver
                zenreRixAnimation = ChestAnimation.EnabledChest
                textType = CommonText.TextType.OnSilver
                zenreRixSubTitleId = StringKey.PRIZE_DRAW_SUBTITLE_MULTI_REWARD
            }
            PrizeLevel.Gold -> {
                ribbonColorKey = CommonImageKey.RibbonGold
                zenreRixAnimation = ChestAnimation.EnabledChest
                textType = CommonText.TextType.OnGold
                zenreRixSubTitleId = StringKey.PRIZE_DRAW_SUBTITLE_MULTI_REWARD
            }
            PrizeLevel.Platinum -> {
                ribbonColorKey = CommonImageKey.RibbonPlatinum
                zenreRixAnimation = ChestAnimation.EnabledChest
                textType = CommonText.TextType.OnPlatinum
                zenreRixSubTitleId = StringKey.PRIZE_DRAW_SUBTITLE_MULTI_REWARD
            }
            // Unknown is treated like no pool: disabled chest, a not-yet-available subtitle, and a
            // hidden ribbon and prize title.
            PrizeLevel.Unknown, null -> {
                ribbonColorKey = null
                zenreRixAnimation = ChestAnimation.DisabledChest
                textType = null
                zenreRixSubTitleId = StringKey.NOT_YET_AVAILABLE_TITLE
            }
        }

        binding.subtitleText.text = stringRepository(zenreRixSubTitleId)

        val titleText = binding.zenreRixPrize
        val ribbon = binding.prizeRibbonImage

        // The newValue check lets newValue.prizes be used without a null check. The condition is
        // true for exactly the four known levels.
        if (ribbonColorKey != null && textType != null && newValue != null) {
            ribbon.setImageDrawable(styleSheet.image(ribbonColorKey).drawable)
            ribbon.isVisible = true
            // Only the first prize is described. With an empty prize list the title shows no text
            // but remains visible.
            titleText.text = newValue.prizes.firstOrNull()?.reward?.describeReward(stringRepository)
            titleText.setType(textType)
            titleText.visibility = View.VISIBLE
        } else {
            ribbon.isVisible = false
            titleText.isVisible = false
        }

        if (hasChanged) {
            binding.animation.run {
                setAnimation(resourceProvider(zenreRixAnimation))
                playAnimation()
            }
        }
    }

    /**
     * The detail text stays as the layout defines it until the first assignment, even if that
     * assignment is 0.
     */
    var measurementXP: Int by Delegates.observable(0) { _, _, value ->
        setMeasuredXP(value)
    }

    private fun setMeasuredXP(value: Int) {
        binding.detailText.text =
            ScoreKey.TotalExperiencePointsLastInterval.description(Decimal(value))
    }

    /**
     * Each assignment animates the bar, including one that repeats the current value.
     */
    var measurementProgress: Int by Delegates.observable(0) { _, _, value ->
        binding.progressBar.updateProgress(value, animate = true, invalidate = true)
    }

    /**
     * The initial Disabled state never reaches the progress bar, so its enabled flag comes from
     * the layout until the first assignment.
     */
    var measurementState: MeasurementState by Delegates.observable(
        MeasurementState.Disabled(
            flags = emptySet()
        )
    ) { _, _, value ->
        binding.progressBar.isEnabled = value.isEnabled
    }

    /**
     * The lock badge shows only for a non-null task whose hasLocks() returns true; a null task
     * hides it.
     */
    var measurementOnBoardingTask: TaskItem? by Delegates.observable(null) { _, _, value ->
        val containsLock = value?.hasLocks() == true
        binding.boostLock.isVisible = containsLock
    }
}
