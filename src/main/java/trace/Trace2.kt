package trace

open class Trace2 {

  /** Records a traced event. Does nothing by default. */
  open fun handleEvent(event: String) {}

  class NoopTrace : Trace2() {

    companion object {

      /**
       * Shared instance that callers compare against to skip building event strings.
       */
      val instance = NoopTrace()
    }
  }
}
