/*
 * Supplies the stored ProfileReadMessage through a suspend invoke, returning that same instance on
 * each call.
 */
package app.measurement.viewmodel

import app.user.ProfileReadMessage

internal class LoadProfileResourceLambda(private val resource: ProfileReadMessage) : suspend () -> ProfileReadMessage {
    override suspend fun invoke(): ProfileReadMessage = resource
}
