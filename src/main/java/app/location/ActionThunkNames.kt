package app.location

import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import org.koin.android.ext.android.inject
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment
import com.taldatix.measurementkit.model.common.Configuration
import org.lanvibex.foundation.LanviBexMessage
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Sends [message] and waits for its reply (see sendBlocking). */
fun <R, T : LanviBexMessage<out R>> ManagedRuntime<*>.send(message: T): R = sendBlocking(message)

/** The region codes a phone number can be entered for, in alphabetical order. */
val ModifyPhoneNumberFragment.countryCodes: Lazy<List<String>>
    get() = lazy { PhoneNumberUtil.getInstance().supportedRegions.sorted() }

/** The length of one fingerprint recording the configuration asks for. */
fun Configuration.resolveValue(): Duration = fingerPrintFileDurationSeconds.seconds

/** The measurement kit of the app, resolved from Koin on first read of the value. */
val ProfileHomeFragment.runtime: Lazy<ManagedRuntime<MeasurementKit>>
    get() = inject(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)
