package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.referral.friend.LazyProvider
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.module.provider.PersistentStorage

class LoginViewModel(
    val measurementKit: ManagedRuntime<MeasurementKit>
) : ViewModel() {

    val loginMode: MutableLiveData<LoginMode>
    /**
     * Both messages start as null, meaning nothing to show.
     */
    val errorMessage = MutableLiveData<String?>(null)
    val infoMessage = MutableLiveData<String?>(null)

    init {
        // Stored sign-in data means an earlier sign-in, so the screen opens in sign-in mode rather
        // than sign-up.
        val hasSignededFreviously =
            (lazy(LazyProvider(10, this)).value as PersistentStorage).lastSignInData != null

        // Set once at construction; later changes come through the live data.
        loginMode = MutableLiveData<LoginMode>(
            if(hasSignededFreviously) LoginMode.ForceSignIn else LoginMode.ForceSignUp
        )
    }
}
