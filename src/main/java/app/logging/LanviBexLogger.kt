package app.logging

class LanviBexLogger(
    name: String
) : Logger2(name) {
    companion object {
        /**
         * Shared instance; "LanviBex" becomes the tag on every line it logs.
         */
        val BEAT_KIT = LanviBexLogger("LanviBex")
    }
}
