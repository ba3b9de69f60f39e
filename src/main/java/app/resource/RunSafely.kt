package app.resource

import androidx.navigation.NavController

/** Runs [action] on [controller] like [invokeSafely]: a failure is logged instead of thrown. */
fun <R> runSafely(controller: NavController, action: (NavController) -> R): R? =
    controller.invokeSafely { action(this) }
