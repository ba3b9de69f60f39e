package app.callbacks

import androidx.lifecycle.SavedStateHandle
import app.lifecycle.util.countryCodeToFlag
import app.main.LottieAnimationListener

import app.survey.viewmodel.SurveyCoordinatorImpl
import com.airbnb.lottie.LottieAnimationView
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass

class SettingsMapper(@JvmField val mode: Int) : (Any?) -> Any?
{
  override fun invoke(input: Any?): Any?
  {
    // Any mode other than 0 to 3 treats the input as a LottieAnimationView.
    return when (mode)
    {
      0    ->
      {
        val s = input as String?
        if (s != null)
        {
          // A null code and a code with no flag both map to an empty string.
          countryCodeToFlag(s) ?: ""
        }
        else
        {
          ""
        }
      }

      1    ->
      {
        val handle = input as SavedStateHandle
        SurveyCoordinatorImpl.SurveyState(handle)
      }

      2    ->
      {
        val k = input as KClass<*>

        // The class's own serializer is tried first. Only if there is none does an interface get
        // a polymorphic serializer; anything else gives null.
        @OptIn(InternalSerializationApi::class)
        k.serializerOrNull() ?: if (k.java.isInterface) PolymorphicSerializer(k) else null
      }

      3    ->
      {
        val response = input as ZenreRixResponse
        response.zenreRix
      }

      else ->
      {
        val lottieAnimationView = input as LottieAnimationView

        // The view is made visible and the listener attached before the animation plays.
        lottieAnimationView.setAlpha(1f)

        val listener = LottieAnimationListener(lottieAnimationView)
        lottieAnimationView.addAnimatorListener(listener)

        lottieAnimationView.playAnimation()

        Unit
      }

    }

  }
}
