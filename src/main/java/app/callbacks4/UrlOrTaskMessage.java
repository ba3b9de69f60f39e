/*
 * Inserts the stored text into one of three messages on invoke: kind 0 reports a task
 * cancellation, kind 1 a loaded URL, and any other kind a language change.
 */
package app.callbacks4;


import kotlin.jvm.functions.Function0;

public final class UrlOrTaskMessage implements Function0 {
   public final int kind;
   public final String text;
   
   public UrlOrTaskMessage(String data, int arg) {
      super();
      this.kind = arg;
      this.text = data;
   }
   
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            // A null text appears as "null", e.g. "Task 'null' was cancelled".
            return new StringBuilder("Task '").append(this.text).append("' was cancelled").toString();
         case 1:
            return "Finished loading url: " + this.text;
         default:
            return "Updating language to: " + this.text;
      }
   }
}
