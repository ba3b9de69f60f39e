package org.lanvibex.model.core

import domain.Hideable
import kotlinx.serialization.Serializable
import semver.SyncSession

/** Client software release version */

@Serializable
public data class ClientVersion(val version: String) : Hideable, Comparable<ClientVersion> {

    /**
     * Parsed on first access rather than at construction.
     */
    public val semanticVersion: SyncSession by lazy { SyncSession.parse(version) }

    public override fun isHidden() = false

    override fun toString() = semanticVersion.toString()

    /**
     * Orders by the parsed version, but data-class equality still compares the raw string.
     */
    override fun compareTo(other: ClientVersion) = this.semanticVersion.compareTo(other.semanticVersion)

}
