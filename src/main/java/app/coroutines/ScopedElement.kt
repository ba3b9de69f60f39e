package app.coroutines

import kotlin.coroutines.CoroutineContext

/** A coroutine context element bound to a scope, picked out of a context by its type. */
interface ScopedElement : CoroutineContext.Element
