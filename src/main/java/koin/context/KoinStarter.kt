/*
 * Starts the global Koin application once, and also provides stack-trace trimming, a letter check
 * and a d() that throws by mode. startKoin claims the global holder under KoinGlobalState.lock. It
 * then initializes the application, registers it with the holder, runs setup, and finally creates
 * eager instances, so that setup's definitions exist before eager creation.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package koin.context

import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import app.measurement.K_2
import app.measurement.UnmappedMeasurementFlag
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.time.measureDuration

class KoinStarter(@JvmField val mode: Int) : StackTraceTrimmingStrategy, K_2
{
  companion object
  {
    @JvmStatic
    fun startKoin(setup: (KoinApplication) -> Unit): KoinApplication
    {
      val holder = KoinAppHolder()
      synchronized(KoinGlobalState.lock)
      {
        // A second startKoin fails here with IllegalStateException, before any application is
        // built.
        check(KoinGlobalState.holder == null)
        {
          "A KoinContext is already started"
        }
        KoinGlobalState.holder = holder
      }
      // init registers the root scope definition under its fixed key
      val e = KoinApplication.init()
      val currentHolder = KoinGlobalState.holder
        ?: error("No Koin Context configured. Please use startKoin or koinApplication DSL. ")
      currentHolder.startApplication(e)
      setup.invoke(e)
      val koin = e.koin
      if (koin.logger.isAt(Level.DEBUG))
      {
        val duration = measureDuration { e.createEagerInstances() }
        koin.logger.debug("instances started in $duration ms")
      }
      else
      {
        e.createEagerInstances()
      }
      return e
    }

    @JvmStatic
    fun hasLetters(s: String): Boolean
    {
      var z = false

      // loop through all the characters of the passed string
      for (i in s.indices)
      {
        val ch: Char = s[i]

        // a non-ASCII character or a letter counts as a hit
        if (ch.code >= 128 || Character.isLetter(ch))
        {
          z = true
          break
        }
      }

      return z
    }
  }

  override fun getTrimmedStackTrace(
      elements: Array<StackTraceElement>,
                ): Array<StackTraceElement>
  {
    // Arrays of 1024 or fewer elements come back unchanged. Larger ones keep the first and last
    // 512, so 2000 elements keep indices 0–511 and 1488–1999.
    if (elements.size <= 1024)
    {
      return elements
    }

    val trimmedSize = 1024
    val trimmedElements = arrayOfNulls<StackTraceElement>(trimmedSize)
    System.arraycopy(elements, 0, trimmedElements, 0, 512) // 512 elements from the start
    System.arraycopy(elements, elements.size - 512, trimmedElements, 512, 512) // 512 elements from the end
    @Suppress("UNCHECKED_CAST")
    return trimmedElements as Array<StackTraceElement>
  }

  // Every mode throws, so d never returns normally.
  override fun d(): Any?
  {
    return when (mode)
    {
      2    -> throw UnmappedMeasurementFlag("G4_2", "e")
      3    -> throw UnmappedMeasurementFlag("y5_2", "g")
      else -> throw UnmappedMeasurementFlag("Y4_2", "f")
    }
  }
}
