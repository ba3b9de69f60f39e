package app.config

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The context of one configuration fetch: the response, and any error, is handled on
 * [dispatcher], the main thread, where the geofencing SDK expects its callbacks.
 */
class FetchContext(
    val dispatcher: CoroutineDispatcher = Dispatchers.Main,
)
