/*
 * Enumerates configuration keys for the service scheme, host, port, client versions and delay,
 * plus two overrides; each value is a name passed through withKitPrefix.
 */
package app.device

import app.observable.withKitPrefix

enum class ConfigKey(val value: String)
{
	ServiceScheme(withKitPrefix("service.scheme")),
	ServiceHost(withKitPrefix("service.host")),
	ServicePort(withKitPrefix("service.port")),
	ServiceClientVersion(withKitPrefix("service.clientversion")),
	ServiceClientSemanticVersion(withKitPrefix("service.clientsemanticversion")),
	ServiceDelay(withKitPrefix("service.delay")),
	CountryCodeOverride(withKitPrefix("countrycode.override")),
	/**
	 * This name uses hyphens, unlike the other names here.
	 */
	DaysSinceFirstSignInOverride(withKitPrefix("first-sign-in-days.override"))

}
