package app.resource

/** The state an image is shown in; a few images have separate artwork for the disabled state. */
enum class ImageState {
    Normal,
    Disabled,
}
