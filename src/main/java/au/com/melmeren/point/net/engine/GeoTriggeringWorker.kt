/*
 * WorkManager job that starts or stops the BlueDotService session according to the
 * "stopGeoTriggering" input. It checks the shared BlueDotService.started flag and skips starting
 * when a session is already flagged as running. Every path ends in success.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.location.BlueDotService
import app.location.SdkLogger

class GeoTriggeringWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(
        context,
        params
    ) {
    override suspend fun doWork(): ListenableWorker.Result {
        val startMessage = "Starting GeoTriggering work: $inputData"
        val ctx = applicationContext
        SdkLogger.writeLog(ctx, startMessage, true)

        // A true flag stops a running session and returns; when none is running nothing happens.
        // The start path below is skipped either way.
        val stopGeoTriggering = inputData.getBoolean("stopGeoTriggering", false)
        if (stopGeoTriggering) {
            if (BlueDotService.started) {
                SdkLogger.writeLog(ctx, "Shutting down GeoTriggering", true)
                BlueDotService.getInstance(ctx).stopSession()
            }
            return ListenableWorker.Result.success()
        }

        if (BlueDotService.started) {
            SdkLogger.writeLog(ctx, "GeoTriggering already active", true)
            return ListenableWorker.Result.success()
        }

        SdkLogger.writeLog(ctx, "Starting GeoTriggering", true)
        val service = BlueDotService.getInstance(ctx)
        // The flag is set before startSession, the same order the location receiver uses.
        BlueDotService.started = true
        service.startSession()
        return ListenableWorker.Result.success()
    }
}
