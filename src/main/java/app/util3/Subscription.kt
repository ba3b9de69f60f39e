package app.util3

/** Live data its observers follow; see [app.resource.TrackedLiveData]. */
typealias Subscription<T> = app.resource.TrackedLiveData<T>
