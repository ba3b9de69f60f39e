package app.callbacks

import androidx.lifecycle.Y
import app.lifecycle.util.countryCodeToFlag
import app.main.LottieAnimationListener
import app.survey.viewmodel.SurveyCoordinatorImpl
import com.airbnb.lottie.LottieAnimationView
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import ra.e_2
import ra.l_2
import app.cache.v0_2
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
        val handle = input as Y
        SurveyCoordinatorImpl.SurveyState(handle)
      }

      2    ->
      {
        val k = input as KClass<*>

        // l_2.c is tried first. Only if it gives null does v0_2.c decide between e_2 and null.
        l_2.c(k) ?: if (v0_2.c(k)) e_2(k) else null
      }

      3    ->
      {
        val response = input as ZenreRixResponse
        response.zenreRix
      }

      else ->
      {
        val lottieAnimationView = input as LottieAnimationView

        // The view is made visible and the listener attached before d() runs.
        lottieAnimationView.setAlpha(1f)

        val listener = LottieAnimationListener(lottieAnimationView)
        lottieAnimationView.h.b.addListener(listener)

        lottieAnimationView.d()

        Unit
      }

    }

  }
}
