package navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.taldatix.measurementkit.model.gamification.SurveyPlatformType
import java.io.Serializable

/** The delegate of the gashapon screen. */
typealias GashaponDelegate = gashapon.GashaponListener

/** The arguments of the gashapon screen: the kind of survey whose ticket it draws. */
class GashaponArgs(val type: SurveyPlatformType) : NavArgs {

    /** Whether the ticket comes from a native survey rather than a web one. */
    val nativeSurvey: Boolean
        get() = type == SurveyPlatformType.Native

    fun toBundle(): Bundle = Bundle().apply { putSerializable("type", type) }

    companion object {
        /** Reads the arguments [ActionToGashaponArgs][app.dashboard.ActionToGashaponArgs] wrote. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): GashaponArgs {
            bundle.classLoader = GashaponArgs::class.java.classLoader
            require(bundle.containsKey("type")) { "Required argument \"type\" is missing and does not have an android:defaultValue" }
            @Suppress("DEPRECATION")
            val type = when (val value: Any? = bundle.get("type")) {
                is SurveyPlatformType -> value
                is Parcelable, is Serializable -> value as SurveyPlatformType
                else -> throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
            }
            return GashaponArgs(type)
        }
    }
}
