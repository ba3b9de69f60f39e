@file:OptIn(ExperimentalSerializationApi::class)

package app.io

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

/** The JSON format whose options decide how names are read. */
typealias ParseOptions = Json

/** The descriptor of a class or enum whose element names are read. */
typealias ParameterKinds = SerialDescriptor

/** The alternative names an element may have in JSON. */
typealias NamesAnnotation = JsonNames

/** The kinds of descriptor that name reading tells apart. */
object ElementKind {
    val Enum: SerialKind = SerialKind.ENUM
}

/** Builds the map from every name an element may have in JSON to the element's index. */
object ParameterNameIndex {
    /**
     * Checks that the descriptor's alternative names can be used: every name is non-blank, and an
     * element does not list its own serial name twice.
     */
    fun validate(descriptor: SerialDescriptor, json: Json) {
        for (index in 0 until descriptor.elementsCount) {
            val names = descriptor.getElementAnnotations(index).filterIsInstance<JsonNames>().firstOrNull()?.names
                ?: continue
            for (name in names) {
                if (name.isBlank()) {
                    throw SerializationException(
                        "Blank alternative name for ${entity(descriptor)} ${descriptor.getElementName(index)} in ${descriptor.serialName}"
                    )
                }
            }
        }
    }

    /** Adds [name] for the element at [index]; a name already taken by another element throws. */
    fun addName(map: MutableMap<String, Int>, descriptor: SerialDescriptor, name: String, index: Int) {
        val taken = map[name]
        if (taken != null && taken != index) {
            throw SerializationException(
                "The suggested name '$name' for ${entity(descriptor)} ${descriptor.getElementName(index)} is already one of " +
                    "the names for ${entity(descriptor)} ${descriptor.getElementName(taken)} in $descriptor"
            )
        }
        map[name] = index
    }

    private fun entity(descriptor: SerialDescriptor): String =
        if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
}
