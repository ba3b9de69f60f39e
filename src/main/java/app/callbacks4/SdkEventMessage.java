/*
 * Returns on invoke a value selected by the kind fixed at construction. Kinds 0, 1, 3, 5, 6 and 7
 * and any kind above 11 return literal event messages. Kinds 2 and 4 return a static
 * GamificationError or PersistentStorageProvider result, kinds 8 and 9 return the DefaultLocalizer
 * singleton, kind 10 returns Unit and kind 11 returns Defaults.INSTANCE. Negative kinds also reach
 * the default "Found handler" text.
 */
package app.callbacks4;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.PhoneInputView;
import com.taldatix.measurementkit.module.provider.MeasurementKitRestProvider;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import gamification.ScoreSyncManager;
import app.geofence.TrackingController;
import app.api2.DefaultLocalizer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.model.gamification.GamificationError;

import reflection.PropertyRef;
import app.config.Defaults;

public final class SdkEventMessage implements Function0 {
   public final int kind;
   
   public SdkEventMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      // Read before the switch so that kinds 8 and 9 can return it; every other kind ignores it.
      DefaultLocalizer localizer = DefaultLocalizer.INSTANCE;
      // Results are of mixed types, so a caller must know which kind it built before casting the
      // returned Object.
      switch (this.kind) {
         case 0:
            {
               PropertyRef<Object>[] properties = AppLifecycle.properties;
               return "Performing scheduled wake while running in background";
            }
         case 1:
            return "BlueDot SDK was reset successfully";
         case 2:
            return GamificationError.sdkEventMessage();
         case 3:
            {
               return "Refreshing access token";
            }
         case 4:
            return PersistentStorageProvider.sdkEventMessage();
         case 5:
            return "Launching auth flow";
         case 6:
            {
               return "Server read is necessary because it hasn't been read before.";
            }
         case 7:
            {
               TrackingController.Companion companion = TrackingController.Companion;
               return "Ignoring start call because sync provider is already in active state";
            }
         case 8:
            {
               PropertyRef<Object>[] properties = CommonText.properties;
               return localizer;
            }
         case 9:
            {
               PropertyRef<Object>[] properties = PhoneInputView.properties;
               return localizer;
            }
         case 10:
            return Unit.INSTANCE;
         case 11:
            return Defaults.INSTANCE;
         default:
            return "Found handler";
      }
   }
}
