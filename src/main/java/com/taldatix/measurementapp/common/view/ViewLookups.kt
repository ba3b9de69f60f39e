package com.taldatix.measurementapp.common.view

import android.content.Context
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.api2.Localizer
import app.attribution.StatusPeriodView
import app.lifecycle.util.linkifyText
import app.lifecycle.util.applyFont
import app.resource.FontSpec
import app.ui2.EnumMapper
import app.ui2.ViewTypeRegistry
import com.taldatix.measurementapp.common.CommonDependency
import app.task.TaskItem
import dialog.StyleSheet
import org.lanvibex.model.gamification.Task

/** The mappers that translate view attribute values into enum constants. */
internal val ViewTypeRegistry.mappers: List<EnumMapper<*>>
    get() = viewTypes

/** Whether this mapper translates values of [value]'s enum. */
internal fun <E : Enum<E>> EnumMapper<*>.accepts(value: E): Boolean = isSupported(value)

/** The attribute value this mapper gives [value]; the mapper must accept its enum. */
@Suppress("UNCHECKED_CAST")
internal fun <E : Enum<E>> EnumMapper<*>.attrValue(value: E): Int = (this as EnumMapper<E>).ordinalOf(value)

/** Sets [font] on [view]. */
internal fun applyFont(view: TextView, font: FontSpec) = view.applyFont(font)

/** The localizer of a layout preview (see [Localizer.preview]). */
internal fun Localizer(): Localizer = Localizer.preview()

/** Same as [Localizer]. */
internal fun PreviewLocalizer(): Localizer = Localizer.preview()

/** The style sheet of a layout preview (see [StyleSheet.preview]). */
internal fun PreviewStyleSheet(context: Context): StyleSheet = StyleSheet.preview(context)

/** Same as [PreviewStyleSheet]. */
internal fun previewStyleSheet(context: Context): StyleSheet = StyleSheet.preview(context)

/** Same as [previewStyleSheet], for a key's own preview. */
internal fun CommonDependency.STYLESHEET.use(context: Context): StyleSheet = StyleSheet.preview(context)

/** Same as [PreviewLocalizer], for a key's own preview. */
internal fun CommonDependency.STRING_REPOSITORY.use(): Localizer = Localizer.preview()

/** Same as [PreviewLocalizer]. */
internal fun previewStringRepository(): Localizer = Localizer.preview()

/** Same as [StatusPeriodView.createRewardViews]. */
internal fun createRewardViews(context: Context, stringRepository: Localizer, styleSheet: StyleSheet, task: Task): List<View> =
    StatusPeriodView.createRewardViews(context, stringRepository, styleSheet, task)

/** Same as [StatusPeriodView.clearRewards]. */
internal fun resetRewards(container: ConstraintLayout, flow: Flow) = StatusPeriodView.clearRewards(container, flow)

/** Same as [StatusPeriodView.addRewards]. */
internal fun addRewardViews(views: List<View>, container: ConstraintLayout, flow: Flow) =
    StatusPeriodView.addRewards(views, container, flow)

/** Shows [text] in [view] with its links styled by [styleSheet]; a tapped link goes to [onClicked]. */
internal fun linkifyText(view: CommonText, styleSheet: StyleSheet, text: Spanned, onClicked: ((String) -> Unit)?) =
    view.linkifyText(styleSheet, text, onClicked)

/** Same as [Localizer]. */
typealias StringRepository = Localizer

/** Same as [TaskItem.hasLocks]. */
internal fun TaskItem.hasLocks(): Boolean = hasLocks

/** Same as [TaskItem]. */
typealias UserTask = TaskItem
