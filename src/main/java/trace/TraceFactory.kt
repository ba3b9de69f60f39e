package trace

object TraceFactory {

  @JvmStatic
  fun <T> createTraced(o: T): TracedValue<T> {
    // Every value created here shares the single no-op trace instance.
    val instance = Trace2.NoopTrace.instance
    return TracedValue(o, instance)
  }
}
