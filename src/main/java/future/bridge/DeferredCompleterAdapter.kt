/*
 * Wires a Deferred's completion into a CallbackToFutureAdapter completer, and returns the given
 * value as the future's debug tag.
 */
package future.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred

class DeferredCompleterAdapter(val future: Deferred<Any?>, val value: Any?) : CallbackToFutureAdapter.Resolver<Any?>
{
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any?
  {
    future.invokeOnCompletion(DeferredCompletionCallback(completer, future))
    return value
  }
}
