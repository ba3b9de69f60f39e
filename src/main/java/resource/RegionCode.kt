package resource

import androidx.lifecycle.LiveData

/**
 * The region code for phone number parsing, taken from the account's country code ("NL" and the
 * like); null while the country is not known, which leaves the number to carry its own prefix.
 */
fun regionCodeOf(countryCode: LiveData<String?>): String? = countryCode.value?.uppercase()
