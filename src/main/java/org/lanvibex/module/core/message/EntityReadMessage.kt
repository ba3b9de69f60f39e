package org.lanvibex.module.core.message

import kotlinx.serialization.Serializable

/**
 * Narrows T to non-null types and adds no members of its own.
 */
@Serializable
abstract class EntityReadMessage<T : Any> : EntityMessage<T>()
