/*
 * Wraps a version string whose lazily parsed SemanticVersion drives both ordering and display;
 * instances are never hidden.
 */
package org.lanvibex.model.core

import org.lanvibex.model.common.Hideable
import kotlinx.serialization.Serializable
import semver.SemanticVersion

/** Client software release version */

@Serializable
public data class ClientVersion(val version: String) : Hideable, Comparable<ClientVersion> {

    /**
     * Parsing happens on first access rather than at construction, and both toString and compareTo
     * trigger it.
     */
    public val semanticVersion: SemanticVersion by lazy { SemanticVersion.parse(version) }

    public override val isHidden: Boolean get() = false

    override fun toString() = semanticVersion.toString()

    override fun compareTo(other: ClientVersion) = this.semanticVersion.compareTo(other.semanticVersion)

}
