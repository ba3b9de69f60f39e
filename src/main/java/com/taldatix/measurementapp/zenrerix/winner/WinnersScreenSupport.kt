package com.taldatix.measurementapp.zenrerix.winner

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.resource.Resource
import app.telemetry.NamedEntity
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.UserVisibleException
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.ActionEvent
import dialog.StyleSheet

/** The placeholder the winners screen shows its states with. */
typealias PlaceholderProvider = ActionEvent

/** An error whose message is shown to the user as it is. */
internal typealias CommonException = UserVisibleException

/** The primary colour of the style sheet. */
internal fun StyleSheet.primary(): Int = color(CommonColorKey.Primary)

/** The accent colour of the style sheet. */
internal fun StyleSheet.accent(): Int = color(CommonColorKey.Accent)

/** Calls [block] with each value while [owner] is active. */
internal fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { block(it) }
}

/** The list of a resource, or an empty list while it has none. */
internal fun <T> Resource<List<T>>?.orEmpty(): List<T> = this?.value.orEmpty()

/** Updates the arrows for the prize draws known so far in [prizeDraws]. */
internal fun ZenreRixWinnersFragment.updateNavigationButtons(currentZenreRixId: String?, prizeDraws: Resource<List<ZenreRix>>) =
    updateNavigationButtons(currentZenreRixId, prizeDraws.orEmpty())

/**
 * The placeholder of the winners screen: it covers the list, and its retry button loads the
 * draws again.
 */
internal fun ZenreRixWinnersFragment.placeholderOptions() = DefaultPlaceholder.PlaceholderOptions(
    callback = { zenreRixViewModel.refresh() },
    mainContentProvider = { binding.recyclerView },
    placeholderContainerProvider = { binding.root as ViewGroup },
)

/** A resource state, split into the four ways the winners screen shows it. */
internal class ResourceOutcome<T>(private val resource: Resource<T>) {
    /**
     * Calls the function for the state: [onSuccess] with the data, [onLoading] with the data known
     * so far while nothing has finished, [onErrorMessage] with the text of an error meant for the
     * user, [onError] with any other error.
     */
    fun handle(
        onSuccess: (T) -> Unit,
        onLoading: (T?) -> Unit,
        onErrorMessage: (String) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        when (resource) {
            is Resource.Success -> onSuccess(resource.data)
            is Resource.Failure -> when (val error = resource.error) {
                is NamedEntity -> onErrorMessage(error.name)
                else -> onError(error)
            }
            else -> onLoading(resource.data)
        }
    }
}

/** This state as a [ResourceOutcome]. */
internal fun <T> Resource<T>.toResult(): ResourceOutcome<T> = ResourceOutcome(this)

/**
 * Shows a progress indicator in this container while nothing is known yet; once [knownData]
 * exists the list shows it, and the container is left empty.
 */
internal fun android.widget.FrameLayout.showAsLoading(knownData: Any?) {
    removeAllViews()
    if (knownData == null) {
        addView(
            android.widget.ProgressBar(context),
            android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER
            )
        )
    }
}

/**
 * Shows [error] in this container: the text of an error meant for the user, otherwise the
 * app's text for an unexpected error.
 */
internal fun android.widget.FrameLayout.showAsError(error: Throwable) {
    removeAllViews()
    val message = (error as? NamedEntity)?.name
        ?: org.koin.core.context.GlobalContext.get()
            .get<app.api2.Localizer>(com.taldatix.measurementapp.common.CommonDependency.STRING_REPOSITORY)
            .format(app.measurement.tasks.StringKey.UNEXPECTED_ERROR_DESCRIPTION)
    addView(
        android.widget.TextView(context).apply {
            text = message
            gravity = android.view.Gravity.CENTER
        },
        android.widget.FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.CENTER
        )
    )
}
