/*
 * Maps values for callbacks chosen by `$kind`: privacy URLs, a class name, task filtering, email
 * validation status and a new main view model. Kinds 1 and 3 return Unit.
 */
package app.lambdas

import android.view.View
import androidx.lifecycle.SavedStateHandle
import app.http.client.NetworkClient
import io.ktor.client.plugins.defaultTransformers
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.user.EmailStatusResponse
import app.task.TaskItem
import kotlin.reflect.KClass

class PrivacyMapper(val `$kind`: Int) : Function1<Any?, Any?> {
  override fun invoke(param: Any?): Any? {
    when (`$kind`) {
      0 -> {
        return (param as Configuration).privacyUrl
      }
      1 -> {
        // Registers one request interceptor and two response interceptors.
        param as NetworkClient
        param.defaultTransformers()
      }
      2 -> {
        // A null class, or one with no simple name such as an anonymous class, gives the string
        // "null".
        return (param as KClass<*>?)?.simpleName ?: "null"
      }
      3 -> {
        // The view is only cast, and nothing else happens.
        param as View
      }
      4 -> {
        param as TaskItem
        // Only profile and qualification survey tasks give true.
        return when (param) {
          is TaskItem.ProfileTaskItem -> true
          is TaskItem.QualificationSurveyTaskItem -> true
          else -> false
        }
      }
      5 -> {
        return (param as EmailStatusResponse).validationStatus
      }
      6 -> {
        return (param as Configuration).privacyUrl
      }
      else -> {
        param as SavedStateHandle
        return MainCoordinatorImpl.MainViewModel(param)
      }
    }
    return Unit
  }
}
