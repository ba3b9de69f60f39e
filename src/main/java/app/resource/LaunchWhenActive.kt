package app.resource

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.util.launchWhenStateAtLeast
import kotlinx.coroutines.Job

/** Runs [action] once [owner] is resumed (at once when it already is); cancelled with the owner. */
fun launchWhenActive(owner: LifecycleOwner, action: () -> Any?): Job =
    owner.launchWhenStateAtLeast(Lifecycle.State.RESUMED) { action() }
