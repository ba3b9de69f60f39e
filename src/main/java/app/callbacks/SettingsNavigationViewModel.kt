/*
 * Holds the toolbar state that settings screens share: the country code mapped to a flag string,
 * the title, and the end text.
 */
package app.callbacks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api2.Localizer
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.tasks.StringKey
import androidx.lifecycle.map

class SettingsNavigationViewModel(stringRepository: Localizer,
                                  countryLocalizer: CountryCodeProvider) : ViewModel()
{
  /**
   * Mode 0 yields an empty string for a null code or for one that countryCodeToFlag cannot map.
   */
  @JvmField
  val countryCode = countryLocalizer.countryCode.map(SettingsMapper(0))

  /**
   * Starts as the localized more title until a screen writes its own.
   */
  @JvmField
  val title = MutableLiveData(stringRepository.resolve(StringKey.MORE_TITLE))

  @JvmField
  val toolbarEndText = MutableLiveData<SettingsToolbarEndText>()
}
