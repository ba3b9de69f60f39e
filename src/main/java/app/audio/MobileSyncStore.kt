package app.audio

import app.capture.CaptureHost

/**
 * Where the audio fingerprint runtime keeps the values its native store delegates read and write:
 * the private preferences of the host it was made for (provider.getPreferences()).
 */
class MobileSyncStore(@JvmField val provider: CaptureHost)
