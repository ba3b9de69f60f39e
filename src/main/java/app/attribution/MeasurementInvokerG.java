/*
 * Factory function for a Koin scope that dispatches on the kind given at construction to one of
 * two MeasurementApplication builders, passing the application and the cast Scope and
 * ParameterValues.
 */
package app.attribution;

import app.params.ParameterValues;
import org.koin.core.scope.Scope;

import com.taldatix.measurementapp.app.MeasurementApplication;

import kotlin.jvm.functions.Function2;

public final class MeasurementInvokerG
implements Function2 {
    public final int kind;
    public final MeasurementApplication application;

    public MeasurementInvokerG(MeasurementApplication measurementApplication, int n) {
        this.kind = n;
        this.application = measurementApplication;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        MeasurementApplication measurementApplication;
        // Kind 0 exits through its empty case to the measurement details builder below; all other
        // kinds, negatives included, return from the default branch with an update view model.
        switch (this.kind) {
            default: {
                measurementApplication = this.application;
                return MeasurementApplication.createUpdateViewModel(measurementApplication, (Scope)object, (ParameterValues)object2);
            }
            case 0: 
        }
        measurementApplication = this.application;
        return MeasurementApplication.createMeasurementDetailsViewModel(measurementApplication, (Scope)object, (ParameterValues)object2);
    }
}
