/*
 * Three priority levels, declared in the order NONE, LOW, HIGH.
 */
package app.location;

public enum PriorityLevel {
    NONE,
    LOW,
    HIGH
}
