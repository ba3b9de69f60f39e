/*
 * Marks the given JobInfo builder as important while the app is in the foreground.
 */
package app.lambdas;

import android.app.job.JobInfo;

public final class JobInfoHelper {
    public static void makeImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }
}
