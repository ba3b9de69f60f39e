package app.measurement.viewmodel

import app.resource.DistinctLiveData

/**
 * Knows the user's country: the code the account was registered with, or the one guessed for a new
 * user.
 */
interface CountryCodeProvider {

    /**
     * The country code, such as "NL"; null while it is not known yet.
     */
    val countryCode: DistinctLiveData<String?>
}
