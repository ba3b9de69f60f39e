/*
 * Background job that reports an error stack trace to a server, together with a snapshot of device
 * state. doWork reads the "endpoint" input. The companion's createDataLogRequest then gathers the
 * "stacktrace" input, last known location, speed, screen, battery and stored key values into a
 * DataLogRequest. That request is serialized with Moshi and POSTed as JSON. IO errors make
 * WorkManager retry the job, and every other throwable, including a missing input, ends it as
 * failed.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.application.model.point.PointRequest
import au.com.melmeren.application.model.point.RemoteDeviceDataLogEntry
import au.com.melmeren.model.geo.Point
import app.location.SdkLogger
import app.location.SpeedCalculator
import app.notification.db.MoshiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.HttpClientProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.error.getBatteryLevel
import java.io.IOException

class DataLogWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(
        context,
        params
    ) {
    override suspend fun doWork(): ListenableWorker.Result {

        // Runs on the IO dispatcher because call.execute() below blocks the thread until the
        // server answers.
        return withContext(Dispatchers.IO) {
            try {
                SdkLogger.writeLog(applicationContext, "Sending crash log", true)

                // State is gathered before the endpoint is checked, so a missing endpoint is only
                // noticed after this step. Either missing input throws and lands in the Throwable
                // branch as a failure.
                val requestBody = Companion.createDataLogRequest(worker = this@DataLogWorker)
                val logCrashUrl =
                    inputData.getString("endpoint") ?: throw IllegalStateException("Endpoint url missing")

                val body = MoshiProvider.moshi.adapter(PointRequest.DataLogRequest::class.java)
                    .toJson(requestBody)
                SdkLogger.writeLog(applicationContext, "DataLog request: $body", true)

                val call = HttpClientProvider.httpClient.newCall(
                    Request.Builder()
                        .url(logCrashUrl)
                        .method("POST", body.toRequestBody("application/json".toMediaType()))
                        .header("Serialization-Type", "json")
                        .build()
                )

                // use closes the response. Any response that arrives counts as success, whatever
                // its HTTP status, since only thrown exceptions change the result.
                call.execute().use {
                    SdkLogger.writeLog(applicationContext, "Crash log sent: $it", true)
                    ListenableWorker.Result.success()
                }
            } catch (e: IOException) {
                // Retry on network error
                SdkLogger.writeLog(applicationContext, "Network error while sending crash log: $e", true)
                ListenableWorker.Result.retry()
            } catch (throwable: Throwable) {
                SdkLogger.writeLog(applicationContext, "Exception while sending crash log: $throwable", true)
                ListenableWorker.Result.failure()
            }
        }
    }

    companion object {
        internal fun createDataLogRequest(worker: DataLogWorker): PointRequest.DataLogRequest {
            // The speed magnitude is multiplied by 3.6 and formatted to one decimal in the default
            // locale, so a magnitude of 12.5 gives "45.0".
            val speedKM = java.lang.String.format(
                "%.1f",
                SpeedCalculator.computeSpeed().magnitude * 3.6
            )

            val context = worker.applicationContext
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val deviceLocation =
                locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) ?: Location("")

            val location = au.com.melmeren.model.geo.Location().apply {
                accuracy = deviceLocation.accuracy
                point = Point(deviceLocation.latitude, deviceLocation.longitude)
                altitude = deviceLocation.altitude
            }


            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val screenState = powerManager.isInteractive.toString()

            val battery = getBatteryLevel(context).toString()

            // The credentials take the stored api key or fall back to an empty string. deviceGuid
            // below uses !! instead and throws when the key is unset.
            val guid = BluedotPreferences.getInstance(context).apiKey ?: ""

            val dataLogDeviceCredentials = DeviceCredentials(guid, "Android")

            val stacktrace = worker.inputData.getString("stacktrace")!!

            val deviceGuid = BluedotPreferences.getInstance(context).apiKey!!
            val installId: String = SdkManager.getInstance(context).engine.bluedotId
            val sdkVersion = app.error.sdkVersion

            val device = Build.MANUFACTURER + "_" + Build.MODEL
            return PointRequest.DataLogRequest(
                RemoteDeviceDataLogEntry(
                    exceptionTraceLog = stacktrace,
                    apiKey = deviceGuid,
                    installationRef = installId,
                    geoLocation = location,
                    speed = speedKM,
                    backLightStatus = screenState,
                    batteryStatus = battery,
                    deviceType = device
                ),
                sdkVersion,
                dataLogDeviceCredentials
            )
        }
    }
}
