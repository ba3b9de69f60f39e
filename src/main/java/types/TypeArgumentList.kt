/*
 * An ArrayList of ListItem that can be passed wherever a ConsentStatus is expected.
 */
package types

class TypeArgumentList(initialCapacity: Int) : ArrayList<ListItem>(initialCapacity), ConsentStatus
