/*
 * Builds the serializers module the client uses. It registers MediaItemPlaybackState subclasses
 * and a contextual SignInData serializer, then merges in the shared model module.
 */
package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.media.MediaItemPlaybackState
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import kotlinx.serialization.modules.polymorphic
import app.api.ModelSerializers

object PolymorphicModules {
    /**
     * Merging with plus fails if a class is registered in both modules.
     */
    val serializersModule = SerializersModule {
        // Only these three subclasses can be encoded or decoded through the base type. Any other
        // subclass fails to serialize.
        polymorphic(MediaItemPlaybackState::class) {
            subclass(
                MediaItemPlaybackState.Finished::class,
                MediaItemPlaybackState.Finished.serializer()
            )
            subclass(
                MediaItemPlaybackState.Initial::class,
                MediaItemPlaybackState.Initial.serializer()
            )
            subclass(
                MediaItemPlaybackState.Paused::class,
                MediaItemPlaybackState.Paused.serializer()
            )
        }

        // SignInData properties marked @Contextual resolve to this serializer when they are
        // encoded or decoded.
        contextual(SignInData::class, SignInData.serializer())
    } + ModelSerializers.serializersModule
}
