package app.notification.db

import java.util.UUID

/**
 * Room type converter storing a UUID as its canonical text. Null stays null both ways; text that
 * is not a UUID throws IllegalArgumentException when read back.
 */
class UuidConverter {

    fun UUID?.toDbString(): String? = uuidToString(this)

    fun String?.parseUuidText(): UUID? = parseUuid(this)

    companion object {
        @JvmStatic
        fun uuidToString(uuid: UUID?): String? = uuid?.toString()

        @JvmStatic
        fun parseUuid(value: String?): UUID? = value?.let { UUID.fromString(it) }
    }
}
