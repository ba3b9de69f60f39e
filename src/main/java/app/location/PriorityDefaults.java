/*
 * Holds the shared default PriorityLevel, which stays LOW until code reassigns it.
 */
package app.location;

public final class PriorityDefaults {

    public static PriorityLevel defaultPriority = PriorityLevel.LOW;

}
