/*
 * Produces one of several fixed status messages on demand, chosen by the integer kind given at
 * construction. As a kotlin Function0, the text is produced only when invoke is called, not when
 * the object is built. Most kinds return a literal string, while kinds 1 and 5 delegate to static
 * appStateMessage methods on other classes. Any kind outside 0–7 falls through to the default
 * link-handler message.
 */
package app.callbacks4;

import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider;
import com.taldatix.measurementkit.model.media.MediaItemPlaybackState;
import com.taldatix.measurementkit.model.user.ConfirmationStatus;

import app.geofence.MeasurementStateManager;
import app.geofence.TrackingController;

import kotlin.jvm.functions.Function0;

import org.lanvibex.model.wallet.WalletError;

import reflection.PropertyRef;

public final class AppStateMessage implements Function0 {
   /**
    * Selects the message in invoke; it is set once in the constructor and never changed.
    */
   public final int kind;
   
   public AppStateMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      // Kinds 0–7 map one-to-one to cases; e.g. kind 4 yields the missing-encryption-key text,
      // while kind 12 or -1 reaches default.
      switch (this.kind) {
         case 0:
            {
               PropertyRef<Object>[] properties = AppLifecycle.properties;
               return "Application was activated";
            }
         case 1:
            return MediaItemPlaybackState.appStateMessage();
         case 2:
            return "Confirmation is not required";
         case 3:
            {
               return "BlueDot GeoTriggering service is now running";
            }
         case 4:
            return "Encryption key is missing";
         case 5:
            return WalletError.appStateMessage();
         case 6:
            {
               TrackingController.Companion companion = TrackingController.Companion;
               return "Cannot start fingerprint collection if access token is not set";
            }
         case 7:
            {
               PropertyRef<Object>[] properties = MeasurementStateManager.properties;
               return "Plugin was woken up: updating measurement state";
            }
         default:
            return "Could not find supported link, falling back to default fallback handler";
      }
   }
}
