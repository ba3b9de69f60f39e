package model

import app.analytics.AnalyticsEvent
import app.resource.toErrorInfo as toAppErrorInfo

/** Same as [app.resource.toErrorInfo]: the error's type and message as an analytics event. */
fun Throwable.toErrorInfo(): AnalyticsEvent.AppError = toAppErrorInfo()
