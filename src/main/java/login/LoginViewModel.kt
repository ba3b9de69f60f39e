package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.module.provider.PersistentStorage

class LoginViewModel(
    val measurementKit: ManagedRuntime<MeasurementKit>
) : ViewModel() {

    val loginMode: MutableLiveData<LoginMode>
    /**
     * Both messages start as null, meaning nothing to show. The activity shows errorMessage as the
     * title above the login screens and infoMessage as the line below it.
     */
    val errorMessage = MutableLiveData<String?>(null)
    val infoMessage = MutableLiveData<String?>(null)

    init {
        // Stored sign-in data means an earlier sign-in, so the screen opens in sign-in mode rather
        // than sign-up.
        val hasSignededFreviously =
            measurementKit.sendBlocking<PersistentStorage, PersistentStorageMessage>(PersistentStorageMessage()).lastSignInData != null

        // Set once at construction; later changes come through the live data.
        loginMode = MutableLiveData<LoginMode>(
            if(hasSignededFreviously) LoginMode.ForceSignIn else LoginMode.ForceSignUp
        )
    }
}
