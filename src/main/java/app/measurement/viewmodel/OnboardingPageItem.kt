package app.measurement.viewmodel

/**
 * One page of an onboarding pager: its title, its text and the images it shows, first image
 * first. T is the type of an image (a resolved style, a URL ...).
 */
data class OnboardingPageItem<T>(
    val title: String,
    val description: String,
    val images: List<T>
) {
    /**
     * A page with the one image [imageUrl].
     */
    constructor(title: String, description: String, imageUrl: T) : this(title, description, listOf(imageUrl))
}
