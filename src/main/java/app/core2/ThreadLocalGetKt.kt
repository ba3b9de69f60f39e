/*
 * Returns the calling thread's value, creating it on first access.
 */
package app.core2

fun <T> readThreadLocal(threadLocal: LazyThreadLocal<T>): T = threadLocal.get()
