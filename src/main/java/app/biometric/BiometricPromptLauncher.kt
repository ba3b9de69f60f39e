package app.biometric

import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.a_2
import androidx.fragment.app.h_2
import androidx.lifecycle.B_2
import app.logging.Logger2
import app.resource.Resource
import p.c_2
import p.e_2
import p.o_2
import p.s_2
import p.u_2

/**
 * Android implementation for [DeviceAuthenticationController].
 */
internal class BiometricPromptLauncher(
    private val activity: g.e_2,
    val logger: Logger2
) : DeviceAuthenticationController {
    /**
     * @see DeviceAuthenticationController.authenticate
     */
    override fun authenticate(
        owner: B_2,
        title: String,
        negativeText: String?,
        onUpdate: (Resource<Unit>) -> Unit
    ) {
        val context = activity

        // 33023 is BIOMETRIC_WEAK | DEVICE_CREDENTIAL; 0 means authentication is possible
        val canAuthenticate = o_2(o_2.c_2(context))
            .a(33023)
        if (canAuthenticate != 0) {
            onUpdate(Resource.Success(Unit))
            return
        }

        onUpdate(Resource.Loading())
        logger.debug { "authentication called" }
        val biometricCallback =
            AuthCallback(launcher = this, callback = onUpdate)

        val fragmentActivity = requireNotNull(activity) { "FragmentActivity must not be null." }

        val fragmentManager: h_2? = fragmentActivity.z1()
        val viewModelStore = fragmentActivity.a1()

        val viewModelFactory = s0.e_2(
            viewModelStore,
            fragmentActivity.f0(),
            fragmentActivity.h0()
        )

        val modelClass = u_2::class
        val modelName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val provider = viewModelFactory.a(
            modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$modelName"
        ) as u_2?
        if (provider != null) {
            provider.b = biometricCallback
        }

        if (TextUtils.isEmpty(title)) {
            throw IllegalArgumentException("Title must be set and non-empty.")
        }
        if (!c_2.b(33023)) {
            throw IllegalArgumentException(
                "Authenticator combination is unsupported on API ${Build.VERSION.SDK_INT}: BIOMETRIC_WEAK | DEVICE_CREDENTIAL"
            )
        }
        val isDeviceCredentialAllowed = c_2.a(33023)
        if (TextUtils.isEmpty(null) && !isDeviceCredentialAllowed) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }
        if (!TextUtils.isEmpty(null) && isDeviceCredentialAllowed) {
            throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
        }
        val promptInfo = s_2(title)

        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
        } else if (fragmentManager.Q()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
        } else {
            var biometricFragment = fragmentManager.F("androidx.biometric.BiometricFragment") as e_2?
            if (biometricFragment == null) {
                biometricFragment = e_2()
                val fragmentTransaction = a_2(fragmentManager)
                fragmentTransaction.h(0, biometricFragment, "androidx.biometric.BiometricFragment", 1)
                fragmentTransaction.f(true, true)
                fragmentManager.A(true)
                fragmentManager.G()
            }

            val fragmentClientActivity = biometricFragment.m()
            if (fragmentClientActivity == null) {
                Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
            } else {
                val fragmentData =biometricFragment.s0

                fragmentData.c = promptInfo
                fragmentData.d = null
                if (biometricFragment.c0()) {
                    biometricFragment.s0.h = biometricFragment.t(R.string.default_error_msg)
                } else {
                    biometricFragment.s0.h = null
                }
                if (biometricFragment.c0() && o_2(o_2.c_2(fragmentClientActivity)).a(255) != 0) {
                    biometricFragment.s0.k = true
                    biometricFragment.e0()
                } else if (biometricFragment.s0.m) {
                    biometricFragment.r0.postDelayed(e_2.g_2(biometricFragment), 600L)
                } else {
                    biometricFragment.l0()
                }
            }
        }
    }
}
