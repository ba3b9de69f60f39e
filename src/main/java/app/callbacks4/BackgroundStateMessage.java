/*
 * Chooses a status message by the integer kind set at construction and returns it when invoke is
 * called as a kotlin Function0. Kinds 0, 5, 6 and the default return literal text, and kinds 1, 2,
 * 4 and 7 delegate to static backgroundStateMessage methods on other classes. Kind 3 returns null,
 * so callers must accept a null result. The default branch also builds a PropertyRef table from
 * MeasurementStatusNotificationPlugin.delegatedProperties before returning its text.
 */
package app.callbacks4;

import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin;
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import app.core2.LazyThreadLocal;
import app.geofence.MeasurementStateManager;

import kotlin.jvm.functions.Function0;

import org.lanvibex.model.core.ComparisonResult;
import org.lanvibex.module.support.io.ContentData;

import reflection.PropertyRef;

public final class BackgroundStateMessage implements Function0 {
   public final int kind;
   
   public BackgroundStateMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      // Any kind not in 0–7, such as 8 or a negative value, lands in the default branch.
      switch (this.kind) {
         case 0:
            {
               PropertyRef<Object>[] properties = AppLifecycle.properties;
               return "Application was sent to foreground";
            }
         case 1:
            return MeasurementPausedReason.BatteryState.backgroundStateMessage();
         case 2:
            return ComparisonResult.backgroundStateMessage();
         case 3:
            {
               // This is the only kind whose result is null rather than a message.
               return null;
            }
         case 4:
            return PersistentStorageProvider.backgroundStateMessage();
         case 5:
            return "Needs server load of scores";
         case 6:
            {
               PropertyRef<Object>[] properties = MeasurementStateManager.properties;
               return "Stopping measurement because the microphone feature flag was removed";
            }
         case 7:
            return ContentData.backgroundStateMessage();
         default:
            {
               PropertyRef<Object>[] properties = PropertyRef.tableOf(MeasurementStatusNotificationPlugin.delegatedProperties);
               return "Returning because last state is the same";
            }
      }
   }
}
