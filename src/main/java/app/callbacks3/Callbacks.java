/*
 * Nests a Handler callback that receives a Supplier rather than a value.
 */
package app.callbacks3;

public interface Callbacks<T> {
   interface Handler<T> {
      void onValue(Supplier<T> supplier);
   }
}
