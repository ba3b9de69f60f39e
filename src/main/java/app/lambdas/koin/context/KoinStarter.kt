package koin.context

import Bb.e_2
import app.startup.KoinAppSetup
import com.google.android.gms.internal.measurement.D4_2
import com.google.android.gms.internal.measurement.G4_2
import com.google.android.gms.internal.measurement.V4_2
import com.google.android.gms.internal.measurement.Y4_2
import com.google.android.gms.internal.measurement.y5_2
import com.google.android.gms.internal.measurement.z5_2
import app.measurement.K_2
import java.util.HashSet

class KoinStarter(@JvmField val mode: Int) : G6.b_2, K_2
{
  companion object
  {
    @JvmStatic
    fun startKoin(setup: KoinAppSetup): e_2
    {
      val holder = KoinAppHolder()
      // The check and the assignment share one lock, so of two concurrent starts only one installs
      // its holder; the other throws IllegalStateException.
      synchronized(KoinGlobalState.lock)
      {
        check(KoinGlobalState.holder == null)
        {
          "A KoinContext is already started"
        }
        KoinGlobalState.holder = holder
      }
      val e = e_2()
      // register the root scope definition under its fixed key
      val rootScope = Kb.c_2(Kb.c_2.d, true, HashSet())
      e.a.a.a.put("-Root-", rootScope)
      val currentHolder = KoinGlobalState.holder
        ?: error("No Koin Context configured. Please use startKoin or koinApplication DSL. ")
      // Throws KoinAppAlreadyStartedException if this holder already has an application.
      currentHolder.startApplication(e)
      setup.invoke(e)
      val koin = e.a
      // Only the debug path measures the start and logs its duration.
      if (koin.b.b(Fb.b_2.DEBUG))
      {
        val duration = Lb.a_2.a(Bb.b_2(0, e))
        koin.b.a("instances started in $duration ms")
      }
      else
      {
        koin.a()
      }
      return e
    }

    // Returns true at the first non-ASCII character or letter, for example "a1" or "é". "123" and
    // an empty string give false.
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

  override fun b(
      elements: Array<StackTraceElement>,
                ): Array<StackTraceElement>
  {
    // Traces of up to 1024 frames pass unchanged. Longer ones keep the first and last 512, so 3000
    // frames keep 0–511 and 2488–2999.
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

  override fun d(): Any?
  {
    // Any mode other than 2 or 3 takes the last branch.
    return when (mode)
    {
      2    -> (D4_2.b.get() as G4_2).e()
      3    -> (z5_2.b.get() as y5_2).g()
      else -> (V4_2.b.get() as Y4_2).f()
    }
  }
}
