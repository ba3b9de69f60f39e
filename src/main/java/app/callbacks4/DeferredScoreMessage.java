/*
 * Defers one of four actions until invoke is called, reading the two Object fields according to
 * kind. Kinds 0 and 1 remove a listener or subscriber from a collection, and kind 2 builds a log
 * string from a Timestamp and a List. The default forwards a message string to a survey
 * coordinator's lazily obtained listener. The constructor does no casting, so a first or second of
 * the wrong type fails with ClassCastException only when invoke runs.
 */
package app.callbacks4;

import attribution.SubscriberRegistry;
import app.core2.ConditionExtensionsKt;
import dialog.MessageListener;
import app.lanralix.ServiceRunnerListener;
import androidx.fragment.app.FragmentActivity;
import kotlin.Lazy;
import app.survey.viewmodel.SurveyCoordinatorImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.model.core.TimeConversions;
import org.lanvibex.model.core.TimeZone;
import org.lanvibex.model.core.Timestamp;

public final class DeferredScoreMessage implements Function0 {
   public final int kind;
   /**
    * Its meaning depends on kind: listener holder, registry, Timestamp or SurveyCoordinatorImpl.
    */
   public final Object first;
   /**
    * Paired with first: listener, Subscriber, List of scores, or message text.
    */
   public final Object second;
   
   public DeferredScoreMessage(Object o, int arg, Object o2) {
      super();
      this.kind = arg;
      this.first = o;
      this.second = o2;
   }
   
   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            {
               LanviBexForegroundService.ListenerHolder holder = (LanviBexForegroundService.ListenerHolder) this.first;
               ServiceRunnerListener listener = (ServiceRunnerListener) this.second;
               holder.listeners.remove(listener);
               return Unit.INSTANCE;
            }
         case 1:
            {
               SubscriberRegistry registry = (SubscriberRegistry) this.first;
               // The condition is signalled only when remove reports the subscriber was present,
               // so removing an absent one sends no signal.
               if (registry.subscribers.remove((Subscriber) this.second)) {
                  ConditionExtensionsKt.signal(registry.condition);
               }
               return Unit.INSTANCE;
            }
         case 2:
            {
               TimeZone zone = TimeZone.DEFAULT;
               // Only the date part of the timestamp, taken in TimeZone.DEFAULT, appears here; the
               // list is appended through its toString.
               return "Writing start of day score(s) to server for date: "
                     + TimeConversions.toLocalDateTime((Timestamp) this.first, zone).getDate() + ": " + (List) this.second;
            }
         default:
            {
               SurveyCoordinatorImpl coordinator = (SurveyCoordinatorImpl) this.first;
               // getValue on the kotlin Lazy creates the listener on first use and returns the
               // same one afterwards.
               MessageListener listener = (MessageListener) ((Lazy) coordinator.messageListener).getValue();
               FragmentActivity context = coordinator.screenContext();
               listener.onMessage((String) this.second, context);
               return Unit.INSTANCE;
            }
      }
   }
}
