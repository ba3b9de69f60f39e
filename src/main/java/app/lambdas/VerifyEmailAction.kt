/*
 * Kind 0 ignores the Configuration and returns the stored `$value`; any other kind navigates to
 * verification of that value as an email.
 */
package app.lambdas

import androidx.navigation.NavController
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementkit.model.common.Configuration
import login.VerifyActionArgsDup

class VerifyEmailAction(val `$value`: String, val `$kind`: Int) : Function1<Any, Any> {
  override fun invoke(param: Any): Any {
    when (`$kind`) {
      0 -> {
        param as Configuration
        return this.`$value`
      }
      else -> {
        (param as NavController).navigate(VerifyActionArgsDup(this.`$value`, VerificationType.EMAIL))
        return Unit
      }
    }
  }
}
