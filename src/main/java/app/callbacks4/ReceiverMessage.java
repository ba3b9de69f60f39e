/*
 * Performs or describes one of four actions on invoke, casting the single payload according to
 * kind. The payload is an Intent for kind 0, a SessionInfo for kind 1, a GashaponPrizeFragment for
 * kind 2, and a MainCoordinatorImpl for any other kind.
 */
package app.callbacks4;

import android.content.Intent;

import app.attribution.GeoMappingKt;
import com.taldatix.measurementapp.gashapon.GashaponPrizeFragment;
import com.taldatix.measurementapp.main.MainCoordinatorImpl;
import app.location.SessionInfo;
import navigation.FragmentHost;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class ReceiverMessage implements Function0 {
   public final int kind;
   public final Object payload;
   
   public ReceiverMessage(int arg, Object o) {
      super();
      this.kind = arg;
      this.payload = o;
   }
   
   @Override
   public final Object invoke() {
      // The payload is not checked at construction, so a mismatched type throws ClassCastException
      // only when invoke runs.
      Object payload = this.payload;
      switch (this.kind) {
         case 0:
            {
               return "LanviBexBroadcastReceiver.onReceive(context, " + (Intent) payload + ")";
            }
         case 1:
            {
               return "Got BlueDot service error: " + GeoMappingKt.describeError((SessionInfo) payload);
            }
         case 2:
            {
               // The result of requireHost is cast to FragmentHost and told that this fragment is
               // finished; this kind returns Unit rather than text.
               GashaponPrizeFragment fragment = (GashaponPrizeFragment) payload;
               ((FragmentHost) fragment.requireHost()).onFinished(fragment);
               return Unit.INSTANCE;
            }
         default:
            return ((MainCoordinatorImpl) payload).describeState();
      }
   }
}
