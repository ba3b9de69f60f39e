/*
 * Lets a type expose optional details of a DataModel type, null when absent.
 */
package app.api2

interface HasDetails<T : DataModel> 
{

	val details: T?

}
