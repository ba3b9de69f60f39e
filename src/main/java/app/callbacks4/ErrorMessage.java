/*
 * Builds an error line from a stored Throwable on invoke; kind 0 labels it a runtime error, and
 * every other kind labels it a generic failure.
 */
package app.callbacks4;

import kotlin.jvm.functions.Function0;

public final class ErrorMessage implements Function0 {
   public final int kind;
   public final Throwable error;
   
   public ErrorMessage(Throwable err, int arg) {
      super();
      this.kind = arg;
      this.error = err;
   }
   
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return "Caught runtime error: " + this.error;
         default:
            return "Failed with exception: " + this.error;
      }
   }
}
