package app.messaging2

import app.api.PageCursor

/** The cursor's wire value, as the Java-style callers read it. */
internal fun PageCursor.getValue(): String = value
