package future.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

class DeferredCompletionCallback(val completer: CallbackToFutureAdapter.Completer<Any?>, val deferred: Deferred<Any?>) :
  (Throwable?) -> Unit
{
  @OptIn(ExperimentalCoroutinesApi::class)
  override fun invoke(t: Throwable?)
  {
    if (t != null)
    {
      // On cancellation the completer is marked cancelled; its references are cleared once its
      // future accepts the cancel.
      if (t is CancellationException) // was cancelled
      {
        completer.setCancelled()
      }
      else
      {
        completer.setException(t)
      }
    }
    else
    {
      // getCompleted throws while the job is still incomplete, and rethrows a recorded exception
      // instead of passing it to the completer.
      completer.set(deferred.getCompleted())
    }
  }
}
