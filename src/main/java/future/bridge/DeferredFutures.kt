package future.bridge

import da.P_2
import u.b_2

object DeferredFutures
{

  /**
   * Converts a Deferred into a ListenableFuture that contains the result of the Deferred job.
   * If the Deferred completed exceptionally then the future will also fail.
   */
  @JvmStatic
  fun asListenableFuture(deferred: P_2): b_2.d_2<Any?>
  {
    // The future follows the deferred; the string is only the value the adapter returns.
    val future = b_2.a(DeferredCompleterAdapter(deferred, "Deferred.asListenableFuture"))
    return future
  }
}
