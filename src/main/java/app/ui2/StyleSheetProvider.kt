package app.ui2

import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import app.work.tasks.CancelWorkByNameTask
import com.taldatix.measurementapp.common.CommonDependency
import dialog.StyleSheet

internal class StyleSheetProvider(
    private val first : Any?,
    private val kind: Int,
    private val second: Any?
) : () -> Any {
    
    /**
     * Kind 0 resolves the StyleSheet for the view in first from Koin's root scope; any other kind
     * treats first as a work name and second as the WorkManagerImpl.
     */
    override fun invoke(): Any = when (kind) {
        0 -> run {
            val toStyleSheet = second as CommonDependency.STYLESHEET
            run {
                val scope = (first as ExpandableItemView).getKoin().scopeRegistry.rootScope
                scope.get<StyleSheet>(toStyleSheet, null)
            }
        }
        else -> {
            val name = first as String
            val workManagerImpl = second as WorkManagerImpl
            val workDatabase = workManagerImpl.workDatabase
            workDatabase.p(CancelWorkByNameTask(workDatabase, name, workManagerImpl))
            Schedulers.schedule(workManagerImpl.configuration, workManagerImpl.workDatabase, workManagerImpl.schedulers)
            // invoke must return Any, so this branch returns Unit.
            Unit
        }
    }
    
}
