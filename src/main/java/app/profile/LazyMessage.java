/*
 * Supplies a fixed message or value on each invoke, picked by kind; nothing is stored between
 * calls.
 */
package app.profile;

import app.callbacks4.RuntimeBase;

import com.taldatix.measurementapp.common.view.TaskView;
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason;

import app.geofence.MeasurementStateManager;

import app.api2.DefaultLocalizer;

import kotlin.jvm.functions.Function0;

public final class LazyMessage implements Function0 {

    public final int kind;

    public LazyMessage(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // The unused property-table reads initialize the owning classes.
        switch (this.kind) {
            case 0:
                final O8.l_2<Object>[] serviceCallbacksProperties = ServiceCallbacks.delegatedProperties;
                return "Account View model is cleared";
            case 1:
                final O8.l_2<Object>[] runtimeProperties = RuntimeBase.PROPERTIES;
                return "Low memory condition occurred";
            case 2:
                // Kind 2 hands back the result of the FingerprintError helper directly, reading no
                // property table first.
                return MeasurementPausedReason.FingerprintError.$r8$lambda$nnNwNsPlBjT_URq3Dui_vGznlGw();
            case 3:
                final O8.l_2<Object>[] stateManagerProperties = MeasurementStateManager.delegatedProperties;
                return "Resuming measurement because pause reason is not valid anymore";
            // Like kind 2, kind 4 touches no property table before returning.
            case 4:
                return "Starting PanelSync user migration";
            // Kind 5 and every other value not matched above, including negatives, return
            // DefaultLocalizer.DEFAULT.
            default:
                final O8.l_2<Object>[] taskViewProperties = TaskView.properties;
                return DefaultLocalizer.DEFAULT;
        }
    }
}
