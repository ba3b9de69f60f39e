/*
 * Runs a release step chosen by type: 0 ends the current operation on a FingerprintGenerator, and
 * any other value passes the operand to the static AFd1bSDK.a. The operand must match the type, or
 * the cast fails.
 */
package app.audio;

import com.appsflyer.internal.AFd1bSDK;

public final class ReleaseTask implements Runnable {
    public final int type;
    public final Object operand;

    public ReleaseTask(int type, Object calls) {
        this.type = type;
        this.operand = calls;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((FingerprintGenerator) this.operand).endOperation();
                return;
            default:
                AFd1bSDK.a((AFd1bSDK) this.operand);
                return;
        }
    }
}
