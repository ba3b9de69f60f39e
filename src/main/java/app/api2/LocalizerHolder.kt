/*
 * Shared trace flag, plus a traced localizer value that starts as DefaultLocalizer.
 */
package app.api2

import trace.Trace2
import trace.TraceFactory
import trace.TraceFlag
import trace.TracedValue

object LocalizerHolder 
{

	val tracer: TraceFlag = TraceFlag(Trace2.NoopTrace.instance)

	val localizerProvider: TracedValue<Localizer> = TraceFactory.createTraced(DefaultLocalizer)
}
