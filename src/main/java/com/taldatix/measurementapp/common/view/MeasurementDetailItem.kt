package com.taldatix.measurementapp.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import app.api2.DefaultLocalizer
import app.api2.Localizer
import app.attribution.createAppTheme
import app.lifecycle.util.dpToPx
import app.measurement.tasks.StringKey
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementkit.viewmodel.style.CommonDimensionSize
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import dialog.StyleSheet
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One measurement feature in a list of features: its icon and title, a subtitle, an info button
 * and a switch that turns the feature on or off. [Listener] hears the taps.
 */
class MeasurementDetailItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), KoinComponent {

    /** Hears the taps on an item, with the feature of the item. */
    interface Listener {
        fun onInfoClicked(featureFlag: MeasurementStateFeatureFlag)

        fun onDisableClicked(featureFlag: MeasurementStateFeatureFlag)

        fun onEnableClicked(featureFlag: MeasurementStateFeatureFlag)
    }

    /** The feature an item stands for, with its title and icon. */
    enum class Type(
        val featureFlag: MeasurementStateFeatureFlag,
        val title: StringKey,
        val image: CommonImageKey,
    ) {
        LanraLix(MeasurementStateFeatureFlag.Microphone, StringKey.MEASUREMENT_FEATURE_AUDIO_RESEARCH_TEXT, CommonImageKey.MicrophoneFeatureInfo),
        OutdoorResearch(MeasurementStateFeatureFlag.Location, StringKey.MEASUREMENT_FEATURE_LOCATION_RESEARCH_TEXT, CommonImageKey.LocationFeatureInfo),
        AdTracking(MeasurementStateFeatureFlag.AdTracking, StringKey.MEASUREMENT_FEATURE_AD_TRACKING_TEXT, CommonImageKey.AdTrackingFeatureInfo),
        AppResearch(MeasurementStateFeatureFlag.AppTracking, StringKey.MEASUREMENT_FEATURE_APP_RESEARCH_TEXT, CommonImageKey.AppTrackingFeatureInfo),
        Notification(MeasurementStateFeatureFlag.Notification, StringKey.MEASUREMENT_FEATURE_NOTIFICATION_TEXT, CommonImageKey.NotificationsFeatureInfo),
    }

    /**
     * On and Off show the switch in that position; Disabled greys the item out and the switch
     * cannot be used.
     */
    enum class State {
        On,
        Off,
        Disabled,
    }

    /** Whether the subtitle is shown under the title. */
    enum class Layout {
        WithSubtitle,
        TitleOnly,
    }

    private val styleSheet: StyleSheet by when {
        isInEditMode -> lazy { createAppTheme(this, context) }
        else -> inject<StyleSheet>(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    }

    private val stringRepository: Localizer by when {
        isInEditMode -> lazy<Localizer> { DefaultLocalizer }
        else -> inject<Localizer>(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    }

    val icon = AppCompatImageView(context)
    val titleText = CommonText(context, null)
    val subtitleText = CommonText(context, null)
    val infoButton = AppCompatImageButton(context)
    val switch = CommonSwitch(context, null)

    private var listener: Listener? = null

    private var itemType: Type = Type.LanraLix

    var layout: Layout by ItemLayoutObserver(Layout.WithSubtitle, this)

    private var itemState: State by ItemStateObserver(State.Off, this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val spacing = styleSheet.dimensionSize(CommonDimensionSize.S).dpToPx()
        setPadding(spacing, spacing, spacing, spacing)

        val iconSize = ICON_SIZE_DP.dpToPx()
        addView(icon, LayoutParams(iconSize, iconSize).apply { marginEnd = spacing })

        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        titleText.font = CommonFontKey.TitleMedium
        subtitleText.font = CommonFontKey.BodySmall
        subtitleText.type = CommonText.TextType.OnSurfaceLight
        texts.addView(titleText)
        texts.addView(subtitleText)
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        infoButton.setImageDrawable(styleSheet.image(CommonImageKey.InfoIcon).drawable)
        infoButton.setBackgroundColor(styleSheet.color(CommonColorKey.Clear))
        infoButton.setOnClickListener { listener?.onInfoClicked(itemType.featureFlag) }
        addView(infoButton, LayoutParams(iconSize, iconSize).apply { marginStart = spacing })

        // A tap asks for the opposite of the current state; the state itself changes only when
        // the screen sets it, so the switch is put back until then.
        switch.setOnClickListener {
            when (itemState) {
                State.On -> listener?.onDisableClicked(itemType.featureFlag)
                State.Off -> listener?.onEnableClicked(itemType.featureFlag)
                State.Disabled -> Unit
            }
            switch.isChecked = itemState == State.On
        }
        addView(switch, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = spacing })

        setType(itemType)
        updateLayout()
        updateState()
    }

    fun setType(type: Type) {
        itemType = type
        titleText.text = stringRepository.format(type.title)
        icon.setImageDrawable(styleSheet.image(type.image).drawable)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSubtitle(subtitle: CharSequence?) {
        subtitleText.text = subtitle
    }

    fun setState(state: State) {
        itemState = state
    }

    /** Shows or hides the subtitle according to [layout]. */
    fun updateLayout() {
        subtitleText.visibility = if (layout == Layout.WithSubtitle) View.VISIBLE else View.GONE
    }

    /** Puts the switch in the position of the state and greys out a disabled item. */
    fun updateState() {
        val state = itemState
        switch.isChecked = state == State.On
        switch.isEnabled = state != State.Disabled
        titleText.type = if (state == State.Disabled) CommonText.TextType.Disabled else CommonText.TextType.OnSurface
        icon.alpha = if (state == State.Disabled) DISABLED_ALPHA else 1f
    }

    private companion object {
        const val ICON_SIZE_DP = 32
        const val DISABLED_ALPHA = 0.4f
    }
}
