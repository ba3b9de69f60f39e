/*
 * Shows an account category card: a title, a value line that falls back to a hint, a validation
 * status icon with subtitle, and a confirm button plus a revert button. Assigning `status` or
 * `textConfiguration` calls `applyStatus`, which restyles the card and copies the status value
 * into `itemValue`. That assignment, like a change to `hint`, rewrites the value line through
 * `updateInfoText`. Colours and strings come lazily from Koin, or from preview instances in the
 * layout editor. No status is drawn until `status` or `textConfiguration` is first assigned,
 * because observable delegates only react to changes after construction.
 */
package com.taldatix.measurementapp.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.R
import com.taldatix.measurementkit.model.common.AppLocalizedString
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.taldatix.measurementapp.databinding.ViewAccountCategoryItemBinding
import app.ui2.setDebouncingOnClickListener
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.koin.core.component.KoinComponent

import dialog.StyleSheet

class AccountCategoryInfoView 
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : FrameLayout(context, attrs), KoinComponent {

    // Callbacks for user actions; every call is guarded by a null check on `listener`, so taps do
    // nothing while it is unset.
    interface Listener {

        fun onVerify(value: String)

        fun onClear()

        fun onAdd()

        fun onRevert()
    }

    // Bundles the per-status icon, tint and texts that `applyStatus` picks before writing them to
    // the views in one pass.
    private data class InternalStatusConfiguration(
        @DrawableRes val icon: Int,
        @ColorInt val iconColor: Int,
        val statusText: AppLocalizedString?,
        val buttonText: AppLocalizedString?
    )

    data class TextConfiguration(
        val statusNone: AppLocalizedString? = null,
        val statusPending: AppLocalizedString? = null,
        val statusNotValidated: AppLocalizedString? = null,
        val statusValidated: AppLocalizedString? = null
    )

    // Re-renders with the current `status` whenever new texts are assigned, so the order of
    // assigning `status` and `textConfiguration` does not matter.
    private inner class TextConfigurationObserver(
        value: TextConfiguration
    ) : ObservableProperty<TextConfiguration>(value) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: TextConfiguration,
            newValue: TextConfiguration
        ) {
            applyStatus(status, newValue)
        }
    }

    // Mirrors `TextConfigurationObserver`: a new status is rendered with the texts currently set.
    private inner class StatusObserver (value: ValidationStatus) : ObservableProperty<ValidationStatus>(value) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: ValidationStatus,
            newValue: ValidationStatus
        ) {
            applyStatus(newValue, textConfiguration)
        }
    }

    private val binding: ViewAccountCategoryItemBinding

    // Layout previews have no dependency graph, so preview instances are used there.
    private val styleSheet: Lazy<StyleSheet> = if (isInEditMode) {
        lazy { StyleSheet.preview(context) }
    } else {
        // Without synchronization, this must be read only from the UI thread, which is where the
        // view reads it.
        lazy(LazyThreadSafetyMode.NONE) { getKoin().get<StyleSheet>(CommonDependency.STYLESHEET) }
    }
    private val stringRepository: Lazy<StringRepository> = if (isInEditMode) {
        lazy { StringRepository.preview() }
    } else {
        lazy(LazyThreadSafetyMode.NONE) { getKoin().get<StringRepository>(CommonDependency.STRING_REPOSITORY) }
    }

    private val categoryTitleDelegate = Delegates.observable<AppLocalizedString?>(null) { _, _, newValue ->
        binding.categoryName.setLocalizedText(newValue)
    }
    var categoryTitle: AppLocalizedString? by categoryTitleDelegate

    private val hintDelegate = Delegates.observable<AppLocalizedString?>(null) { _, _, newValue ->
        updateInfoText(itemValue, newValue)
    }
    var hint: AppLocalizedString? by hintDelegate

    // Written only by `applyStatus`; each write also refreshes the value line using the current
    // `hint`.
    private val itemValueDelegate = Delegates.observable<String?>(null) { _, _, newValue ->
        updateInfoText(newValue, hint)
    }
    private var itemValue by itemValueDelegate

    private val textConfigurationDelegate = TextConfigurationObserver(value = TextConfiguration())
    var textConfiguration: TextConfiguration by textConfigurationDelegate

    private val statusDelegate = StatusObserver(value = ValidationStatus.None())
    var status: ValidationStatus by statusDelegate

    // Applied to a non-null value before display; the default returns the value unchanged, and a
    // null result leaves the text empty.
    var formatter: (String) -> String? = { value: String -> value }

    var listener: Listener? = null

    private val styleSheetValue: StyleSheet
        get() = styleSheet.value

    private val stringRepositoryValue: StringRepository
        get() = stringRepository.value

    init {
        // Attached to this view as its parent, so the inflated layout becomes this view's content.
        binding = ViewAccountCategoryItemBinding.inflate(LayoutInflater.from(getContext()), this, true)

        binding.run {

            divider.setBackgroundColor(styleSheetValue.resolveNormalColor(CommonColorKey.Separator))

            container.run {
                setCardBackgroundColor(styleSheetValue.resolveNormalColor(CommonColorKey.CardBackground))
                setStrokeColor(ColorStateList.valueOf(styleSheetValue.resolveNormalColor(CommonColorKey.Separator)))
            }

            TextViewCompat.setCompoundDrawableTintList(categoryName, ColorStateList.valueOf(styleSheetValue.resolveNormalColor(CommonColorKey.TextOnSurface)))

            // Tapping the value line asks for it to be cleared, whatever the status.
            infoValue.setDebouncingOnClickListener {
                listener?.onClear()
            }

            confirmButton.setTapListener {
                // `Verified` shows the edit title but calls `onAdd`, like `None`. `Pending` calls
                // `onVerify` only when a value exists; with a null value the tap is ignored.
                when (status) {
                    is ValidationStatus.None -> listener?.onAdd()
                    is ValidationStatus.Pending -> itemValue?.let { listener?.onVerify(it) }
                    is ValidationStatus.Verified -> listener?.onAdd()
                }
            }

            cancelButton.run {
                text = stringRepositoryValue.format(AppLocalizedString.REVERT_ACTION_TITLE)
                setTapListener { listener?.onRevert() }
            }
        }
    }

    // Picks the button style, icon, tint and texts for the status, then pushes them to the views.
    // Setting `itemValue` first refreshes the value line before the rest is restyled.
    private fun applyStatus(status: ValidationStatus, textConfiguration: TextConfiguration) {
        val value = status.currentValue
        itemValue = value

        val statusConfiguration: InternalStatusConfiguration

        val buttonType: CommonButton.ButtonType

        when (status){
            is ValidationStatus.None -> {
                buttonType = CommonButton.ButtonType.Filled.Positive

                statusConfiguration = InternalStatusConfiguration(
                    icon = R.drawable.ic_account_info_status_not_verified,
                    iconColor = styleSheetValue.resolveNormalColor(CommonColorKey.Warning),
                    statusText = textConfiguration.statusNone,
                    buttonText = AppLocalizedString.ADD_ACTION_TITLE
                )
            }
            is ValidationStatus.Pending -> {
                buttonType = CommonButton.ButtonType.Filled.Positive

                statusConfiguration = InternalStatusConfiguration(
                    icon = R.drawable.ic_account_info_status_not_verified,
                    iconColor = styleSheetValue.resolveNormalColor(CommonColorKey.Warning),
                    statusText = textConfiguration.statusPending,
                    buttonText = AppLocalizedString.VERIFY_ACTION_TITLE
                )
            }
            is ValidationStatus.Verified -> {
                buttonType = CommonButton.ButtonType.Text.Positive

                statusConfiguration = InternalStatusConfiguration(
                    icon = R.drawable.ic_account_info_status_verified,
                    iconColor = styleSheetValue.resolveNormalColor(CommonColorKey.PrimaryMain),
                    statusText = textConfiguration.statusValidated,
                    buttonText = AppLocalizedString.EDIT_ACTION_TITLE
                )
            }
        }

        binding.run {
            confirmButton.setType(buttonType)

            // Revert is offered only while validation is pending.
            cancelButton.visibility = if (status is ValidationStatus.Pending) View.VISIBLE else View.GONE

            iconView.run {
                setImageResource(statusConfiguration.icon)
                // Tints the drawable just loaded by `setImageResource`, so these two steps must
                // stay in this order.
                drawable.setTint(statusConfiguration.iconColor)
            }

            subtitleText.setFormattedText(statusConfiguration.statusText)
            confirmButton.setFormattedText(statusConfiguration.buttonText)

            // Re-registered on every status change; tapping the title behaves exactly like tapping
            // the confirm button.
            categoryName.setDebouncingOnClickListener { binding.confirmButton.performClick() }
        }
    }

    // A non-null value wins over the hint. For example, a value "abc" with the default formatter
    // shows "abc" in the normal style. A null value shows the hint in the lighter style instead.
    private fun updateInfoText(value: String?, hint: AppLocalizedString?) {
        value?.let {
            binding.infoValue.text = formatter(it)
            binding.infoValue.type = CommonText.TextType.OnSurface
        } ?: run {
            binding.infoValue.setLocalizedText(hint)
            binding.infoValue.type = CommonText.TextType.OnSurfaceLight
        }
    }
}
