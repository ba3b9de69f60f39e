/*
 * Writes performance log lines to Android's Log under one fixed tag, at debug, info, warn and
 * error levels. A single enabled flag gates every method and starts false, so nothing is written
 * until a caller sets it to true. Callers share one instance through getInstance, and the first
 * construction also creates the shared LogBackend instance if it does not exist yet.
 */
package app.log;

import android.util.Log;

import java.util.Locale;

public final class PerformanceLogger {
   /**
    * Volatile so that the unlocked null check in getInstance sees a fully constructed object once
    * another thread has published it.
    */
   public static volatile PerformanceLogger instance;
   /**
    * Plain non-volatile field, so a change made on one thread is not guaranteed to be seen at once
    * by logging calls on another thread.
    */
   public boolean enabled = false;
   public final LogBackend logSink;

   public PerformanceLogger() {
      LogBackend backend;
      synchronized(LogBackend.class) {
         if (LogBackend.instance == null) {
            LogBackend.instance = new LogBackend(0);
         }
         backend = LogBackend.instance;
      }
      this.logSink = backend;
   }

   public static PerformanceLogger getInstance() {
      if (instance == null) {
         synchronized(PerformanceLogger.class) {
            if (instance == null) {
               instance = new PerformanceLogger();
            }
         }
      }

      return instance;
   }

   public final void debug(String message) {
      if (this.enabled) {
         Log.d("FirebasePerformance", message);
      }

   }

   /**
    * Formats with Locale.ENGLISH so the output does not depend on the device's locale. For
    * example, "%.2f" with 1.5 gives "1.50", never "1,50". A format string that does not fit its
    * arguments throws, but only while logging is enabled.
    */
   public final void debugFormat(String format, Object... args) {
      if (this.enabled) {
         Log.d("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
      }

   }

   public final void errorFormat(String format, Object... args) {
      if (this.enabled) {
         Log.e("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
      }

   }

   public final void infoFormat(String format, Object... args) {
      if (this.enabled) {
         Log.i("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
      }

   }

   public final void warn(String message) {
      if (this.enabled) {
         Log.w("FirebasePerformance", message);
      }

   }

   public final void warnFormat(String format, Object... args) {
      if (this.enabled) {
         Log.w("FirebasePerformance", String.format(Locale.ENGLISH, format, args));
      }

   }
}
