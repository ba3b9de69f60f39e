/*
 * On invoke, either completes a wakeup job or builds a reminder log line, casting first and second
 * according to kind.
 */
package app.callbacks4;

import android.app.job.JobParameters;

import com.taldatix.measurementkit.model.rating.ReminderThreshold;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.foundation.LanviBexWakeupJobService;

import reminder.ReminderType;

public final class ReminderOrJobMessage implements Function0 {
   public final int kind;
   public final Object first;
   public final Object second;
   
   public ReminderOrJobMessage(Object o, int arg, Object o2) {
      super();
      this.kind = arg;
      this.first = o;
      this.second = o2;
   }
   
   @Override
   public final Object invoke() {
      Object second = this.second;
      Object first = this.first;
      // Kind 0 calls jobFinished with false, telling the platform not to reschedule the job; any
      // other kind formats the reminder type and the last shown threshold.
      switch (this.kind) {
         case 0:
            {
               ((LanviBexWakeupJobService) first).jobFinished((JobParameters) second, false);
               return Unit.INSTANCE;
            }
         default:
            return "Checking whether next " + (ReminderType) first + " reminder threshold is reached. Last shown threshold: "
                  + (ReminderThreshold) second;
      }
   }
}
