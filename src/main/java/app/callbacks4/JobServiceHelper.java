/*
 * Static wrappers that forward a content-update delay to a JobInfo.Builder and stop a foreground
 * service.
 */
package app.callbacks4;

import android.app.job.JobInfo;

public final class JobServiceHelper {
   public static void setContentUpdateDelay(JobInfo.Builder builder, long delay) {
      builder.setTriggerContentUpdateDelay(delay);
   }

   public static void stopForegroundCompat(LanviBexForegroundService service) {
      // Passes 1, the platform flag that removes the notification.
      service.stopForeground(1);
   }
}
