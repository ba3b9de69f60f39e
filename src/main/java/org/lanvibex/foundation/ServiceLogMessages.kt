package org.lanvibex.foundation

import android.app.job.JobParameters

/**
 * Log lines of the LanviBex service and job service. Each builds its text only when the logger
 * asks for it.
 */
internal class ServiceCreateMessage : () -> String {
    override fun invoke(): String = "LanviBexService.onCreate()"
}

internal class ServiceDestroyMessage : () -> String {
    override fun invoke(): String = "LanviBexService.onDestroy()"
}

internal class ServiceTaskRemovedMessage : () -> String {
    override fun invoke(): String = "LanviBexService.onTaskRemoved()"
}

internal class JobParametersStartJobMessage(private val jobParameters: JobParameters) : () -> String {
    override fun invoke(): String =
        "LanviBexWakeupJobService.onStartJob(${jobParameters.jobId}, ${jobParameters.extras})"
}

internal class StopJobMessage(private val jobParameters: JobParameters) : () -> String {
    override fun invoke(): String = "LanviBexWakeupJobService.onStopJob(${jobParameters.jobId})"
}
