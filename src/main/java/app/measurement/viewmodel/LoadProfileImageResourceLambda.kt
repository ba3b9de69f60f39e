/*
 * Returns the stored ProfileImageReadMessage from a suspend invoke, without suspending or building
 * a new message.
 */
package app.measurement.viewmodel

import app.user.ProfileImageReadMessage

internal class LoadProfileImageResourceLambda(private val resource: ProfileImageReadMessage) : suspend () -> ProfileImageReadMessage {
    override suspend fun invoke(): ProfileImageReadMessage = resource
}
