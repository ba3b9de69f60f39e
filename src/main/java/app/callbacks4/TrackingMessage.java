/*
 * Returns a value selected by kind on invoke. Kinds 0 and 3 return static trackingMessage results,
 * kind 1 returns a new empty ArrayList, and kind 2 and any other kind return literal tracking
 * text.
 */
package app.callbacks4;

import app.geofence.MeasurementStateManager;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import org.lanvibex.foundation.LanviBexMessage;
import org.lanvibex.module.core.message.EntityMessage;

import reflection.PropertyRef;

public final class TrackingMessage implements Function0 {
   public final int kind;
   
   public TrackingMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      // Kind 4 and any value outside 0–3, including negatives, return the audio interruption text.
      switch (this.kind) {
         case 0:
            return LanviBexMessage.trackingMessage();
         case 1:
            return new ArrayList<>();
         case 2:
            return "Starting app tracking";
         case 3:
            return EntityMessage.trackingMessage();
         default:
            {
               PropertyRef<Object>[] properties = MeasurementStateManager.properties;
               return "Audio session interruption ended: updating measurement state";
            }
      }
   }
}
