package app.callbacks

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.N
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.Y
import app.dependency.ActivityViewModelStoreProducer
import app.dependency.ViewModelExtrasProducer
import app.lambdas.ContentFragment
import app.lambdas.FragmentDelegate
import com.taldatix.measurementapp.common.CommonDependency
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

abstract class SettingsBaseFragment<Delegate : FragmentDelegate>(delegateClass: KClass<Delegate>, @LayoutRes layoutId: Int) :
  ContentFragment<Delegate>(delegateClass, layoutId)
{
  @JvmField
  val activityViewModels: ViewModelLazy<SettingsNavigationViewModel>

  init
  {
    val model = CommonDependency.SETTINGS_NAVIGATION_VIEW_MODEL

    // Takes each constructor's first parameter; constructors without parameters are skipped.
    val viewModelConstructors = SettingsNavigationViewModel::class.constructors.mapNotNull { it.parameters.firstOrNull() }

    // the factory depends on the type of a constructor's first parameter
    val factoryProducer = when
    {
      // If any first parameter has type Y, the zb.b_2 factory is used, otherwise zb.a_2. Both
      // throw unless the activity is a g.e_2 when the factory is built.
      viewModelConstructors.any { P8.e_2.a(it.type, typeOf<Y>()) } ->
      {
        {
          val activity = T() as? g.e_2
            ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
          zb.b_2.a(Nb.a_2.a(), activity, model.type, model, null, null)
        }
      }

      else                                                           ->
      {
        {
          val activity = T() as? g.e_2
            ?: throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
          zb.a_2.a(Nb.a_2.a(), activity, model.type, model, null)
        }
      }
    }
    // ViewModelLazy builds the model on the first read of value, not here in init.
    activityViewModels = ViewModelLazy(
        SettingsNavigationViewModel::class,
        ActivityViewModelStoreProducer(this),
        factoryProducer,
        ViewModelExtrasProducer(0, this)
                                      )
  }

  @JvmField
  val toolbarText = N<SettingsToolbarEndText>()

  override fun M()
  {
    super.M()
    // Each time M runs, it pushes this screen's title and the current toolbar text into the view
    // model.
    activityViewModels.value.title.m(screenTitle())
    activityViewModels.value.toolbarEndText.m(toolbarText.f())
  }

  override fun Q(view: View, bundle: Bundle?)
  {
    super.Q(view, bundle)
    // Later toolbarText changes are forwarded to the view model while observed through u().
    toolbarText.h(u()) { text -> activityViewModels.value.toolbarEndText.m(text) }
  }

  /**
   * Called to obtain the screen title.
   */
  abstract fun screenTitle(): String
}
