/*
 * Shows a task as a card with a title, a description, rewards, an icon, a lock marker, a time chip
 * and a bonus badge. The colours, the strings and the feature flags come from Koin-injected
 * dependencies. The init block inflates the card and applies the fixed styling once. After that,
 * every assignment to task re-runs the companion's bindTask, which reaches into the view's private
 * binding and dependencies to fill in the content.
 */
package com.taldatix.measurementapp.common.view




import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.attribution.ProviderState
import app.api2.Localizer
import app.ui.binding.CardTicketBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import app.task.TaskItem
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import com.google.android.material.shape.ShapeAppearanceModel
import dialog.StyleSheet
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TaskView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    KoinComponent {

    // Layout previews use preview dependencies instead of the injected ones.
    private val styleSheet: StyleSheet by if (isInEditMode) {
        lazy { previewStyleSheet(context) }
    } else {
        inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }

    private val stringRepository: Localizer by if (isInEditMode) {
        lazy { previewStringRepository() }
    } else {
        inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    }
    private val featuresConfiguration: ProviderState by inject<ProviderState>(
        CommonDependency.FEATURES_CONFIGURATION,
        LazyThreadSafetyMode.NONE,
    )

    private val binding: CardTicketBinding
    /**
     * afterChange runs on every assignment, including a repeat of the same task, so each set
     * rebinds the whole card.
     */
    private val taskObserver = object : ObservableProperty<UserTask?>(null) {
        override fun afterChange(property: KProperty<*>, oldValue: UserTask?, newValue: UserTask?) {
            bindTask(this@TaskView, newValue)
        }
    }

    var task by taskObserver

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_task, this, false)
        addView(root)
        binding = CardTicketBinding.bind(root)

        binding.root.setCardBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.CardBackground))

        TextViewCompat.setCompoundDrawableTintList(
            binding.timeInfo,
            ColorStateList.valueOf(styleSheet.resolveNormalColor(CommonColorKey.TextOnSurface)),
        )

        // The corner radius is 8dp converted to pixels using the system's density. For example,
        // 480 dpi gives 480 / 160 * 8 = 24 px.
        binding.image.shapeAppearanceModel = ShapeAppearanceModel()
            .withCornerSize(
                Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8f
            )
        binding.image.setBackgroundColor(styleSheet.resolveNormalColor(CommonColorKey.TaskImageBackground))
    }

    private companion object {
        fun bindTask(view: TaskView, value: UserTask?) {
            // Assigning null returns early, so the card keeps whatever content it last showed.
            if (value == null) return
            val binding = view.binding

            binding.titleText.text = value.title
            binding.subtitleText.text = value.description

            // Running with the view as receiver gives the call access to the view's context and
            // its private stringRepository and styleSheet.
            val rewardViews = view.run {
                createRewardViews(context, stringRepository, styleSheet, value.task)
            }
            binding.rewardsContainer.apply {
                // The old reward views are cleared first, so rebinding replaces the rewards
                // instead of adding to them.
                resetRewards(binding.rewardsContainer, binding.rewardsFlow)
                addRewardViews(rewardViews, binding.rewardsContainer, binding.rewardsFlow)
            }

            binding.icon.setImageDrawable(value.image.drawable)

            // In the start position, 0 means no drawable, so an unlocked task shows no icon beside
            // its title.
            val resInt = if (value.hasLocks) R.drawable.ic_lock else 0
            binding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(resInt, 0, 0, 0)

            binding.timeInfo.run {
                // A null points value hides the chip and also clears its text. Otherwise it shows
                // the value converted with toInt, so 30 becomes "30 min".
                isVisible = value.points != null
                text = value.points?.let { "${it.toInt()} min" }
            }

            binding.boost.run {
                // The badge shows a positive bonus while the membership boost feature is enabled.
                isVisible = value.bonusPercent > 0 && view.featuresConfiguration.membershipBoostEnabled
                // The drawable and label are filled in for any positive bonus, even if the feature
                // flag keeps the badge hidden. For example, a bonus of 15 yields "+15%".
                if (value.bonusPercent > 0) {
                    val drawable = view.styleSheet.resolveDefaultStyle(CommonImageKey.BonusBadge).drawable
                    binding.boostLogo.setImageDrawable(drawable)
                    binding.boostLabel.text = "+${value.bonusPercent}%"
                }
            }
        }
    }
}
