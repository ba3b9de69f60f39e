/*
 * JobService run for a scheduled wakeup job. It logs the start, reads the target name and id from
 * the job's extras, and dispatches a PlatformIntent whose block calls jobFinished. Returning true
 * keeps the job open until that call is made.
 */
package org.lanvibex.foundation

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.work.Configuration
import app.logging.LanviBexLogger
import org.lanvibex.foundation.platform.PlatformIntent

internal class LanviBexWakeupJobService : JobService() {
	init {
		// WorkManager configuration using the job scheduler id range 100000..199999
		Configuration.Builder().setJobSchedulerJobIdRange(100000, 199999).build()
	}

	override fun onStartJob(jobParameters: JobParameters): Boolean {
		LanviBexLogger.BEAT_KIT.debug(JobParametersStartJobMessage(jobParameters))

		val application = LanviBexApplication.current
		val context = application.context
		val persistableBundle = jobParameters.extras

		// A job without this extra fails with an IllegalStateException thrown by error.
		val pluginName = persistableBundle.getString("lanvibex.bundle.TARGET") ?: error(
			"Could not find key lanvibex.bundle.TARGET in persistableBundle"
		)

		// getInt yields 0 when the key is absent.
		val inputMessageHash = persistableBundle.getInt("lanvibex.bundle.ID")

		Intent(context, LanviBexBroadcastReceiver::class.java).setAction(
			"lanvibex.intent.action.TIMEOUT"
		).setPackage(
			context.packageName
		).putExtra(
			"lanvibex.intent.extra.TARGET", pluginName
		).putExtra(
			"lanvibex.intent.extra.ID", inputMessageHash
		)

		application.platformContext.dispatch(PlatformIntent {
			// Passing false tells the scheduler not to reschedule this job once it finishes.
			jobFinished(jobParameters, false)
		})

		return true
	}

	override fun onStopJob(jobParameters: JobParameters): Boolean {
		LanviBexLogger.BEAT_KIT.debug(StopJobMessage(jobParameters))

		// Returning false asks the system not to reschedule a job that it stopped early.
		return false
	}
}
