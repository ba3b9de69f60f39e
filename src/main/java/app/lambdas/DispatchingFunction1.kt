/*
 * Bundles eight single-argument bodies into one callable class keyed by an integer kind. Each body
 * casts the captured target, and usually the argument, to the types its branch needs. Branches
 * bind views, forward an event to an optional listener, or settle a cancellable request from a
 * completion cause. Kind 3 calls the captured function and ignores the argument. Kind 7 and every
 * higher kind fall to the else branch, which renders one element of a collection as text.
 */
package app.lambdas

import android.view.View
import app.measurement.tasks.StringKey
import app.resource.ImageState
import app.ui.actions.ViewActionHandler
import app.ui.binding.ActionRowBaseBinding
import app.ui.binding.TextImageStateBinding
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.common.view.AccountCategoryInfoView
import com.taldatix.measurementapp.common.view.DashboardMeasurementInfo
import com.taldatix.measurementapp.settings.referral.FriendReferralDetailsFragment
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import jobs.CancellableRequest
import jobs.Failure
import logging.LoggerHolder
import org.lanvibex.module.support.io.ContentData

/**
 * Single-argument function object that runs one of several lambda bodies, chosen by [kind],
 * on the captured [target].
 */
class DispatchingFunction1(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : (Any?) -> Any? {
    /**
     * The suppression covers the cast of target to a function type in kind 3, which the runtime
     * cannot fully check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (target as ProfileCoordinatorImpl).accountRemovalViewModel.selectedContent.update(p1 as ContentData)
            Unit
        }
        1 -> {
            (p1 as TextImageStateBinding).apply {
                with(target as FriendReferralDetailsFragment) {
                    setViewModel(stringsLazy.value)
                    setTheme(styleSheet)
                    iconView.setImageDrawable(styleSheet.image(CommonImageKey.NoReferralsPlaceholder).drawable)
                    // Binding shows the empty-referrals placeholder icon and description text,
                    // with the fragment's style sheet as the theme.
                    titleText.setFormattedText(StringKey.YOUR_REFERRALS_EMPTY_DESCRIPTION)
                }
            }
            Unit
        }
        2 -> {
            // A null cause means the engine job finished normally, so the request is completed. A
            // non-null cause cancels it with a Failure that wraps that cause.
            when (val e = p1 as Throwable?) {
                null -> LoggerHolder.logger.run {
                    debug("Cancelling request because engine Job completed")
                    (target as CancellableRequest).complete()
                }
                else -> LoggerHolder.logger.run {
                    debug("Cancelling request because engine Job failed with error: $e")
                    (target as CancellableRequest).cancel(Failure.create("Engine failed", e))
                }
            }
            Unit
        }
        // Returns the captured function's result and ignores p1.
        3 -> (target as () -> Any?)()
        4 -> {
            (p1 as ActionRowBaseBinding).run {
                icon.setImageDrawable(
                    (target as DefaultPlaceholder).presenter
                        .imageForState(CommonImageKey.ComingSoonPlaceholder, ImageState.Normal).drawable
                )
                titleText.setStyleSheet((target as DefaultPlaceholder).presenter)
                subtitleText.setStyleSheet((target as DefaultPlaceholder).presenter)
                actionButton.run {
                    setStyleSheet((target as DefaultPlaceholder).presenter)
                    setText((target as DefaultPlaceholder).stringRepository
                        .format(StringKey.RETRY_TITLE))
                    // The retry button is hidden when no retry handler is configured. Its tap
                    // listener is still attached in both cases.
                    visibility =
                        if ((target as DefaultPlaceholder).options.onRetry == null) View.GONE else View.VISIBLE
                    // The handler of kind 2 captures the same placeholder that supplied the
                    // styling and text.
                    setTapListener(ViewActionHandler(2, target as DefaultPlaceholder))
                }
            }
            Unit
        }
        // The listener is optional. With none set, the call is skipped and the branch still
        // returns Unit.
        5 -> {
            (target as AccountCategoryInfoView).listener?.onRevert()
            Unit
        }
        6 -> {
            with(target as DashboardMeasurementInfo) {
                // Forwards the info view's onboarding task to the listener, if one is set.
                infoListener?.onZenreRixClick(measurementOnBoardingTask)
            }
            Unit
        }
        else -> if (p1 === (target as AbstractCollection<*>)) {
            "(this Collection)"
        } else {
            // Comparing by identity prints a placeholder when the collection contains itself,
            // which avoids endless recursion through its own toString. A null element prints as
            // "null" through the nullable toString extension.
            p1.toString()
        }
    }
}
