/*
 * Groups several zero-argument Kotlin functions in one class, with the constructor's variant
 * selecting the value invoke() returns. Cases 0 and 1 delegate to model classes, and case 4 asks
 * the storage provider for default scores. Cases 3, 5, 6 and 8 return fixed strings and case 7 a
 * localizer. Case 2 and every value outside 0 to 8 return Unit.
 */
package app.measurement.tasks;

import kotlin.reflect.KProperty;

import app.api2.DefaultLocalizer;

import app.geofence.TrackingController;

import com.taldatix.measurementapp.common.view.PremiumSurveyItem;
import com.taldatix.measurementkit.model.common.MeasurementKitError;
import com.taldatix.measurementkit.model.user.AttributionDetails;
import com.taldatix.measurementkit.module.provider.MeasurementKitRestProvider;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import gamification.ScoreSyncManager;

import app.user.BackgroundPhoneNumberValidationPlugin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StatusResultSupplier implements Function0 {

    // Selects which value invoke() supplies.
    public final int variant;

    public StatusResultSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Read up front because two branches return it: variant 2 and the default.
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                return MeasurementKitError.$r8$lambda$eeQ_XkkY9ozSzRtyy3J4buiWlhM();
            case 1:
                return AttributionDetails.$r8$lambda$_YguzX3vH2j4A_naKh1ofADkjjE();
            case 2:
                return unit;
            case 3: {
                int stable = MeasurementKitRestProvider.stable;
                return "Unauthorized: forcing refresh of access token";
            }
            case 4:
                // Nothing is cached here; each call asks the storage provider again.
                return PersistentStorageProvider.defaultLastScores();
            case 5: {
                int stable = ScoreSyncManager.stable;
                return "Within quiet period of last server failure";
            }
            case 6: {
                TrackingController.Companion companion = TrackingController.Companion;
                return "Not increasing measurement XP because configuration has not yet been retrieved";
            }
            case 7: {
                KProperty<Object>[] delegatedProperties = PremiumSurveyItem.delegatedProperties;
                // Returns the shared DEFAULT localizer constant.
                return DefaultLocalizer.DEFAULT;
            }
            case 8: {
                int initialAttempts = BackgroundPhoneNumberValidationPlugin.INITIAL_ATTEMPTS;
                return "Phone number validation succeeded";
            }
            default:
                // Reached for 9 and above and for negatives; 12 and -3 both give Unit.
                return unit;
        }
    }
}
