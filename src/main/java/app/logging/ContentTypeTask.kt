/*
 * A zero-argument task that picks a branch by kind and casts value to the type that branch
 * expects. A mismatched kind and value throws ClassCastException when invoked. The branches mark a
 * platform context unavailable, parse a response's Content-Type, build log text for a blocked URL
 * or a resetting resource, build a polymorphic descriptor, read a coordinator value, or hash a
 * descriptor. Any kind outside 0 to 5 takes the LiveResource branch.
 */
package app.logging

import android.net.Uri
import app.resource.LiveResource
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementkit.module.provider.ProviderActionHandler
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import app.serialization.withContext
import app.serialization.DescriptorBuilder
import org.lanvibex.foundation.platform.AndroidPlatformContext

class ContentTypeTask(
    private val kind: Int,
    private val value: Any,
) : () -> Any? {

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                AndroidPlatformContext.updateAvailability(value as AndroidPlatformContext, Availability.None)
                Unit
            }
            1 -> {
                val headers = (value as io.ktor.client.statement.HttpResponse).headers
                // Null when the header is absent; a malformed header value makes ContentType.parse
                // throw.
                headers["Content-Type"]?.let { io.ktor.http.ContentType.parse(it) }
            }
            2 -> {
                val uri = value as Uri
                "Blocked load of illegal url: $uri"
            }
            3 -> {
                val serializer = value as PolymorphicSerializer<*>
                // The descriptor is bound to the serializer's base class through withContext.
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    builder = DescriptorBuilder(5, serializer)
                ).withContext(serializer.baseClass)
            }
            4 -> (value as MainCoordinatorImpl).provideValue()
            5 -> {
                val descriptor = value as SerialDescriptor
                descriptor.hashCode()
            }
            else -> {
                (value as LiveResource<*, *>).toString() + ": resetting to initial state"
            }
        }
    }
}
