/*
 * Downloads rules in the background: a WorkManager job builds a rules request from stored
 * preferences, the last saved location and device state, posts it as JSON to the endpoint URL held
 * in preferences, and hands the response to the engine. The HTTP status decides the job's Result.
 * 404 and 403 report a code to the engine and fail without retry. Other non-success codes and
 * exceptions report and retry. A successful body goes to the rule manager.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.Location2
import app.error.getBatteryLevel
import app.error.sdkVersion
import app.location.SpeedCalculator
import app.location.SdkLogger
import network.HttpClientProvider
import app.notification.db.MoshiProvider
import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.application.model.point.ClientData
import au.com.melmeren.application.model.point.PointRequest.RulesRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.CancellationException

class RuleDownloadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * Runs on the IO dispatcher because the HTTP call below is a blocking execute(), not an async
     * enqueue; every branch returns its Result from this withContext block.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Fetched before the try so both the response branches and the catch blocks can report
        // failures to the same engine.
        val engine = PointEngine2.getInstance4(this@RuleDownloadWorker.applicationContext)
        try {

            val preference = BluedotPreferences.getInstance(applicationContext)
            val location = preference.loadLastLocation()
            val requestModel =
                buildRulesRequest(applicationContext, inputData, location)
            // A missing URL throws IllegalStateException, which the generic catch turns into a
            // failure report and a retry.
            val url = checkNotNull(preference.prefs.getString("BDUrl", null)) { "Endpoint url missing" }
            val adapter = MoshiProvider.moshi.adapter(RulesRequest::class.java)
            val rulesBody =
                requestModel.let { adapter.toJson(it) }.let {
                    it.toRequestBody("application/json".toMediaType())
                }
            val request =
                Request.Builder().addHeader("Serialization-Type", "json")
                    .url(url)
                    .post(rulesBody).build()
            // use closes the response on every path, including the early returns from inside the
            // when branches.
            HttpClientProvider.httpClient.newCall(request).execute().use { response ->
                SdkLogger.writeLog(this@RuleDownloadWorker.applicationContext, "RulesDownload response: $response", true)
                when {
                    // 404 and 403 are checked before isSuccessful so they fail permanently with
                    // their own codes instead of falling into the retrying branch.
                    response.code == 404 -> {
                        engine.onRuleUpdateFailure("3")
                        return@withContext Result.failure()
                    }
                    response.code == 403 -> {
                        engine.onRuleUpdateFailure("16")
                        return@withContext Result.failure()
                    }
                    !response.isSuccessful -> {
                        engine.onRuleUpdateFailure(response.message)
                        return@withContext Result.retry()
                    }
                    else -> {
                        // A successful response with no body is retried without reporting anything
                        // to the engine.
                        val body = response.body ?: return@withContext Result.retry()
                        val bodyString = body.string()
                        // The body string is read once here and passed whole to processRules along
                        // with the true flag.
                        engine.ruleManager.processRules(bodyString, true)
                        return@withContext Result.success()
                    }
                }
            }
        } catch (cancel: CancellationException) {
            // This catch must stay ahead of the Exception catch, which would otherwise take
            // cancellations and retry them; here a cancellation is logged and ends as success,
            // with no failure reported to the engine.
            SdkLogger.writeLog(applicationContext, "RuleDownload cancelled", true)
            Result.success()
        } catch (e: Exception) {
            SdkLogger.writeLog(
                applicationContext,
                "Exception while downloading rules ${e.printStackTrace()}",
                true
            )
            e.printStackTrace()
            // A null exception message reaches the engine as the text "null" through toString.
            engine.onRuleUpdateFailure(e.message.toString())
            Result.retry()
        }
    }

    /**
     * Gathers request fields from preferences, power state, speed and build info; a missing API
     * key or location provider becomes an empty string, and the reason comes from the worker's
     * input data and may be null.
     */
    private fun buildRulesRequest(
        context: Context,
        inputData: Data,
        currentLocation: Location2,
    ): RulesRequest {
        val preference = BluedotPreferences.getInstance(context)
        val deviceCredentials = DeviceCredentials(preference.apiKey ?: "", "Android")
        val provider = currentLocation.provider
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isScreenOn = powerManager.isInteractive.toString()
        val sdkManager = SdkManager.getInstance(context)
        val speed = SpeedCalculator.computeSpeed().magnitude
        // Factor from m/s to km/h
        val speedKMPH = 3.6f
        var speedValue: Float = 0.0f
        // A NaN speed is sent as 0; any other value is scaled, so 10 m/s becomes 36 km/h.
        if (!speed.isNaN())
            speedValue = speed.times(speedKMPH)
        val clientData = ClientData(
            installationRef = sdkManager.engine.bluedotId,
            locationMethod = provider ?: "",
            batteryStatus = getBatteryLevel(context)
                .toString(),
            backLightStatus = isScreenOn,
            deviceType = "${Build.MANUFACTURER}_${Build.MODEL}",
            osVersion = Build.VERSION.RELEASE.toString(),
            speed = speedValue
        )
        // The fence limit falls back to 500 when the preference has not been set.
        return RulesRequest(
            clientData = clientData,
            currentDevicePosition = currentLocation.point,
            maxNumberOfFencesToReturn = preference.prefs.getInt("BDMaximumPageNumber", 500),
            version = sdkVersion,
            credentials = deviceCredentials,
            reason = inputData.getString("reason")
        )
    }
}
