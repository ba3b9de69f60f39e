/*
 * Function object whose kind picks the job: kind 0 gets the StyleSheet from the
 * ExpandableItemView's Koin under the given qualifier; any other kind runs forNameInline on a work
 * name and WorkManagerImpl and returns Unit.
 */
package app.ui2

import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.forNameInline
import com.taldatix.measurementapp.common.CommonDependency
import dialog.StyleSheet

internal class StyleSheetProvider(
    private val first : Any?,
    private val kind: Int,
    private val second: Any?
) : () -> Any {
    
    override fun invoke(): Any = when (kind) {
        0 -> run {
            // The casts throw ClassCastException if first and second do not match kind.
            val toStyleSheet = second as CommonDependency.STYLESHEET
            run {
                (first as ExpandableItemView).getKoin().get<StyleSheet>(toStyleSheet)
            }
        }
        else -> {
            val name = first as String
            val workManagerImpl = second as WorkManagerImpl
            // Cancels the unfinished work of that name in one transaction, then reschedules.
            forNameInline(name, workManagerImpl)
            Unit
        }
    }
    
}
