/*
 * Routes a two-argument call to one of two static factory methods on MeasurementApplication,
 * chosen by the kind fixed at construction. Both branches pass the stored application together
 * with the incoming Koin Scope and ParameterValues.
 */
package app.attribution;

import com.taldatix.measurementapp.app.MeasurementApplication;

import org.koin.core.scope.Scope;
import app.params.ParameterValues;

import kotlin.jvm.functions.Function2;

public final class ApplicationDispatcher implements Function2 {

    public final int kind;
    public final MeasurementApplication application;

    public ApplicationDispatcher(MeasurementApplication measurementApplication, int kind) {
        this.kind = kind;
        this.application = measurementApplication;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only kind 0 selects the first factory, and every other value, including negatives, falls
        // to default. Both arguments are cast, so any other types throw ClassCastException.
        switch (this.kind) {
            case 0:
                return MeasurementApplication.createMeasurementKit$lambda_non_persist$lambda_2(this.application, (Scope)obj, (ParameterValues) obj2);
            default:
                return MeasurementApplication.createSettingsViewModel$lambda_13$lambda_12(this.application, (Scope)obj, (ParameterValues) obj2);
        }
    }


}
