/*
 * Formats a message for a stored Throwable on invoke. Kinds 0–2 prefix the Throwable's toString
 * with a context, and other kinds use ThrowableKt.toChainString.
 */
package app.callbacks4;

import lanvibex.cache.ThrowableKt;

import kotlin.jvm.functions.Function0;

public final class ServiceErrorMessage implements Function0 {
   public final int kind;
   public final Throwable error;
   
   public ServiceErrorMessage(Throwable err, int arg) {
      super();
      this.kind = arg;
      this.error = err;
   }
   
   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return "Could not promote service to foreground service: " + this.error;
         case 1:
            return "Caught exception in coroutine: " + this.error;
         case 2:
            // This is the only case whose text differs from DebugErrorMessage; it names the
            // GeoLocationProvider start failure.
            return "Could not start GeoLocationProvider: " + this.error;
         default:
            return ThrowableKt.toChainString(error);
      }
   }
}
