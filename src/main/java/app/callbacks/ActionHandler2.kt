/*
 * Dispatches one of three one-argument callbacks chosen by tag, with target and extra fixed at
 * construction and the argument cast to what that branch expects. Tag 0 updates a toolbar end
 * label, tag 1 fills link parameters from a case-insensitive map, and any other tag navigates to a
 * web view built from a parsed URI and a title string. Every branch returns Unit.
 */
package app.callbacks

import android.net.Uri
import app.actions.AppLinkMatcher
import app.actions.Linkable
import app.headers.CaseInsensitiveMutableMap
import androidx.navigation.NavController
import app.navigation.args.ActionToWebView
import app.ui.binding.ToolbarScreenBinding
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment
import dialog.StyleSheet

class ActionHandler2(
    val target: Any?,
    val tag: Int,
    val extra: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(deferred: Any?): Any? {
        when (tag) {
            0 -> {
                val p1 = deferred as SettingsToolbarEndText?
                with((target as ToolbarScreenBinding).endTextView) {
                    // A null value hides the label with GONE, so it takes no layout space; a
                    // non-null one sets its text, font and a color looked up through the palette
                    // of the fragment passed as extra.
                    if (p1 != null) {
                        this.setVisibility(android.view.View.VISIBLE)
                        this.setText(p1.text)
                        this.setTextColor((extra as SettingsDetailsContainerFragment).palette.color(p1.color))
                        this.font = p1.font
                    } else {
                        this.setVisibility(android.view.View.GONE)
                    }
                    return Unit
                }
            }
            1 -> {
                (target as AppLinkMatcher<Linkable>).fillParameters(deferred as CaseInsensitiveMutableMap<List<String>>, extra as Linkable)
                return Unit
            }
            else -> {
                val p1 = deferred as NavController
                val uri0 = Uri.parse(extra as String)
                p1.navigate(ActionToWebView(uri0, target as String))
                return Unit
            }
        }
    }
}
