package app.measurement.tasks;

import com.taldatix.measurementkit.model.common.MeasurementKitClientError;
import com.taldatix.measurementkit.model.gamification.VoteCategory;
import com.taldatix.measurementkit.module.common.RestException;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import app.geofence.TrackingController;

import net.jalvovia.HttpStatus;

import app.user.BackgroundPhoneNumberValidationPlugin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.model.CommonError;

/**
 * Supplies one fixed value per variant; results range from messages and Unit to a newly built
 * exception.
 */
public final class ErrorResultSupplier implements Function0 {

    // Selects which value invoke() supplies.
    public final int variant;

    public ErrorResultSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Shared by variant 4 and the default branch, so both yield the same Unit instance.
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                return MeasurementKitClientError.$r8$lambda$KS5oOCreRSyuZrwC137Cq84b_jA();
            case 1:
                return VoteCategory.TotalCategory.$r8$lambda$mnU9sJfPj6jHvD_3_Jh_gK709AA();
            case 2:
                return "Task with identifier org.lanvibex.backgroundMessageProcessingTask was already registered";
            case 3:
                return "Failed deserialization of background message: No serializer found";
            case 4:
                return unit;
            case 5:
                return CommonError.$r8$lambda$OFgivtwhRw3JBRVUgTguw7gm5EY();
            case 6:
                return PersistentStorageProvider.defaultLastAccountBalances();
            case 7:
                // A new exception is built on every call, carrying NOT_FOUND status and a NotFound
                // error with a null third argument; it is returned, not thrown.
                return new RestException(HttpStatus.NOT_FOUND, new CommonError.NotFound(), null);
            case 8: {
                TrackingController.Companion companion = TrackingController.Companion;
                return "Stopping fingerprint collection";
            }
            case 9: {
                int initialAttempts = BackgroundPhoneNumberValidationPlugin.INITIAL_ATTEMPTS;
                return "Trying to validate phone number";
            }
            default:
                return unit;
        }
    }
}
