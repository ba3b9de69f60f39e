/*
 * Renders a trace line for a foreground service start command on invoke, from the intent, flags
 * and startId captured at construction.
 */
package app.callbacks4;

import android.content.Intent;

import kotlin.jvm.functions.Function0;

import strings.StringBuilders;
import support.ServiceCompanion;

/**
 * Follows the same layout as ServiceStartCommandMessage, but for
 * LanviBexForegroundService.onStartCommand.
 */
public final class ForegroundStartMessage implements Function0 {
   public final Intent intent;
   public final int flags;
   public final int startId;
   
   /**
    * The parameter names differ from the fields: nonce becomes flags and salt becomes startId, so
    * the argument order is flags, startId, intent.
    */
   public ForegroundStartMessage(int nonce, int salt, Intent data) {
      this.intent = data;
      this.flags = nonce;
      this.startId = salt;
   }
   
   @Override
   public final Object invoke() {
      ServiceCompanion companion = LanviBexForegroundService.companion;
      // StringBuilders.finish receives the builder filled up to the flags, with startId and the
      // closing parenthesis still to add.
      return StringBuilders.finish(new StringBuilder("LanviBexForegroundService.onStartCommand(").append(this.intent)
            .append(", ").append(this.flags).append(", "), this.startId, ")");
   }
}
