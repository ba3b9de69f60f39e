/*
 * Single-method source of a value of type T, produced by get.
 */
package app.callbacks3;

public interface Supplier<T> {
   T get();
}
