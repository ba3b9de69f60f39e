/*
 * Marks a pop-up-to target as inclusive, so that destination itself is popped along with those
 * above it.
 */
package app.navigation

import androidx.navigation.PopUpToBuilder
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object PopUpToInclusive : Lambda<Unit>(1), Function1<PopUpToBuilder, Unit> {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
