/*
 * An empty generic interface; it declares no members.
 */
package app.event;

public interface EventMarker<T> {
}
