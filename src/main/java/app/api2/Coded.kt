/*
 * Marks types carrying a string code; Identifiable bounds its identifier type by it.
 */
package app.api2

interface Coded 
{

	val code: String

}
