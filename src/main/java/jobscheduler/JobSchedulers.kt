package jobscheduler

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.annotation.RequiresApi
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.background.systemjob.safePendingJobs

/**
 * The job schedulers WorkManager schedules its work with.
 */
object JobSchedulers {
    /** The namespace WorkManager schedules its jobs in from API 34 on. */
    private const val WORK_NAMESPACE = "androidx.work.systemjobscheduler"

    /** The scheduler of WorkManager's own job namespace (API 34 and later). */
    @RequiresApi(34)
    fun getWorkScheduler(context: Context): JobScheduler =
        context.getSystemService(JobScheduler::class.java)!!.forNamespace(WORK_NAMESPACE)
}

/**
 * The jobs WorkManager has with a job scheduler.
 */
object JobSchedulerCompat {
    /** WorkManager's pending jobs; null without a scheduler. */
    fun getPendingJobs(context: Context, scheduler: JobScheduler?): List<JobInfo>? {
        scheduler ?: return null
        val workService = ComponentName(context, SystemJobService::class.java)
        return scheduler.safePendingJobs?.filter { it.service == workService }
    }

    /** Cancels the job of [id]; nothing without a scheduler. */
    fun cancelJob(scheduler: JobScheduler?, id: Int) {
        scheduler?.cancel(id)
    }
}
