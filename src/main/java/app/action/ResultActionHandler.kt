/*
 * Handles a single-argument callback chosen by kind, casting both target and the argument p1 to
 * the types that kind expects, so a wrong pair fails with ClassCastException. Most kinds act only
 * for their side effect and return Unit: navigation, reloading, cancelling a job, or emailing
 * zipped logs from the developer menu. Kinds 5 and 8 instead return a Boolean, which lets those
 * instances serve as predicates.
 */
package app.action

import android.content.ActivityNotFoundException
import android.view.View
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import dialog.ActionEvent as RefreshSignal
import app.devmenu.DevMenuFragment
import app.devmenu.DevMenuNavigator
import app.ui.actions.ForestScreen
import kotlinx.coroutines.Job as LaunchedJob
import login.PhoneNumberLoginActionArgs as ActionPhoneNumberLogin
import app.callbacks4.RuntimeBase
import app.measurement.viewmodel.StepInput
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.getQualification
import app.lambdas.ActionToSettingsDetails
import app.navigation2.NavigationCoordinator
import app.navigation2.NavigationCoordinator2
import app.util.createEmailIntent
import app.util.zip
import app.lanralix.ui.LanraLixNavigation
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementapp.settings.SettingsDetailsGraph
import com.taldatix.measurementapp.settings.referral.FriendReferralFragment
import com.taldatix.measurementapp.treeplanting.MyForestFragment
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.user.QualificationType
import java.io.File
import org.lanvibex.common.UUID

class ResultActionHandler(val kind: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The argument is cast only to check its type; its value is not used here.
            p1 as RefreshSignal
            (target as ZenreRixWinnersFragment).zenreRixViewModel.reload()
            Unit
        }
        1 -> {
            p1 as Configuration
            with(target as NavigationCoordinator2<*>) {
                navigate(navController(), ActionToSettingsDetails(SettingsDetailsGraph.FriendReferral))
            }
            Unit
        }
        2 -> {
            p1 as View
            val fragment = target as FriendReferralFragment
            fragment.delegate.navigateToFriendReferralDetails(fragment)
            Unit
        }
        3 -> {
            p1 as View
            val fragment = target as MyForestFragment
            (fragment.delegate as ForestScreen).onForestClicked(fragment)
            Unit
        }
        4 -> {
            p1 as Throwable?
            (target as LaunchedJob).cancel(null)
            Unit
        }
        5 -> {
            p1 as Unit
            val provider = target as RuntimeBase<*>
            // Returns true only when no permission request runs and none is queued.
            provider.currentPermissionRequest == null && provider.permissionQueue.isEmpty()
        }
        6 -> {
            p1 as RefreshSignal
            (target as DashboardFragment).refresh()
            Unit
        }
        7 -> {
            p1 as View
            val fragment = target as DevMenuFragment
            try {
                val logFile = fragment.appInfo.logFile(fragment.requireContext())
                // Each export gets a new random file name in the cache directory, so repeated
                // exports do not overwrite one another.
                val archive = File(fragment.requireContext().cacheDir, "${UUID()}.zip")
                zip(logFile, archive)
                val subject = "Log for " + fragment.appInfo.title + " Android " + fragment.appInfo.version
                val body = """
                    Please look at the attached log files.

                    App: ${fragment.appInfo.title}
                    BuildType: RELEASE
                    Version: ${fragment.appInfo.version}
                    Configuration: ${fragment.appInfo.configuration}

                """.trimIndent()
                val context = fragment.requireContext()
                // The authority is the package name plus .provider, which must match a
                // FileProvider declared by the app, or getUriForFile throws and the outer handler
                // shows the error dialog.
                val uri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName.toString() + ".provider",
                    archive
                )
                val intent = createEmailIntent(uri, subject, body)
                try {
                    // The developer menu is dismissed only after the email activity starts; if no
                    // activity can handle the intent, the menu stays open and a message dialog
                    // explains why.
                    fragment.requireActivity().startActivity(intent)
                    (fragment.delegate as DevMenuNavigator).dismissDevMenu(fragment, false)
                } catch (e: ActivityNotFoundException) {
                    fragment.messageDialog.show(
                        "E-mail is not available on your device. Please set it up first.",
                        fragment.requireActivity()
                    )
                }
            } catch (e: Throwable) {
                // Any other failure, including reading or zipping the log, is shown in the error
                // dialog instead of propagating.
                fragment.errorDialog.show(e, fragment.requireActivity())
            }
            Unit
        }
        8 -> {
            val qualification = (p1 as Question<*>).getQualification()
            // A question with no qualification gives null, which never equals the non-null target
            // type, so the result is false.
            qualification?.type == (target as QualificationType)
        }
        9 -> {
            val navController = p1 as NavController
            // The enabled countries are copied into an array, the form the phone login action
            // takes.
            val countries = (target as Configuration).enabledCountries.toTypedArray()
            navController.navigate(ActionPhoneNumberLogin(countries))
            Unit
        }
        else -> {
            p1 as View
            val fragment = target as LanraLixFragment
            (fragment.delegate as LanraLixNavigation).navigateUp(fragment)
            Unit
        }
    }
}
