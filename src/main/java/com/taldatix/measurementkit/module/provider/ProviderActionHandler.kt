/*
 * A single callback type that picks one of nine behaviours by kind. Each branch casts p1 and
 * target to the types that branch expects, so a mismatched pair throws ClassCastException at the
 * cast. Covered cases are certificate pinning, dialogs, sync resets, view clicks, serializer
 * descriptors and error forwarding. Each branch returns Unit, so callers get nothing back but the
 * side effect.
 */
package com.taldatix.measurementkit.module.provider

import android.content.DialogInterface
import android.view.View
import app.action.PreviousZenreRixFunction1
import app.core2.Result
import app.lambdas.ActionHandler
import app.measurement.viewmodel.RewardViewModel
import app.lanralix.ui.PointsAcceleratorsInjector
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import app.prompt.ActionFunction
import app.prompt.WebViewHost
import app.serialization.BuiltinSerializers
import app.serialization.GenericTypeReference
import app.serialization.ParameterKinds
import app.serialization.SerialDescriptor
import app.serialization.SerialDescriptorBuilder
import app.serialization.SerialDescriptors
import app.serialization.serialName
import app.telemetry.ServerEvent
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.common.view.ScrollToBottomView
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import dialog.DialogAction
import dialog.ErrorHandler
import gamification.ScoreSyncManager

/**
 * kind is fixed at construction and chooses the branch. target is the object that branch acts on,
 * and p1 is the argument the caller supplies.
 */
class ProviderActionHandler(val kind: Int, val target: Any?) : (Any?)->Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Builds a pin policy from (pattern, pin) pairs and installs it
                val stepState = p1 as OkHttpClient.Builder
                // Each pair's first is the host pattern and its second is the pin. An empty target
                // array builds a pinner with no pins.
                val builder = CertificatePinner.Builder()
                for (pair in target as Array<Pair<String, String>>) {
                    var host = pair.first
                    var pin = pair.second
                    builder.add(host, pin)
                }
                val newly = builder.build()
                // Sets the finished pinner on the client builder passed in. It replaces any pinner
                // set on that builder before.
                stepState.certificatePinner(newly)
                return Unit
            }
            1 -> {
                val view = p1 as View
                val fragment = target as WebViewFragment
                val action = ActionFunction.IGNORE_RESULT
                (fragment.delegate as WebViewHost).showDialog(fragment, PreviousZenreRixFunction1(fragment, action, 1))
                return Unit
            }
            2 -> {
                val event = p1 as ServerEvent
                // Only a reset or a server data change clears the last sync time. Every other
                // event leaves it as it was.
                if (event == ServerEvent.Reset || event == ServerEvent.ServerDataChanged) {
                    (target as ScoreSyncManager).lastSyncTime = null
                }
                return Unit
            }
            3 -> {
                // Forwards the clicked view to the stored function and drops its return value.
                val v = p1 as View
                val defaultMode = ScrollToBottomView.ScrollToBottomMode.OVERLAY
                (target as ((View) -> Any?)).invoke(v)
                return Unit
            }
            // The dialog is dismissed before the stored callback runs with false.
            4 -> {
                (p1 as DialogInterface).dismiss()
                (target as PreviousZenreRixFunction1).invoke(false)
                return Unit
            }
            5 -> {
                // Builds a two-element descriptor: a String element named type and a polymorphic
                // element named value. For a classifier whose serial name is Foo, the value
                // element is named kotlinx.serialization.Polymorphic<Foo>.
                val someDescriptor = p1 as SerialDescriptorBuilder
                someDescriptor.element("type", BuiltinSerializers.register(String.Companion).descriptor)
                val genData = target as GenericTypeReference
                someDescriptor.element("value", SerialDescriptors.create("kotlinx.serialization.Polymorphic<" + genData.classifier.serialName() + ">", ParameterKinds.Polymorphic, arrayOf<SerialDescriptor>()))
                // The generic reference's annotations are copied onto the descriptor being built.
                someDescriptor.annotations = genData.annotations
                return Unit
            }
            6 -> {
                // Only a failed result reaches the view model's errors. A success is ignored.
                val result = p1 as Result<*>
                val ex = result.exceptionOrNull()
                if (ex != null) {
                    (target as RewardViewModel).errors.setValue(ex)
                }
                return Unit
            }
            7 -> {
                // A null argument makes the !! below throw NullPointerException, so this branch
                // requires a non-null error.
                val err = p1 as Throwable?
                val fragment = target as MeasurementInfoFragment
                (fragment.errorHandler as ErrorHandler).onError(err!!, fragment.requireActivity())
                return Unit
            }
            // The view argument is only cast. The fragment's delegate then injects the
            // accelerators into that fragment.
            8 -> {
                (p1 as View)
                (target as PointsAcceleratorsFragment).let {
                    (it.delegate as PointsAcceleratorsInjector).injectAccelerators(it)
                }
                return Unit
            }
            else -> {
                (p1 as DialogAction)
                (target as ActionHandler).invoke(false)
                // Any kind not matched above ends here. This branch requires p1 to be a
                // DialogAction and calls the stored handler with false.
                return Unit
            }
        }
    }
}
