/*
 * Forwards errors, events and consent choices to Firebase Analytics and Crashlytics through the
 * measurement kit's provider callbacks. onCreate must run first: it fills the lateinit context and
 * analytics fields that logError and logEvent read, and calling them earlier throws
 * UninitializedPropertyAccessException. Event parameters are turned into a Bundle by their runtime
 * type before sending, and the email and phone setters do nothing.
 */
package app.attribution

import android.os.Bundle
import app.callbacks4.RuntimeBase
import app.observable.MeasurementKitTag
import app.messaging2.ProviderHost
import app.messaging2.ConfigurationUtils
import com.taldatix.measurementkit.module.provider.ProviderCallbacks
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.lanvibex.common.Decimal

class FirebaseAnalyticsProvider : ProviderCallbacks {

    override fun onCreate(context: ProviderHost) {
        // Throws ClassCastException when the host is not a RuntimeBase.ProviderContext.
        val providerContext = context as RuntimeBase<*>.ProviderContext
        instance = FirebaseAnalytics.getInstance(providerContext.runtime.platformContext.context)
        FirebaseCrashlytics.getInstance()
        this.context = providerContext
    }

    override fun logError(throwable: Throwable) {
        context.hasPendingPermission()
        MeasurementKitTag.DEFAULT.error { "Recording exception: $throwable" }
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun logFailure(error: Throwable) {
        // Failures are handled exactly like errors.
        logError(error)
    }

    override fun logEvent(name: String, params: LinkedHashMap<String, Any>) {
        MeasurementKitTag.DEFAULT.debug { "Logging event $name: $params" }
        context.hasPendingPermission()
        val analytics = instance
        val bundle = Bundle()
        // The bundle is built fully before sending, so one unsupported value throws
        // IllegalStateException and no event is logged. For example, count=3 and ok=true become
        // longs 3 and 1, and a Float 0.5 becomes the double 0.5.
        for ((key, value) in params) {
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putLong(key, value.toLong())
                is Float -> bundle.putDouble(key, value.toDouble())
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putLong(key, if (value) 1L else 0L)
                is Decimal -> bundle.putDouble(key, value.toDouble())
                is Long -> bundle.putLong(key, value)
                else -> error("Illegal value specified: $value")
            }
        }
        analytics.logEvent(name, bundle)
    }

    override fun setEmailAddress(emailAddress: String) {
        // Email addresses are not forwarded to Firebase.
    }

    override fun setPhoneNumber(phoneNumber: String) {
        // Phone numbers are not forwarded to Firebase.
    }

    override fun onConfiguration(values: Map<String, String>) {
        // Validation is delegated entirely, and this provider keeps none of the values.
        ConfigurationUtils.validateConfiguration(values)
    }

    override fun flush(analyticsStorage: Boolean, adUserData: Boolean) {
        // Both consent types are set on each call, each GRANTED or DENIED by its own flag.
        Firebase.analytics.setConsent(mapOf(
            FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to consentStatus(analyticsStorage),
            FirebaseAnalytics.ConsentType.AD_USER_DATA to consentStatus(adUserData),
        ))
    }

    private fun consentStatus(granted: Boolean) =
        if (granted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED

    lateinit var context: RuntimeBase<*>.ProviderContext
    lateinit var instance: FirebaseAnalytics
}
