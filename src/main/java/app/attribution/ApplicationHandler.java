/*
 * Picks one of two MeasurementApplication factory methods by its kind and calls it with the
 * captured application, the Koin Scope and the ParameterValues passed to invoke. No other state is
 * kept between calls.
 */
package app.attribution;

import com.taldatix.measurementapp.app.MeasurementApplication;

import org.koin.core.scope.Scope;
import app.params.ParameterValues;

import kotlin.jvm.functions.Function2;

public final class ApplicationHandler implements Function2 {

    public final int kind;
    public final MeasurementApplication application;

    public ApplicationHandler(MeasurementApplication measurementApplication, int kind) {
        this.kind = kind;
        this.application = measurementApplication;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 builds through the notification view model factory and any other kind through the
        // configuration factory. An argument of the wrong runtime type fails at the cast with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return MeasurementApplication.createNotificationViewModel$lambda_non_persist$lambda_11$lambda_10(this.application, (Scope)obj, (ParameterValues) obj2);
            default:
                return MeasurementApplication.createConfiguration$lambda_non_persist$lambda_16(this.application, (Scope)obj, (ParameterValues) obj2);
        }
    }


}
