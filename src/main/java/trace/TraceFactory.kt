package trace

object TraceFactory {

  @JvmStatic
  fun <T> createTraced(o: T): TracedValue<T> {
    // Every value created here shares the single no-op trace instance.
    val instance = Trace2.NoopTrace.instance
    return TracedValue(o, instance)
  }

  /**
   * Like [createTraced], for a holder that may also be empty (null).
   */
  @JvmStatic
  fun <T> of(o: T?): TracedValue<T?> = createTraced(o)
}
