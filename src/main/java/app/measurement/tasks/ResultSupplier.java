/*
 * Bundles several zero-argument Kotlin functions in one class, with the variant set at
 * construction choosing the value invoke() returns. Most cases return fixed message strings.
 * Others return a value from ApiAction, a default measurement state from the storage provider, or
 * a localizer. Any variant outside 0 to 7 takes the default branch and returns its stop message.
 */
package app.measurement.tasks;

import kotlin.reflect.KProperty;

import app.api2.DefaultLocalizer;
import app.api2.Localizer;
import app.api2.LocalizerHolder;

import background.MessageDispatcher;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.MeasurementDetailItem;
import com.taldatix.measurementapp.lanralix.service.ForegroundServiceController;
import com.taldatix.measurementkit.model.common.ApiAction;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import kotlin.jvm.functions.Function0;

import org.lanvibex.foundation.LanviBexService;

public final class ResultSupplier implements Function0 {

    // Selects which value invoke() supplies.
    public final int variant;

    public ResultSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ApiAction.$r8$lambda$hNW37xAaSnHiH05zghc3woFTgLw();
            case 1: {
                int flags = LanviBexService.FLAGS_NONE;
                return "LanviBexService.onCreate()";
            }
            case 2: {
                KProperty<Object>[] delegatedProperties = MessageDispatcher.delegatedProperties;
                return "No background processing allowed for current state, just returning";
            }
            case 3:
                return "Cancelling keep alive notification";
            case 4:
                // Delegates to the storage provider on each call; nothing is cached here.
                return PersistentStorageProvider.defaultMeasurementState();
            case 5: {
                CommonButton.Companion companion = CommonButton.Companion;
                // Returns the shared DEFAULT constant, not the current localizer that case 6
                // reads.
                return DefaultLocalizer.DEFAULT;
            }
            case 6: {
                KProperty<Object>[] delegatedProperties = MeasurementDetailItem.delegatedProperties;
                // Looked up through the holder's provider when invoke runs, so the result reflects
                // the localizer set at that moment rather than at construction.
                return (Localizer) LocalizerHolder.localizerProvider.localizer;
            }
            case 7:
                return "Organic install";
            // Covers variant 8 and every value outside 0 to 7, such as -1.
            default: {
                KProperty<Object>[] delegatedProperties = ForegroundServiceController.delegatedProperties;
                return "Stopping foreground service";
            }
        }
    }
}
