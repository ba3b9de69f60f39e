/*
 * Counts atomically through a static field updater on the volatile field b, so concurrent
 * increments are not lost. Any trace other than the shared no-op instance receives each new value.
 */
package trace

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class Counter(val trace: Trace2.NoopTrace) {
  // Looked up by name through the field updater.
  @Volatile
  private var b: Int = 0

  fun increment(): Int {
    val count = updater.incrementAndGet(this)
    if (Trace2.NoopTrace.instance != trace) {
      trace.handleEvent("inc" + "AndGet():" + count + "")
    }
    return count
  }

  override fun toString(): String {
    return b.toString()
  }

  companion object {
    val updater = AtomicIntegerFieldUpdater.newUpdater(Counter::class.java, "b")
  }
}
