/*
 * Bundles many zero-argument Kotlin functions into one class, with invoke() switching on the
 * variant passed to the constructor. Cases 0 and 2 return serializers, 7 a message from the
 * storage provider, 6 Unit, 9 and 11 the default localizer, and 10 the next-page cursor. The
 * remaining cases return fixed message strings. Variant 12 and anything outside 0 to 11 fall to
 * the default branch and return its stop message.
 */
package app.measurement.tasks;

import kotlin.reflect.KProperty;

import app.api2.DefaultLocalizer;

import background.MessageDispatcher;

import com.taldatix.measurementapp.app.DefaultMeasurementKeepAliveProvider;
import com.taldatix.measurementapp.common.view.CommonProgressOptionBox;
import com.taldatix.measurementapp.lanralix.LanraLixDetailCardView;
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin;
import com.taldatix.measurementkit.model.common.ApiAction;
import com.taldatix.measurementkit.model.measurement.MeasurementState;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import app.geofence.GeofenceHandler;

import app.api.PageCursor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.foundation.LanviBexService;

public final class TeardownResultSupplier implements Function0 {

    // Selects which value invoke() supplies.
    public final int variant;

    public TeardownResultSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Fetched before the switch because cases 9 and 11 both return this same instance.
        DefaultLocalizer defaultLocalizer = DefaultLocalizer.INSTANCE;
        switch (this.variant) {
            case 0:
                return ApiAction.Unknown.INSTANCE.serializer();
            case 1: {
                int flags = LanviBexService.FLAGS_NONE;
                return "LanviBexService.onDestroy()";
            }
            case 2:
                // Obtained from the companion on each call; this class keeps no copy.
                return MeasurementState.Companion.serializer();
            case 3: {
                KProperty<Object>[] delegatedProperties = MessageDispatcher.delegatedProperties;
                return "Platform activity state is background and in quiet interval, just returning";
            }
            case 4:
                return "Resetting BlueDot SDK";
            case 5: {
                int stable = DefaultMeasurementKeepAliveProvider.Receiver.stable;
                return "Received keep alive alarm, trying to create notification";
            }
            case 6:
                // The only branch that returns Unit; here the default branch returns a string
                // instead.
                return Unit.INSTANCE;
            case 7:
                // The message is produced by the storage provider at call time rather than written
                // as a literal.
                return PersistentStorageProvider.validatingStorageMessage();
            case 8: {
                KProperty<Object>[] delegatedProperties = GeofenceHandler.delegatedProperties;
                return "Exit is enabled, saving entry event to temporary store";
            }
            case 9: {
                int stable = CommonProgressOptionBox.NO_VALUE;
                return defaultLocalizer;
            }
            case 10:
                return PageCursor.Next.INSTANCE;
            case 11: {
                int stable = LanraLixDetailCardView.stable;
                return defaultLocalizer;
            }
            // Catches 12 and up as well as negatives; for example, 15 returns the stop timer
            // message.
            default: {
                KProperty<Object>[] delegatedProperties = MeasurementStatusNotificationPlugin.delegatedProperties;
                return "Stopping high priority timer";
            }
        }
    }
}
