package app.callbacks

import androidx.lifecycle.N
import androidx.lifecycle.ViewModel
import app.api2.Localizer
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.tasks.StringKey
import app.ui.LiveDataTransforms

class SettingsNavigationViewModel(stringRepository: Localizer,
                                  countryLocalizer: CountryCodeProvider) : ViewModel()
{
  @JvmField
  val countryCode = LiveDataTransforms.map(countryLocalizer.countryCode, SettingsMapper(0))

  @JvmField
  val title = N(stringRepository.getString(StringKey.MORE_TITLE))

  /**
   * Empty until a fragment pushes its toolbar text.
   */
  @JvmField
  val toolbarEndText = N<SettingsToolbarEndText>()
}
