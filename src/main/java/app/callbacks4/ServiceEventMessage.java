/*
 * Returns on invoke a value chosen by kind. Kinds 0, 1, 3 and 5 return service lifecycle and event
 * texts, and kind 4 returns a static serviceEventMessage result. Kind 2 returns a new empty
 * LinkedHashMap, and any other kind returns the PageCursor.Start singleton.
 */
package app.callbacks4;

import app.api.PageCursor;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;
import app.geofence.GeofenceHandler;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import org.lanvibex.foundation.LanviBexService;

import reflection.PropertyRef;
import support.ServiceCompanion;

public final class ServiceEventMessage implements Function0 {
   public final int kind;
   
   public ServiceEventMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            {
               ServiceCompanion companion = LanviBexForegroundService.companion;
               return "LanviBexForegroundService.onCreate()";
            }
         case 1:
            {
               return "LanviBexService.onTaskRemoved()";
            }
         case 2:
            // Each invoke allocates a new map, so no state carries between calls.
            return new LinkedHashMap<>();
         case 3:
            return "AppsFlyer failed to launch because of Event timeout - minTimeBetweenSessions";
         case 4:
            return PersistentStorageProvider.serviceEventMessage();
         case 5:
            {
               return "Got exit event while check in was not found locally";
            }
         default:
            return PageCursor.Start.INSTANCE;
      }
   }
}
