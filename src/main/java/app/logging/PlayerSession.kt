/*
 * Declares read-only queries on a player: context, readiness, config, track metadata, looping,
 * state and source.
 */
package app.logging

import android.content.Context

interface PlayerSession {
    fun getContext(): Context
    fun isReady(): Boolean
    fun getConfig(): PlatformKind
    fun getTrackName(): String?
    fun isLooping(): Boolean
    fun getArtist(): String?
    fun getAlbum(): String?
    fun getState(): ConnectivityState
    fun getSource(): String?
}
