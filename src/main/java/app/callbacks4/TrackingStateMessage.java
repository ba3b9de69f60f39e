/*
 * Returns a value selected by kind on invoke. Kind 0 returns Unit and kind 1 returns a new empty
 * ArrayList. Kinds 2, 4 and 5 return literal texts, kinds 3 and 6 return static
 * trackingStateMessage results, and any other kind returns the DefaultLocalizer singleton.
 */
package app.callbacks4;

import com.taldatix.measurementapp.common.view.SpecialTaskView;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.module.core.message.EntityReadMessage;

import gamification.ScoreSyncManager;
import app.api2.DefaultLocalizer;
import reflection.PropertyRef;

public final class TrackingStateMessage implements Function0 {
   public final int kind;
   
   public TrackingStateMessage(int arg) {
      super();
      this.kind = arg;
   }
   
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return Unit.INSTANCE;
         case 1:
            // A fresh list is built on each call, so a caller may modify it without affecting
            // later results.
            return new ArrayList<>();
         case 2:
            return "App tracking is already running";
         case 3:
            return PersistentStorageProvider.trackingStateMessage();
         case 4:
            return "No more web views to go back from";
         case 5:
            {
               return "Server write of scores is necessary because the local score increments exceeded the write threshold";
            }
         case 6:
            return EntityReadMessage.trackingStateMessage();
         default:
            {
               PropertyRef<Object>[] properties = SpecialTaskView.properties;
               return DefaultLocalizer.INSTANCE;
            }
      }
   }
}
