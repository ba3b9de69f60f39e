/*
 * Handles the reply to an AppsFlyer invite-link request. On success it logs the link, records an
 * invite event, then passes the link to the callback. The event carries the user's UUID as
 * referrerId and the campaign. On error it logs the message and passes null.
 */
package app.attribution

import android.content.Context
import app.ui.wallet.DispatchingSupplier
import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse

class AppsFlyerInviteListener(
    val context: Context,
    val channel: String,
    val accessTokenResponse: AccessTokenResponse,
    val campaign: String,
    val callback: (String?) -> Unit,
) : LinkGenerator.ResponseListener {

    override fun onResponse(linkString: String?) {
        val message = DispatchingSupplier(1, linkString)
        logger.debug { message().toString() }
        val userId = accessTokenResponse.userUuid.toString()
        val eventValues = mapOf(
            "referrerId" to userId,
            "campaign" to campaign,
        )
        // The invite is recorded before the callback runs, so it is logged even if the callback
        // throws.
        ShareInviteHelper.logInvite(context, channel, eventValues)
        callback(linkString)
    }

    override fun onResponseError(errorMessage: String?) {
        logger.errorWithCause(
            PollsAdapter.LinkError(
                message = errorMessage.orEmpty(),
            ),
        ) { "Failed to generate link: $errorMessage" }
        callback(null)
    }
}
