package app.kitobserver

import app.resource.MeasurementKitRepository
import app.telemetry.ServerEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Listens to the telemetry topic of the kit for [repository]: when the data on the server changed
 * every cached entity is marked outdated, and a reset of the kit drops the cache.
 */
class RepositoryKeyObserver(
    private val repository: MeasurementKitRepository,
) : (ServerEvent) -> Unit {
    override fun invoke(event: ServerEvent) {
        when (event) {
            ServerEvent.ServerDataChanged -> (repository.scope + Dispatchers.Main.immediate).launch {
                repository.store.invalidateAll()
            }
            ServerEvent.Reset -> (repository.scope + Dispatchers.Main.immediate).launch {
                repository.store.clear()
            }
            else -> {}
        }
    }
}
