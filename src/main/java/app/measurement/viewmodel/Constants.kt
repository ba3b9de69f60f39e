package app.measurement.viewmodel

/** Fixed limits of the profile screens. */
object Constants {
    /**
     * Longest side, in pixels, of a profile image before upload: a picked image is scaled down by
     * an integer factor until it fits, e.g. 4000x3000 becomes 1000x750.
     */
    const val MAX_IMAGE_HEIGHT = 1000
}
