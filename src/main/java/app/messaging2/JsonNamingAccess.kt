@file:OptIn(ExperimentalSerializationApi::class)

package app.messaging2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.json.JsonNames

/** Whether enum names are matched regardless of case. */
internal val JsonConfiguration.caseInsensitive: Boolean
    get() = decodeEnumsCaseInsensitive

internal fun SerialDescriptor.kind(): SerialKind = kind

internal fun SerialDescriptor.elementCount(): Int = elementsCount

internal fun SerialDescriptor.elementAnnotations(index: Int): List<Annotation> = getElementAnnotations(index)

internal fun SerialDescriptor.elementName(index: Int): String = getElementName(index)

internal fun JsonNames.names(): Array<out String> = names
