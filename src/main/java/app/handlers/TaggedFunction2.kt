/*
 * Serves three two-argument functions chosen by tag. Tag 0 checks whether two poll options are the
 * same item, tag 1 appends a link's text, and the last branch builds an action sheet callback for
 * the dependency scope.
 */
package app.handlers

import app.params.ParameterValues
import com.taldatix.measurementapp.app.MeasurementApplication
import net.jalvovia.LinkRequest
import org.koin.core.scope.Scope
import app.attribution.ActionSheetPresenter
import dialog.ActionSheetCallback

class TaggedFunction2(
    val tag: Int,
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (tag) {
            0 -> {
                val old = p1 as PollOption
                val new = p2 as PollOption
                // Matching by identifier alone treats an option whose title or vote changed as the
                // same item.
                old.optionIdentifier == new.optionIdentifier
            }
            1 -> {
                val builder = p1 as Appendable
                val url = p2 as LinkRequest
                builder.append(url.text)
                // Returns Unit instead of the Appendable.
                Unit
            }
            else ->
                createActionSheetModel(
                    p1 as Scope,
                    p2 as ParameterValues,
                )
        }
}

/** The action sheet presenter the container hands out (see the ACTIONSHEET_PRESENTER entry). */
@Suppress("UNUSED_PARAMETER")
private fun createActionSheetModel(scope: Scope, parameters: ParameterValues): ActionSheetCallback = ActionSheetPresenter()
