/*
 * Adapts an ActionFunction to an androidx Observer, passing each change straight to it. Equality
 * and hash follow the wrapped function, so two wrappers around equal functions count as one
 * observer.
 */
package app.ui.actions

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val function: ActionFunction) :
        Observer<Any?>,
        FunctionAdapter {
    override fun getFunctionDelegate(): Function1<*, *> {
        return function
    }

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

    override fun equals(other: Any?): Boolean {
        return if ((other !is Observer<*>) || (other !is FunctionAdapter)) {
            false
        } else {
            function == (other as FunctionAdapter).getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
