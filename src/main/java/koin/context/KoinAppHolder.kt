/*
 * Holds the started Koin instance. startApplication sets it once under this holder's lock, and
 * koinApplication throws IllegalStateException until then.
 */
package koin.context

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

class KoinAppHolder
{

  @JvmField
  var koinApplicationOrNull: Koin? = null

  val koinApplication: Koin
    get() = koinApplicationOrNull ?: error("KoinApplication has not been started")

  fun startApplication(koinApplication: KoinApplication)
  {
    synchronized(this) {
      // A second start throws instead of replacing the running instance.
      if (koinApplicationOrNull != null)
      {
        throw KoinAppAlreadyStartedException("A Koin Application has already been started")
      }
      koinApplicationOrNull = koinApplication.koin
    }
  }
}
