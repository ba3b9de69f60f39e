/*
 * Small predicates and steps selected by kind. They test whether a provider state has settled,
 * check whether a queued dialog's activity is below STARTED, navigate up, or ignore a Result.
 */
package com.taldatix.measurementkit.module.provider

import androidx.lifecycle.Lifecycle
import app.activity.Activity2
import app.core2.Result
import app.device.FingerprintState
import app.navigation.NavController2
import app.ui2.DialogQueue

class StateCheckFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // True unless the provider is in the middle of a transition
                val state = p1 as FingerprintState
                // Stopped and Running give true. Only the two transition states give false.
                return !arrayOf(FingerprintState.Starting, FingerprintState.Stopping).contains(state)
            }
            1 -> {
                // True when the dialog's owner is gone or not yet started
                val currentDialog = p1 as DialogQueue.QueuedDialog
                // A cleared owner or a missing lifecycle counts as DESTROYED and gives true. An
                // activity that is only CREATED also gives true.
                return !(
                    (currentDialog.owner.get() as Activity2?)
                        ?.lifecycle?.currentState
                        ?: Lifecycle.State.DESTROYED
                    ).isAtLeast(Lifecycle.State.STARTED)
            }
            2 -> {
                val controller = p1 as NavController2
                // Returns navigateUp's own Boolean unchanged.
                return controller.navigateUp()
            }
            else -> {
                val result = p1 as Result<*>
                return Unit
            }
        }
    }
}
