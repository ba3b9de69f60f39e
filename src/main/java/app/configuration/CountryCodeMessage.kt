/*
 * Message with no payload whose result is a nullable String, sent to obtain a guessed country
 * code.
 */
package app.configuration

import org.lanvibex.foundation.LanviBexMessage

class CountryCodeMessage : LanviBexMessage<String?>()
