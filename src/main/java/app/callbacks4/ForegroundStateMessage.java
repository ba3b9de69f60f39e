/*
 * Returns on invoke a value chosen by the integer kind set at construction; although this is a
 * Function0, not every result is text. Kinds 0, 3 and 6 give literal messages, and kinds 1, 4 and
 * 5 delegate to static methods. Kind 2 returns a new empty LinkedHashMap, kind 7 returns the
 * PageCursor.End singleton, and any other kind returns the Localizer from LocalizerHolder's
 * provider.
 */
package app.callbacks4;

import app.api.PageCursor;
import app.api2.Localizer;
import app.api2.LocalizerHolder;
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider;
import com.taldatix.measurementapp.lanralix.SpecialZenreRixStatusView;
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import org.lanvibex.model.core.CoreError;

import reflection.PropertyRef;

public final class ForegroundStateMessage implements Function0 {
   public final int kind;
   
   public ForegroundStateMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            {
               PropertyRef<Object>[] properties = AppLifecycle.properties;
               return "Application was sent to background";
            }
         case 1:
            return MeasurementPausedReason.NoPermission.foregroundStateMessage();
         case 2:
            // A fresh map is built on each call, so no two callers share one instance.
            return new LinkedHashMap<>();
         case 3:
            {
               return "BlueDot zone info update received";
            }
         case 4:
            return CoreError.foregroundStateMessage();
         case 5:
            return PersistentStorageProvider.foregroundStateMessage();
         case 6:
            return "PanelSync authentication succeeded";
         case 7:
            return PageCursor.End.INSTANCE;
         default:
            {
               // getValue on the provider supplies the Localizer; the cast fails at runtime if the
               // provider holds another type.
               return (Localizer) LocalizerHolder.INSTANCE.getLocalizerProvider().getValue();
            }
      }
   }
}
