/*
 * Two callbacks keyed by kind, whose three captured values mean different things per branch. Kind
 * 0, given a profile resource, publishes the model and the first open qualification task to
 * ProfileViewModel. Any other kind fills a notification builder with title, text, tap intent and
 * icon, taking the title and text from the first two captured values and the notification service
 * from the third.
 */
package app.profile

import android.app.PendingIntent

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap

import com.taldatix.measurementapp.lanralix.service.LanraLixNotifications
import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

import intents.mainActivityIntent

import kotlin.Unit

import start.StartOptions

import app.resource.Resource

import app.api2.Localizer
import app.task.TaskItem
import app.theme.palette.StyleResolver

/** Callbacks with three captured values, selected by [kind]. */
class TaskNotifyLambda(
    val owner: Any?,
    val repository: Any?,
    val extra: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (p1 as Resource<*>).let {
                // Resources other than Success leave both LiveData values unchanged.
                if (it is Resource.Success<*>) {
                    val viewModel = owner as ProfileViewModel
                    viewModel.fragmentState.setValue(it.value as ProfileModel?)
                    viewModel.qualificationState.setValue(
                        ((it.value as ProfileModel).groupTasks as Iterable<*>).firstOrNull { task ->
                            task as QualificationGroupTask
                            // A task is chosen only if it is completable, unlocked, not completed
                            // and in a group visible in the profile; if none matches,
                            // qualificationState is set to null.
                            task.isCompletable && !task.isLocked && !task.isCompleted
                                    && task.group.visibleInProfile
                        }?.let { task ->
                            TaskItem.TaskItemFactory.create(
                                repository as Localizer,
                                extra as StyleResolver,
                                task as QualificationGroupTask
                            )
                        }
                    )
                }
                Unit
            }
        }
        else -> {
            (p1 as NotificationCompat.Builder).let {
                it.setContentTitle(owner as String)
                it.setContentText(repository as String)
                val service = extra as LanraLixNotifications
                // The current time truncated to Int is the request code, so intents built at
                // different moments usually get separate PendingIntents instead of replacing one
                // another; FLAG_IMMUTABLE meets the mutability flag requirement of newer Android
                // versions.
                it.setContentIntent(
                    PendingIntent.getActivity(
                        service.context(),
                        System.currentTimeMillis().toInt(),
                        mainActivityIntent(StartOptions(null, true, 13)),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                // The small icon is built from a bitmap of the styled notification drawable rather
                // than from a resource id.
                it.setSmallIcon(
                    IconCompat.createWithBitmap(
                        service.imageStyle.image(CommonImageKey.Notification).drawable.toBitmap()
                    )
                )
                Unit
            }
        }
    }
}
