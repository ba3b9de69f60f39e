/*
 * Produces a value that depends on the variant fixed at construction. Variant 0 returns Kotlin's
 * Unit, and any other variant touches the measurement service class and returns a fixed stop
 * message.
 */
package app.service.tasks;

import com.taldatix.measurementapp.lanralix.service.MeasurementForegroundService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceStopTask implements Function0 {
    public final int variant;

    public ServiceStopTask(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                return Unit.INSTANCE;
            }
            default: {
                // reading the field makes sure the service class is initialized
                int marker = MeasurementForegroundService.initMarker;
                return "Stopping fingerprint generation service";
            }
        }
    }
}
