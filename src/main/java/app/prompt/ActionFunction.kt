/*
 * Constants usable as plain (Any?) -> Any? functions; each casts its argument, throwing on a
 * mismatched type, then returns Unit or a derived value.
 */
package app.prompt

import androidx.navigation.NavController
import org.lanvibex.model.wallet.AccountResponse

enum class ActionFunction(private val logic: (Any?) -> Any?) : (Any?) -> Any? {
    HANDLE_LOGGED_IN({ it as Boolean; Unit }),
    HANDLE_ACCOUNT_RESPONSE({ (it as AccountResponse).account }),
    /**
     * Returns whether popBackStack removed a back stack entry.
     */
    HANDLE_NAVIGATION({ (it as NavController).popBackStack() }),
    HANDLE_STRIPE_RESULT({ it as Pair<*, *>; Unit }),
    IGNORE_RESULT({ it as Boolean; Unit });

    override fun invoke(p1: Any?): Any? {
        return logic(p1)
    }
}
