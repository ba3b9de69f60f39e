package future.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred

object DeferredFutures
{

  /**
   * Converts a Deferred into a ListenableFuture that contains the result of the Deferred job.
   * If the Deferred completed exceptionally then the future will also fail.
   */
  @JvmStatic
  fun asListenableFuture(deferred: Deferred<Any?>): ListenableFuture<Any?>
  {
    // The future follows the deferred; the string is only the value the adapter returns.
    val future = CallbackToFutureAdapter.getFuture(DeferredCompleterAdapter(deferred, "Deferred.asListenableFuture"))
    return future
  }
}
