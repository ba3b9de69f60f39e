/*
 * Describes a playable entry by a reference key, a display title and a URL string, with a fixed
 * set of samples.
 */
package app.media

/**
 * As a data class, equality, hashCode and copy cover all three fields.
 */
data class MediaItem(
    val reference: String,
    val title: String,
    val resourceURLString: String,
) {
    companion object {
        /**
         * There are four entries. In each, the reference equals the URL's file name between the
         * content-testing- prefix and .mp4.
         */
        val sampleItems = listOf(
            MediaItem(
                "airup-not-a-water-bottle",
                "Air Up, Not A Water Bottle!",
                "https://media.example/content-testing-airup-not-a-water-bottle.mp4"
            ),
            MediaItem(
                "bbc-is-the-sunshine-cure-a-real-thing",
                "The Sunshine Cure",
                "https://media.example/content-testing-bbc-is-the-sunshine-cure-a-real-thing.mp4"
            ),
            MediaItem(
                "coca-cola-the-world-needs-more-santas",
                "The World Needs More Santas",
                "https://media.example/content-testing-coca-cola-the-world-needs-more-santas.mp4"
            ),
            MediaItem(
                "ted-how-wireless-energy-from-space-could-power-everything",
                "Wireless Energy From Space",
                "https://media.example/content-testing-ted-how-wireless-energy-from-space-could-power-everything.mp4"
            ),
        )
    }
}
