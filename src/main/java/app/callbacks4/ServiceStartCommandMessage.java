/*
 * Builds on invoke a service start-command trace line from the fields; e.g. flags 0 and startId 3
 * end the line with ", 0, 3)".
 */
package app.callbacks4;

import android.content.Intent;

import kotlin.jvm.functions.Function0;


public final class ServiceStartCommandMessage implements Function0 {
   public final Intent intent;
   public final int flags;
   public final int startId;
   
   /**
    * The argument order is flags (nonce), then startId (salt), then the intent.
    */
   public ServiceStartCommandMessage(int nonce, int salt, Intent data) {
      this.intent = data;
      this.flags = nonce;
      this.startId = salt;
   }
   
   @Override
   public final Object invoke() {
      return new StringBuilder("LanviBexService.onStartCommand(").append(this.intent).append(", ")
            .append(this.flags).append(", ").append(this.startId).append(")").toString();
   }
}
