package trace

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * A boolean flag stored as a volatile int, with an associated trace.
 */
class TraceFlag(private val trace: Trace2.NoopTrace) {

  // Looked up by name through the field updater.
  @Volatile
  private var b: Int = 0

  /**
   * The raw stored value; zero means the flag is off.
   */
  val state: Int
    get() = b

  /**
   * Any non-zero stored value reads as true; only zero reads as false.
   */
  override fun toString(): String {
    val current = b != 0
    return current.toString()
  }

  companion object {
    private val updater = AtomicIntegerFieldUpdater.newUpdater(TraceFlag::class.java, "b")
  }
}
