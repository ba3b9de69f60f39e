/*
 * One-argument callback whose kind picks a routing or setup step: showing a referral dialog from
 * configuration, forwarding a permission state to a stored callback, deciding where a startup
 * activity goes next, or describing key and value elements for a serial descriptor. The extra
 * value means something different per kind: the referral lambda's extra, the platform context, an
 * optional logout timestamp, or the value serializer.
 */
package app.lambdas

import android.content.Intent
import android.net.Uri
import app.device.MeasurementKit
import app.logging.PermissionState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.login.LoginActivity
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.onboarding.AppOnboardingActivity
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.module.provider.PersistentStorage
import org.lanvibex.foundation.platform.PlatformContext

class RoutingLambda(val target : Any, val kind : Int, val extra : Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0 : Any?) : Any? = when(kind) {
        0 -> { val it = p0 as Configuration
            val friendReferralTemplateID = it.friendReferralTemplateID
            val friendReferralChannel = it.friendReferralChannel
            val friendReferralCampaign = it.friendReferralCampaign
            val coordinator = target as ProfileCoordinatorImpl
            // The dialog opens only when template ID, channel and campaign are all non-null;
            // showDialog takes the campaign before the channel.
            val shown = if (friendReferralTemplateID != null  &&  friendReferralChannel != null  &&  friendReferralCampaign != null) {
                coordinator.attributionControllerLazy.showDialog(friendReferralTemplateID, friendReferralCampaign, friendReferralChannel, ReferralLambda(coordinator, friendReferralChannel, extra, 0))
                Unit
            } else null

            // When any referral field is missing, shown stays null and an IllegalStateException is
            // reported through the profile view model instead.
            if (shown == null) {
                val error = IllegalStateException("Could not load referral configuration")
                coordinator.profileViewModel.reportError(error, coordinator.errorContext())
            }
            Unit
        }
        // Target is a callback taking the platform context held in extra and the new permission
        // state.
        1 -> { val newState = p0 as PermissionState
            (target as (PlatformContext, PermissionState) -> Any?).invoke(extra as PlatformContext, newState)
            Unit
        }
        2 -> { val activity = target as StartupActivity
            // Onboarding takes precedence over the login state; that intent is launched through
            // the activity launcher and the activity is not finished here.
            if ((activity.viewModel.value as PersistentStorage).shouldShowOnboarding) {
                activity.activityLauncher.launch(Intent(activity, AppOnboardingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            } else {
                /** Continue to the app if the user is logged in, or open the login screen if they have logged out */
                if (activity.measurementKit.state == MeasurementKit.LoggedOut) {
                    val intent = Intent(activity, LoginActivity::class.java)
                    // A null timestamp leaves the LOGOUT_TIME extra off the login intent.
                    val logoutTimestamp = extra as Long?
                    if (logoutTimestamp != null) {
                        intent.putExtra("LOGOUT_TIME", logoutTimestamp)
                    }
                    /** Forward any deeplink to be opened after login */
                    val loginIntent = intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    val currentIntent = activity.intent
                    if (currentIntent != null) {
                        loginIntent.setData(currentIntent.data).setAction(currentIntent.action)
                    }
                    activity.startActivity(loginIntent)
                    // Clearing the intent before finishing means later reads of activity.intent in
                    // this activity see no deeplink.
                    activity.intent = null
                    activity.finish()
                } else {
                    /** Forward any deeplink to MainActivity */
                    val deeplinkUri = activity.intent?.data
                    val mainActivityIntent = activity.intent
                    val openMainIntent = if (mainActivityIntent != null) {
                        /** If a URL extra is available, we construct a custom deeplink to handle it */
                        val pushNotificationDeeplink = mainActivityIntent.getStringExtra("url")
                        // A launch intent with ACTION_MAIN and a url extra becomes an ACTION_VIEW
                        // intent for that URL; other intents keep their own action and data, and
                        // both copy the original extras.
                        if (mainActivityIntent.action == Intent.ACTION_MAIN  &&  pushNotificationDeeplink != null) {
                            Intent(Intent.ACTION_VIEW, Uri.parse(pushNotificationDeeplink), activity, MainActivity::class.java).apply {
                                putExtras(mainActivityIntent)
                            }
                        } else {
                            Intent(mainActivityIntent.action, deeplinkUri, activity, MainActivity::class.java).apply {
                                putExtras(mainActivityIntent)
                            }
                        }
                    } else {
                        // Without a starting intent MainActivity opens with no action or data.
                        Intent(activity, MainActivity::class.java)
                    }
                    activity.startActivity(openMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    activity.intent = null
                    activity.finish()
                }
            }
            Unit
        }
        else -> { val builder = p0 as ClassSerialDescriptorBuilder
            // The descriptor gets exactly two elements in order, "key" described by target's
            // serializer and "value" by extra's.
            builder.element("key", (target as KSerializer<*>).descriptor)
            builder.element("value", (extra as KSerializer<*>).descriptor)
            Unit
        }
    }
}
