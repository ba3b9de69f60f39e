package app.location

import app.error.InstallRefStore
import au.com.melmeren.point.net.engine.ControlEngine

class EngineShutdownTask(
    private val engine: ControlEngine,
    private val completion: ShutdownListener
) : InstallRefStore {
    override operator fun invoke() {
        debug(engine.context, "Shutting down EvalEngine", true)
        // Engine shutdown is handed to persistence shutdown as thunk kind 0, with the completion
        // listener.
        engine.eventsPersistence.shutdown(DispatchingThunk(engine, 0, completion))
    }
}
