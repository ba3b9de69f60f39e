package app.log;

import android.util.Log;

/**
 * The Android log sink shared by the loggers of this package. One instance is kept in
 * {@link #instance}; loggers create it under a lock on this class the first time they need it.
 */
public final class LogBackend {
   public static LogBackend instance;

   /** The lowest priority written, as a {@link Log} level; 0 writes every message. */
   public final int minPriority;

   public LogBackend(int minPriority) {
      this.minPriority = minPriority;
   }

   public boolean isLoggable(int priority) {
      return priority >= this.minPriority;
   }

   /** Writes message under tag at the given {@link Log} priority, if that priority is loggable. */
   public void write(int priority, String tag, String message) {
      if (isLoggable(priority)) {
         Log.println(priority, tag, message);
      }
   }
}
