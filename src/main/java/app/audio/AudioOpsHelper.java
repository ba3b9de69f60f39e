/*
 * Finishes the record-audio app-op through the overload taking an attribution tag, passed here as
 * null.
 */
package app.audio;

import android.app.AppOpsManager;

public final class AudioOpsHelper {
  public static void finishRecordOp(AppOpsManager manager, int uid,
                                    String packageName) {
    manager.finishOp(AppOpsManager.OPSTR_RECORD_AUDIO, uid,
        packageName, null);
  }
}
