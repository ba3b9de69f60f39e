package trace

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class TracedValue<T>(value: Any?, private val trace: Trace2.NoopTrace) {

  // Looked up by name through the field updater.
  @Volatile
  private var b: T = (value as T)

  /**
   * The current value. Assigning it goes through [setValue], so the change is traced.
   */
  var value: T
    get() = b
    @JvmName("assignValue") set(value) = setValue(value)

  fun setValue(value: T) {
    this.b = value
    // The event string, e.g. "set(5)", is built only when a trace other than the shared no-op one
    // is attached.
    if (trace != Trace2.NoopTrace.instance) {
      trace.handleEvent("set(" + value + ")")
    }
  }

  override fun toString(): String {
    return b.toString()
  }

  companion object {
    val updater: AtomicReferenceFieldUpdater<TracedValue<*>, Any> =
      AtomicReferenceFieldUpdater.newUpdater(
        TracedValue::class.java, Any::class.java, "b"
      )
  }
}
