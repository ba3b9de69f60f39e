package app.callbacks4;

import android.content.Intent;

import kotlin.jvm.functions.Function0;

import org.lanvibex.foundation.LanviBexService;

import strings.StringBuilders;

/**
 * Builds the onStartCommand log line only when invoke() runs.
 */
public final class ServiceStartCommandMessage implements Function0 {
   public final Intent intent;
   public final int flags;
   public final int startId;
   
   /**
    * The first int is stored as flags and the second as startId, matching onStartCommand's
    * argument order.
    */
   public ServiceStartCommandMessage(int nonce, int salt, Intent data) {
      this.intent = data;
      this.flags = nonce;
      this.startId = salt;
   }
   
   @Override
   public final Object invoke() {
      int serviceFlags = LanviBexService.stableFlags;
      return StringBuilders.finish(new StringBuilder("LanviBexService.onStartCommand(").append(this.intent).append(", ")
            .append(this.flags).append(", "), this.startId, ")");
   }
}
