package koin.context

import Bb.e_2
import org.koin.core.error.KoinAppAlreadyStartedException

class KoinAppHolder
{

  @JvmField
  var koinApplicationOrNull: Bb.a_2? = null

  // Throws IllegalStateException until startApplication has run.
  val koinApplication: Bb.a_2
    get() = koinApplicationOrNull ?: error("KoinApplication has not been started")

  // Guarded by this holder's monitor, so the first application stored is kept and a second call
  // throws.
  fun startApplication(koinApplication: e_2)
  {
    synchronized(this) {
      if (koinApplicationOrNull != null)
      {
        throw KoinAppAlreadyStartedException("A Koin Application has already been started")
      }
      koinApplicationOrNull = koinApplication.a
    }
  }
}
