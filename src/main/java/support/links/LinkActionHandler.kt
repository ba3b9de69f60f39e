/*
 * Runs a matched link and reports, through LinkResult, how its completion will be delivered.
 */
package support.links

import android.content.Context
import app.actions.Linkable

interface LinkActionHandler {
    fun handle(
        context: Context,
        link: Linkable,
        completion: () -> Unit
    ): LinkResult
}
