/*
 * Returns a value selected by the kind set at construction when invoked. Kinds 0, 2, 5, 6 and 8
 * return literal status text, and kinds 1, 3 and 4 delegate to static surveyMessage methods. Kind
 * 7 returns the DefaultLocalizer singleton, and any other kind builds a fresh PrizeDrawsMessage.
 */
package app.callbacks4;

import com.taldatix.measurementapp.common.view.CodeVerificationView;
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;
import com.taldatix.measurementkit.module.provider.TransientStorageProvider;

import app.geofence.MeasurementStateManager;
import app.api2.DefaultLocalizer;
import app.zenrerix.PrizeDrawsMessage;

import kotlin.jvm.functions.Function0;

import reflection.PropertyRef;

public final class SurveyMessage implements Function0 {
   public final int kind;
   
   public SurveyMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      // Kinds 9, 20 and -1 all reach the default, and each call creates a new PrizeDrawsMessage
      // instance.
      switch (this.kind) {
         case 0:
            return "End of processing reached";
         case 1:
            return MeasurementPausedReason.Background.surveyMessage();
         case 2:
            return "Deep link not found";
         case 3:
            return PersistentStorageProvider.surveyMessage();
         case 4:
            return TransientStorageProvider.surveyMessage();
         case 5:
            return "Needs server write of scores";
         case 6:
            {
               PropertyRef<Object>[] properties = MeasurementStateManager.properties;
               return "Stopping measurement because user is logged out";
            }
         case 7:
            {
               PropertyRef<Object>[] properties = CodeVerificationView.properties;
               return DefaultLocalizer.INSTANCE;
            }
         case 8:
            return "Web survey aborted by user";
         default:
            return new PrizeDrawsMessage();
      }
   }
}
