package app.main

/** Fades a Lottie view out once its animation has played. */
internal typealias LottieAnimationListener = app.factory.LottieFadeOutListener
