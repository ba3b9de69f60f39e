/*
 * Formats an error message for a stored Throwable when invoked, with kind choosing the prefix.
 */
package app.callbacks4;

import lanvibex.cache.ThrowableKt;

import kotlin.jvm.functions.Function0;

public final class DebugErrorMessage implements Function0 {
   public final int kind;
   public final Throwable error;
   
   public DebugErrorMessage(Throwable err, int arg) {
      super();
      this.kind = arg;
      this.error = err;
   }
   
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // String concatenation uses the Throwable's toString, so a null error prints as
            // "null".
            return "Could not promote service to foreground service: " + this.error;
         case 1:
            return "Caught exception in coroutine: " + this.error;
         case 2:
            return "Caught debug level error: " + this.error;
         // Kinds other than 0–2 return ThrowableKt.toChainString's rendering of the error with no
         // prefix.
         default:
            return ThrowableKt.toChainString(this.error);
      }
   }
}
