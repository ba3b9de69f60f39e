package app.lambdas

import app.resource.ImageState
import app.resource.ResolvedStyle
import app.resource.ResourceDescriptor
import app.ui.actions.ViewActionHandler
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.common.view.CommonText
import dialog.StyleSheet

/** The style sheet the placeholder's views are drawn with (themed by the placeholder's options). */
internal val DefaultPlaceholder.presenter: StyleSheet
    get() = styleSheet

/** The placeholder's retry action; null when the placeholder offers none. */
internal val DefaultPlaceholder.PlaceholderOptions.onRetry
    get() = callback

/** The image for [key] in [state]. */
internal fun StyleSheet.imageForState(key: ResourceDescriptor, state: ImageState): ResolvedStyle = image(key, state)

/** Restyles the text with [sheet]. */
internal fun CommonText.setStyleSheet(sheet: StyleSheet) {
    styleSheet = sheet
}

/** Restyles the button with [sheet]. */
internal fun CommonButton.setStyleSheet(sheet: StyleSheet) {
    styleSheet = sheet
}

/** Runs [handler] with the tapped view on each tap. */
internal fun CommonButton.setTapListener(handler: ViewActionHandler) = setTapListener { view: android.view.View -> handler(view); Unit }
