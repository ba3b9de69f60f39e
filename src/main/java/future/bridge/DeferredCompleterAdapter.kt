package future.bridge

import da.P_2
import u.b_2

class DeferredCompleterAdapter(val future: P_2, val value: Any?) : b_2.c_2<Any?>
{
  override fun a(completer: b_2.a_2<Any?>): Any?
  {
    // Registers the completion callback on the deferred; value is returned unchanged.
    future.q(DeferredCompletionCallback(completer, future))
    return value
  }
}
