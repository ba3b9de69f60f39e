package app.navigation

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Only enter and exit are set to 0; other builder fields keep their values.
 */
object AnimBuilderReset : Lambda<Unit>(1), Function1<AnimBuilder, Unit> {
    override fun invoke(anim: AnimBuilder) {
        anim.enterAnim = 0
        anim.exitAnim = 0
    }
}
