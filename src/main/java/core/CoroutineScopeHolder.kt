package core

/** The scope a platform context runs its background work in. */
typealias CoroutineScopeHolder = app.location.CoroutineScopeHolder
