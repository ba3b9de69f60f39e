/*
 * Starts the record-audio app-op through the overload taking an attribution tag and a message,
 * both null here, and passes zero appearance and mask to a window insets controller.
 */
package app.audio;

import android.app.AppOpsManager;
import android.view.WindowInsetsController;

public final class PermissionOps {
  public static int startRecordOp(AppOpsManager manager, int uid,
                                  String packageName) {
    return manager.startOp(AppOpsManager.OPSTR_RECORD_AUDIO, uid,
        packageName, null, null);
  }

  public static void resetSystemBarsAppearance(WindowInsetsController controller) {
    controller.setSystemBarsAppearance(0, 0);
  }
}
