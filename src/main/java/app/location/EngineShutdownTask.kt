package app.location

import app.error.InstallRefStore
import au.com.melmeren.point.net.engine.ControlEngine
import au.com.melmeren.point.net.engine.resetEngine
import kotlinx.coroutines.launch

internal class EngineShutdownTask(
    private val engine: ControlEngine,
    private val completion: ResetStateAction
) : InstallRefStore {
    override operator fun invoke() {
        SdkLogger.writeLog(engine.context, "Shutting down EvalEngine", true)
        // The rule engine is reset first; the control engine shuts down once that is done, and
        // then runs the completion action. Without a rule engine it shuts down at once.
        val ruleEngine = engine.eventsPersistence
        if (ruleEngine == null) {
            engine.shutdown(completion)
        } else {
            ruleEngine.launch { ruleEngine.resetEngine { engine.shutdown(completion) } }
        }
    }
}
