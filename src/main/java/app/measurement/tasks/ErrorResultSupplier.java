/*
 * Packs several zero-argument Kotlin functions into one class, with the variant given at
 * construction choosing the value each invoke() returns. Variants 0, 1 and 5 return serializers,
 * and 2, 3, 8 and 9 return fixed message strings. Variant 6 returns a default from the storage
 * provider and 7 a not-found RestException. Variant 4 and any value outside 0 to 9 return Unit.
 */
package app.measurement.tasks;

import com.taldatix.measurementkit.model.common.MeasurementKitClientError;
import com.taldatix.measurementkit.model.gamification.VoteCategory;
import com.taldatix.measurementkit.module.common.RestException;
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import net.jalvovia.HttpStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lanvibex.model.CommonError;

public final class ErrorResultSupplier implements Function0 {

    // Selects which value invoke() supplies.
    public final int variant;

    public ErrorResultSupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                return MeasurementKitClientError.Companion.serializer();
            case 1:
                return VoteCategory.TotalCategory.INSTANCE.serializer();
            case 2:
                return "Task with identifier org.lanvibex.backgroundMessageProcessingTask was already registered";
            case 3:
                return "Failed deserialization of background message: No serializer found";
            case 4:
                return unit;
            case 5:
                return CommonError.Companion.serializer();
            case 6:
                return PersistentStorageProvider.defaultLastAccountBalances();
            case 7:
                // Builds a new exception on each call, carrying the not-found status, a
                // CommonError.NotFound value and null as the third argument.
                return new RestException(HttpStatus.Companion.getNotFound(), new CommonError.NotFound(), null);
            case 8:
                return "Stopping fingerprint collection";
            case 9:
                return "Trying to validate phone number";
            // Negative variants land here too, so -1 returns Unit just as 4 does.
            default:
                return unit;
        }
    }
}
