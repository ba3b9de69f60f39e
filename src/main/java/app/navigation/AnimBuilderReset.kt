/*
 * Clears both the enter and exit animation values of a navigation animation builder by setting
 * them to 0.
 */
package app.navigation

import androidx.navigation.AnimBuilder
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object AnimBuilderReset : Lambda<Unit>(1), Function1<AnimBuilder, Unit> {
    override fun invoke(anim: AnimBuilder) {
        anim.enter = 0
        anim.exit = 0
    }
}
