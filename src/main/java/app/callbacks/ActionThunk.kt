/*
 * Runs one of several deferred actions, chosen by the integer kind, against a target that is cast
 * to the type that kind expects. Kind 0 builds or fetches a verification-code view model for a
 * settings fragment. Kinds 1 to 6 create a file logger, load or request persistent storage, read a
 * locale's grouping separator, reset job scheduling, or return a view container. Kinds 7 and 8
 * return message strings, and any other kind may stop a tracking controller.
 */
package app.callbacks

import android.app.job.JobScheduler
import android.os.Build
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.SavedStateHandle as Y
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.fragment.VerificationType
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.settings.SettingsVerificationCodeFragment
import com.taldatix.measurementapp.settings.SettingsVerificationCodeFragment.EmailViewModelFactory
import com.taldatix.measurementapp.settings.SettingsVerificationCodeFragment.EmailViewModelResolver
import com.taldatix.measurementapp.settings.SettingsVerificationCodeFragment.PhoneViewModelFactory
import com.taldatix.measurementapp.settings.SettingsVerificationCodeFragment.PhoneViewModelResolver
import com.taldatix.measurementkit.module.provider.AppTracking
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.attribution.AbstractConfigStore
import app.ui.binding.WebPageBinding
import diagnostics.Logger
import background.BlueDotStopEvent
import factories.FactoryProducer
import format.SerialLocale
import jobscheduler.JobSchedulerCompat
import jobscheduler.JobSchedulers
import app.koin.bridge.LazyStoreLambda
import lazyowner.OwnerInitializer
import app.logging.RotatingFileLogger
import app.login.viewmodel.EmailVerificationCodeViewModel
import app.login.viewmodel.PhoneNumberVerificationCodeViewModel
import login.VerificationCodeViewModel
import app.configuration.PersistentStorageMessage
import org.lanvibex.foundation.LanviBexMessage
import owners.ViewModelOwnerProducer
import playbook.PlaybookState
import gamification.ScoreCollection
import stores.ViewModelStoreProducer
import suppliers.FactorySupplier
import app.geofence.CaptureResult
import app.geofence.TrackingController
import app.work.WorkManagerInstance
import work.WorkSchedulerCompat
import kotlin.reflect.full.isSubtypeOf
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.reflect.typeOf

/**
 * target must be of the type the chosen branch casts it to, or the cast throws ClassCastException;
 * any kind outside 0 to 8, negative values included, takes the last branch, which expects a
 * TrackingController.
 */
class ActionThunk(val kind: Int, val target: Any) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val fragment = target as SettingsVerificationCodeFragment
                // Each verification type resolves its own view model class by the same steps: pick
                // a factory, share one lazily resolved owner, then read ViewModelLazy.value.
                when (fragment.getVerificationType()) {
                    VerificationType.EMAIL -> {
                        val resolver =
                            CommonDependency.EMAIL_VERIFICATION_CODE_VIEW_MODEL
                        val ownerProducer = ViewModelOwnerProducer(3, fragment)
                        val ctorList = EmailVerificationCodeViewModel::class.constructors
                        // a constructor whose first parameter takes a Y needs the resolver-based factory
                        val hasDeps = ctorList.any { ctor ->
                            val parameter = ctor.parameters.firstOrNull()
                            // firstOrNull keeps parameterless constructors from matching, so a
                            // class with only a no-argument constructor gets the FactorySupplier
                            // branch.
                            parameter != null && parameter.type.isSubtypeOf(typeOf<Y>())
                        }
                        val factory =
                            if (hasDeps) {
                                FactoryProducer(3, EmailViewModelResolver(resolver, fragment))
                            } else {
                                FactorySupplier(2, EmailViewModelFactory(resolver, fragment))
                            }
                        // The owner is computed at most once, without locking, and this one lazy
                        // feeds both the store producer and LazyStoreLambda, so both see the same
                        // owner.
                        val ownerLazy = lazy(LazyThreadSafetyMode.NONE, OwnerInitializer(0, ownerProducer))
                        // Reading value creates the view model through the chosen factory or
                        // returns the one already held in the owner's store; the cast gives both
                        // branches one result type.
                        ViewModelLazy(
                            EmailVerificationCodeViewModel::class,
                            ViewModelStoreProducer(1, ownerLazy),
                            factory,
                            LazyStoreLambda(ownerLazy),
                        ).value as VerificationCodeViewModel<LanviBexMessage<*>>
                    }

                    // Same steps as the email branch, with the phone-number resolver, view model
                    // class and factories.
                    VerificationType.PHONE_NUMBER -> {
                        val resolver =
                            CommonDependency.PHONE_NUMBER_VERIFICATION_CODE_VIEW_MODEL
                        val ownerProducer = ViewModelOwnerProducer(3, fragment)
                        val ctorList = PhoneNumberVerificationCodeViewModel::class.constructors
                        // a constructor whose first parameter takes a Y needs the resolver-based factory
                        val hasDeps = ctorList.any { ctor ->
                            val parameter = ctor.parameters.firstOrNull()
                            parameter != null && parameter.type.isSubtypeOf(typeOf<Y>())
                        }
                        val factory =
                            if (hasDeps) {
                                FactoryProducer(3, PhoneViewModelResolver(resolver, fragment))
                            } else {
                                FactorySupplier(2, PhoneViewModelFactory(resolver, fragment))
                            }
                        val ownerLazy = lazy(LazyThreadSafetyMode.NONE, OwnerInitializer(0, ownerProducer))
                        ViewModelLazy(
                            PhoneNumberVerificationCodeViewModel::class,
                            ViewModelStoreProducer(1, ownerLazy),
                            factory,
                            LazyStoreLambda(ownerLazy),
                        ).value as VerificationCodeViewModel<LanviBexMessage<*>>
                    }
                }
            }

            1 -> {
                val files = target as AbstractConfigStore
                // The log file location comes from the store's platform context, and the logger
                // gets its absolute path.
                val file = files.getStorageFile(files.platformContext.context)
                RotatingFileLogger(file.absolutePath)
            }

            2 -> {
                val provider = target as PersistentStorageProvider
                PersistentStorageProvider.loadStorage(provider)
            }

            3 -> {
                // Reads the grouping separator of the target's locale, for example ',' for US
                // English, which groups 1234567 as 1,234,567.
                val numberFormat =
                    NumberFormat.getInstance((target as SerialLocale).javaLocale)
                (numberFormat as DecimalFormat).decimalFormatSymbols.groupingSeparator
            }

            4 -> {
                val scheduler = target as WorkManagerInstance
                val context = scheduler.applicationContext
                // On API level 34 and above all work is cancelled through the work scheduler
                // first; older devices skip this step.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulers.getWorkScheduler(context).cancelAll()
                }
                val compat =
                    context.getSystemService("jobscheduler") as JobScheduler?
                val jobs = JobSchedulerCompat.getPendingJobs(context, compat)
                // A null or empty pending list cancels nothing; otherwise each pending job is
                // cancelled by its id.
                if (!jobs.isNullOrEmpty()) {
                    jobs.forEach { job -> JobSchedulerCompat.cancelJob(compat, job.id) }
                }
                val database = scheduler.workDatabase
                // The reset comes after the pending jobs are cancelled and before schedule is
                // called with the helper, database and schedulers.
                database.workSpecDao().resetScheduledState()
                WorkSchedulerCompat.schedule(scheduler.helper, database, scheduler.schedulers)
                Unit
            }

            5 -> {
                val messenger = (target as PlaybookState).getMessenger()
                // The messenger's reply is cast to a nullable PersistentStorage, so a null reply
                // is returned as null.
                messenger.request(PersistentStorageMessage()) as PersistentStorage?
            }

            6 -> {
                val binding = (target as WebViewFragment).getViewBinding() as WebPageBinding
                // The fragment's view binding must be a WebPageBinding; its state view container
                // is the result.
                binding.stateViewContainer
            }

            7 -> {
                "Publishing score collection: ${target as ScoreCollection}"
            }

            8 -> {
                // The returned message names the stopped app's identifier.
                val event = target as AppTracking.AppEvent.AppStopped
                "Received stop event without recorded start event for app: ${event.appIdentifier}"
            }

            else -> {
                val controller = target as TrackingController
                // Only a controller still Starting whose sync provider reports an inactive sync
                // state is stopped; every other case returns Unit without acting.
                if (controller.state == TrackingController.State.Starting) {
                    val provider = controller.mobileSyncProvider
                    if (!provider.getSyncState().isActive()) {
                        // The stop event is logged, lastEventCondition is signalled with Done, and
                        // then stop is called, in that order.
                        Logger.DEFAULT.log(BlueDotStopEvent(6))
                        controller.lastEventCondition.signal(CaptureResult.Done)
                        controller.stop()
                    }
                }
                Unit
            }
        }
    }
}
