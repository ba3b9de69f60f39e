package future.bridge

import da.P_2
import da.o0_2
import da.u_2
import da.x0_2
import da.y0_2
import u.b_2
import java.util.concurrent.CancellationException

class DeferredCompletionCallback(val completer: b_2.a_2<Any?>, val deferred: P_2) :
  (Throwable?) -> Unit
{
  override fun invoke(t: Throwable?)
  {
    if (t != null)
    {
      // On cancellation the completer is marked cancelled. Its three references are cleared only
      // if its future accepts the cancel.
      if (t is CancellationException) // was cancelled
      {
        completer.d = true
        val future = completer.b
        if (future != null && future.b.cancel(true))
        {
          completer.a = null
          completer.b = null
          completer.c = null
        }
      }
      else
      {
        completer.b(t)
      }
    }
    else
    {
      val state = x0_2.a.get(deferred)
      // A null cause with an incomplete state throws. A recorded exception is rethrown instead of
      // being passed to the completer.
      when
      {
        state is o0_2 -> // the job is still incomplete
        {
          throw IllegalStateException("This job has not completed yet")
        }

        state is u_2 -> // Completed with an exception
        {
          throw state.a
        }

        else         -> completer.a(y0_2.a(state))
      }
    }
  }
}
