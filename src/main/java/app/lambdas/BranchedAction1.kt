/*
 * Runs one of eleven small behaviours, picked by caseIndex, each time the one-argument callback is
 * invoked. Indices 0 to 9 each have their own branch, and any other index falls to the onboarding
 * branch. Every branch casts captured, and param where it is used, to the one type that branch
 * needs, so the index and the captured object must be paired correctly or a ClassCastException is
 * thrown. The object keeps no state beyond the two constructor values. Most branches return Unit,
 * but the ShowTask branch returns false.
 */
package app.lambdas

import androidx.core.content.FileProvider
import app.dashboard.LockedTaskNavigator
import app.gashapon.GashaponNavigator
import app.gashapon.onGashaponAction
import app.lanralix.ui.MeasurementOnboardingInjector
import app.lanralix.ui.NavigationEvent as MeasurementTabNavigationEvent
import app.callbacks.SettingsBaseFragment
import app.callbacks.SettingsNavigationViewModel
import app.callbacks.SettingsToolbarEndText
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment
import com.taldatix.measurementapp.settings.SettingsDetailsGraph
import java.io.File
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule

/** One-argument callback; [caseIndex] selects which behaviour runs on [captured]. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class BranchedAction1(
    val caseIndex: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    /**
     * The result is Unit for every branch except 9, so callers that need a value only get one from
     * the navigation-event case.
     */
    override fun invoke(param: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val controller = captured as ImagePickerController
                val context = controller.activity
                // With a null suffix and directory, createTempFile names the file from the "image"
                // prefix plus ".tmp" and puts it in the default temporary directory. run makes the
                // new File the receiver, which is why this is passed below.
                File.createTempFile("image", null, null).run {
                    // The authority is the application's package name plus ".provider". It must
                    // match a FileProvider declared for the app, or getUriForFile throws
                    // IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(context, context.applicationContext.packageName.toString() +
                        ".provider", this)
                    controller.pickerLauncher.launch(uri)
                }
                return Unit
            }
            1 -> {
                val container = captured as ContentFragment
                // Navigation goes through the container's own navigate helper with its
                // NavController and targets the social channels settings details graph.
                container.navigate(container.navController(), ActionToSettingsDetails(
                    SettingsDetailsGraph.SocialChannels
                ))
                return Unit
            }
            2 -> {
                val tooltipMetadata = param as SettingsToolbarEndText
                val fragment = captured as SettingsBaseFragment<*>
                // The toolbar text is pushed to the activity-scoped view model only while the
                // fragment is resumed. An update that arrives at any other time is dropped, not
                // queued.
                if (fragment.isResumed) {
                    (fragment.activityViewModels.value as SettingsNavigationViewModel).toolbarEndText.setValue(tooltipMetadata)
                }
                return Unit
            }
            3 -> {
                val value = param as String
                @Suppress("UNCHECKED_CAST")
                val lines = captured as ArrayList<String>
                // Mutates the captured list in place, so its owner sees each line appended in the
                // order the callbacks arrive.
                lines.add(value)
                return Unit
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as () -> Any?).invoke()
                return Unit
            }
            5 -> {
                val builder = param as JsonBuilder
                val module = captured as SerializersModule?
                if (module != null) {
                    builder.serializersModule = module
                }
                return Unit
            }
            6 -> {
                val fragment = captured as LockedTaskFragment
                (fragment.delegate as LockedTaskNavigator).onLockedTaskDismissed(fragment)
                return Unit
            }
            7 -> {
                val fragment = captured as GashaponFragment
                (fragment.delegate as GashaponNavigator).onGashaponAction(fragment, null)
                return Unit
            }
            8 -> {
                val descriptorBuilder = param as ClassSerialDescriptorBuilder
                val sealedSerializer = captured as SealedClassSerializer<*>
                // Takes element 1 of the sealed serializer's descriptor and copies each of its
                // named child descriptors into the builder, index by index. The names and their
                // order stay as they were.
                val subclasses = sealedSerializer.descriptor.getElementDescriptor(1)
                subclasses.elementNames.forEachIndexed { index, name ->
                    descriptorBuilder.element(name, subclasses.getElementDescriptor(index))
                }
                return Unit
            }
            9 -> {
                val event = param as MeasurementTabNavigationEvent
                // Only ShowTask events carry a task. Any other event subtype throws
                // NoWhenBranchMatchedException before the coordinator is called.
                val task = when (event) {
                    is MeasurementTabNavigationEvent.ShowTask -> {
                        event.task
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
                (captured as MainCoordinatorImpl).handleUserTask(task)
                // Returns false where the other branches return Unit.
                return false
            }
            else -> {
                // This branch catches every index above 9 and every negative index.
                val fragment = captured as MeasurementOnboardingFragment
                (fragment.delegate as MeasurementOnboardingInjector).injectOnboarding(fragment)
                return Unit
            }
        }
    }
}
