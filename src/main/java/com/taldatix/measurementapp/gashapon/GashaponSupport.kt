package com.taldatix.measurementapp.gashapon

import androidx.fragment.app.FragmentActivity
import app.resource.Resource
import com.taldatix.measurementkit.model.reward.ZenreRixTicket
import com.taldatix.measurementkit.model.reward.ZenreRixTicketResponse
import dialog.ErrorHandler
import gashapon.GashaponListener

/** Tells the delegate the spin on [from] is over, with the drawn [ticket] (null when none). */
internal fun GashaponListener.onCreate(from: GashaponFragment, ticket: ZenreRixTicket?) = onPrizeDrawn(from, ticket)

/** Sets the listener told when the spin starts and when the reward has played. */
internal fun GashaponView.setListener(listener: GashaponView.Listener?) {
    this.listener = listener
}

internal fun Resource<*>.isSuccess(): Boolean = this is Resource.Success

internal fun Resource<*>.isError(): Boolean = this is Resource.Failure

/** The drawn ticket of a finished draw, or null. */
internal fun Resource<ZenreRixTicketResponse>.getSuccessValue(): ZenreRixTicket? =
    (this as? Resource.Success)?.data?.ticket

/** The error of a failed draw, which the error handler shows in its own style. */
internal fun Resource<*>.getStyledErrorMessage(): Throwable =
    (this as? Resource.Failure)?.error ?: IllegalStateException("Resource $this has no error")

/** Same as [ErrorHandler.show], with the activity first. */
internal fun ErrorHandler.show(activity: FragmentActivity, error: Throwable) = show(error, activity)

/** The drawable of a resolved image. */
internal val app.resource.ResolvedStyle.entity: android.graphics.drawable.Drawable
    get() = drawable
