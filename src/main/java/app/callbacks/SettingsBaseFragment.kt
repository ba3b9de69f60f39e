package app.callbacks

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.MutableLiveData
import app.prompt.LifecycleEventListener
import base.BaseFragment
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import kotlin.reflect.KClass

abstract class SettingsBaseFragment<Delegate : LifecycleEventListener>(delegateClass: KClass<Delegate>, @LayoutRes layoutId: Int) :
  BaseFragment<Delegate>(delegateClass, layoutId)
{
  /**
   * Shared with the activity, so every settings screen writes the same title and toolbar text.
   * Koin builds the model on the first read of value, not here.
   */
  @JvmField
  val activityViewModels: Lazy<SettingsNavigationViewModel> =
    activityViewModel(qualifier = CommonDependency.SETTINGS_NAVIGATION_VIEW_MODEL)

  @JvmField
  val toolbarText = MutableLiveData<SettingsToolbarEndText>()

  override fun onResume()
  {
    super.onResume()
    // Each time onResume runs, it pushes this screen's title and the current toolbar text into the view
    // model.
    activityViewModels.value.title.value = getScreenTitle()
    activityViewModels.value.toolbarEndText.value = toolbarText.value
  }

  override fun onViewCreated(view: View, bundle: Bundle?)
  {
    super.onViewCreated(view, bundle)
    // Later toolbarText changes are forwarded to the view model while the view lifecycle observes.
    toolbarText.observe(viewLifecycleOwner) { text -> activityViewModels.value.toolbarEndText.value = text }
  }

  /**
   * Called to obtain the screen title.
   */
  abstract fun getScreenTitle(): String
}
