/*
 * Exposes a Coded identifier; IdentifiedBase defines equality and hashing on it.
 */
package app.api2

interface Identifiable<T : Coded> 
{

	val identifier: T

}
