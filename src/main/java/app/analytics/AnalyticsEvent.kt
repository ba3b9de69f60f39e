/*
 * Defines a closed set of analytics events, each pairing an event name with a map of EventKey to
 * value parameters. Some subclasses fix the name and build params from their constructor values.
 * Others take the name, and sometimes the whole payload, from the caller unchanged. Several names
 * are built by string interpolation, so values such as days, sign-in method or channel become part
 * of the name itself. Nullable providers pass through toString, so a null provider arrives as the
 * text "null", and currency amounts become Double.
 */
package app.analytics

import com.taldatix.measurementkit.model.analytics.SignInMethod
import org.lanvibex.common.Decimal

/**
 * params defaults to an empty map, so every subclass that passes only a name reports no
 * parameters.
 */
sealed class AnalyticsEvent(
    val name: String,
    val params: Map<EventKey, Any> = emptyMap(),
) {
    // region Standard events
    class AuthCodeStart : AnalyticsEvent("auth_code_start")

    /**
     * The method is sent as a parameter under SignInMethod, so one fixed name covers every sign-in
     * method.
     */
    data class CodeVerificationFailed(
        val method: String,
        val reason: String,
    ) : AnalyticsEvent(
        "auth_code_fail",
        params = mapOf(
            EventKey.Reason to reason,
            EventKey.SignInMethod to method,
        ),
    )

    /**
     * The per-channel failure events each fix their own name and carry only Reason, with no
     * SignInMethod key.
     */
    data class EmailSignInFailed(
        val reason: String,
    ) : AnalyticsEvent(
        "sign_in_email_fail",
        params = mapOf(
            EventKey.Reason to reason,
        ),
    )

    data class PhoneSignInFailed(
        val reason: String,
    ) : AnalyticsEvent(
        "sign_in_phone_fail",
        params = mapOf(
            EventKey.Reason to reason,
        ),
    )

    data class GoogleSignInFailed(
        val reason: String,
    ) : AnalyticsEvent(
        "sign_in_google_fail",
        params = mapOf(
            EventKey.Reason to reason,
        ),
    )

    data class AppleSignInFailed(
        val reason: String,
    ) : AnalyticsEvent(
        "sign_in_apple_fail",
        params = mapOf(
            EventKey.Reason to reason,
        ),
    )

    /**
     * Both strings are copied into params under ErrorClass and ErrorMessage, and data-class
     * equality compares the same two values.
     */
    data class AppError(
        val errorClass: String,
        val errorMessage: String,
    ) : AnalyticsEvent(
        "app_error",
        params = mapOf(
            EventKey.ErrorClass to errorClass,
            EventKey.ErrorMessage to errorMessage,
        ),
    )

    /**
     * The name and payload come straight from the caller, and nothing here checks which keys the
     * payload holds.
     */
    class CustomEvent(
        eventName: String,
        payload: Map<EventKey, Any>,
    ) : AnalyticsEvent(eventName, payload)

    // Events that carry only a caller-supplied name and no parameters
    class ActionEvent(eventName: String) : AnalyticsEvent(eventName)

    class BasicEvent(eventName: String) : AnalyticsEvent(eventName)

    class EntryEvent(eventName: String) : AnalyticsEvent(eventName)

    class ExitEvent(eventName: String) : AnalyticsEvent(eventName)

    class FlowEvent(eventName: String) : AnalyticsEvent(eventName)

    class GeneralEvent(eventName: String) : AnalyticsEvent(eventName)

    class InfoEvent(eventName: String) : AnalyticsEvent(eventName)

    class InteractionEvent(eventName: String) : AnalyticsEvent(eventName)

    class LifecycleEvent(eventName: String) : AnalyticsEvent(eventName)

    class NavigationEvent(eventName: String) : AnalyticsEvent(eventName)

    class PlainEvent(eventName: String) : AnalyticsEvent(eventName)

    class PromptEvent(eventName: String) : AnalyticsEvent(eventName)

    /**
     * Logout takes its name from the caller instead of fixing one.
     */
    class Logout(eventName: String) : AnalyticsEvent(eventName)

    class Custom(eventName: String) : AnalyticsEvent(eventName)

    class MeasurementFirstStart(eventName: String) : AnalyticsEvent(eventName)

    /**
     * The sign-in success events take a caller-supplied name and no params, unlike the failure
     * events, which fix their name and carry a Reason.
     */
    class AppleSignInSuccess(eventName: String) : AnalyticsEvent(eventName)

    class GoogleSignInSuccess(eventName: String) : AnalyticsEvent(eventName)

    class EmailSignInSucceeded(eventName: String) : AnalyticsEvent(eventName)

    class PhoneSignInSucceeded(eventName: String) : AnalyticsEvent(eventName)

    /**
     * The name is fixed here and no parameters are sent.
     */
    class IdentifierSubmitted : AnalyticsEvent("identifier_submitted")

    /**
     * Like CustomEvent, the payload is passed on unchanged.
     */
    class AuthCodeSuccess(
        eventName: String,
        payload: Map<EventKey, Any>,
    ) : AnalyticsEvent(eventName, payload)

    // Tasks
    data class StartTask(
        val identifier: String,
        val category: String,
        val provider: String?,
    ) : AnalyticsEvent(
        "start_task",
        params = mapOf(
            EventKey.Identifier to identifier,
            EventKey.Category to category,
            EventKey.Provider to provider.toString(),
        ),
    )

    /**
     * Uses the same three params as StartTask under a different name; with provider = null,
     * Provider holds "null".
     */
    data class StartQualification(
        val identifier: String,
        val category: String,
        val provider: String?,
    ) : AnalyticsEvent(
        "start_qualification",
        params = mapOf(
            EventKey.Identifier to identifier,
            EventKey.Category to category,
            EventKey.Provider to provider.toString(),
        ),
    )

    /**
     * Success is stored as a Boolean while the other values are strings, so consumers of params
     * see mixed value types. The secondary constructor differs from the primary only in where the
     * Boolean and the nullable String sit, and it reorders them into the primary.
     */
    data class FinishTask(
        val identifier: String,
        val category: String,
        val success: Boolean,
        val provider: String?,
    ) : AnalyticsEvent(
        "finish_task",
        params = mapOf(
            EventKey.Identifier to identifier,
            EventKey.Category to category,
            EventKey.Success to success,
            EventKey.Provider to provider.toString(),
        ),
    )
    {
        /** The end of a task: [isTaskCompleted] tells whether it succeeded, [taskMedia] who ran it. */
        constructor(taskName: String, taskType: String, taskMedia: String?, isTaskCompleted: Boolean) :
            this(taskName, taskType, isTaskCompleted, taskMedia)
    }

    // Switch between sign-up and sign-in screens
    sealed class SwitchEvent(
        eventName: String,
        from: AuthScreen,
    ) : AnalyticsEvent(
        eventName,
        params = mapOf(EventKey.From to from.value),
    ) {

        /**
         * from is both a data property and passed to SwitchEvent, which stores from.value under
         * From. For example, SignUp(AuthScreen.Phone) yields name "switch_to_sign_up" with From =
         * "phone".
         */
        data class SignUp(
            val from: AuthScreen,
        ) : SwitchEvent(
            "switch_to_sign_up",
            from = from,
        )


        data class SignIn(
            val from: AuthScreen,
        ) : SwitchEvent(
            "switch_to_sign_in",
            from = from,
        )

        /**
         * value, not the constant name, is what goes into params, so renaming a constant leaves
         * the reported text unchanged.
         */
        enum class AuthScreen(val value: String) {
            Home("home"),
            Phone("phone"),
            Email("email")
        }
    }

    // Retention events

    data class Retention(val days: Int) : AnalyticsEvent(
        "retention",
        params = mapOf(
            EventKey.NumberOfDays to days,
        ),
    )

    /**
     * days goes into the name instead of params: RetentionDays(7) gives "retention_7_days" with no
     * parameters, while Retention(7) gives "retention" with NumberOfDays = 7.
     */
    data class RetentionDays(val days: Int) : AnalyticsEvent(
        "retention_${days}_days",
    )

    /**
     * Retention event for the given number of days, with the lower-cased
     * [SignInMethod] name appended to the event name.
     */
    data class RetentionDaysWithSignInMethod(
        val days: Int,
        val signInMethod: SignInMethod,
    ) : AnalyticsEvent(
        "retention_${days}_days_${signInMethod.name.lowercase()}",
    )

    /**
     * Like Retention, days is sent as an Int under NumberOfDays with a fixed name.
     */
    data class Measurement(val days: Int) : AnalyticsEvent(
        "measurement",
        params = mapOf(
            EventKey.NumberOfDays to days,
        ),
    )

    /**
     * MeasurementDays(30) produces the name "measurement_30_days" with an empty params map.
     */
    data class MeasurementDays(val days: Int) : AnalyticsEvent(
        "measurement_${days}_days"
    )

    // Social Channel Link Clicked event
    data class SocialChannelLinkClicked(
        val channelName: String,
    ) : AnalyticsEvent(
        name = "${channelName}_link_clicked"
    )
    // endregion

    data class EarnCurrency(
        val currencySymbol: String,
        val amount: Decimal,
    ) : AnalyticsEvent(
        "earn_currency",
        params = mapOf(
            EventKey.CurrencyName to currencySymbol,
            EventKey.Amount to amount.toDouble(),
        ),
    )

    data class SpendCurrency(
        val currencySymbol: String,
        val amount: Decimal,
    ) : AnalyticsEvent(
        "spend_currency",
        params = mapOf(
            EventKey.CurrencyName to currencySymbol,
            EventKey.Amount to amount.toDouble(),
        ),
    )
}
