/*
 * Factory function for a Koin scope that dispatches on its construction-time kind to one of two
 * MeasurementApplication builders, giving each the application with the cast Scope and
 * ParameterValues.
 */
package app.attribution;

import app.params.ParameterValues;
import org.koin.core.scope.Scope;

import com.taldatix.measurementapp.app.MeasurementApplication;

import kotlin.jvm.functions.Function2;

public final class MeasurementInvokerN
implements Function2 {
    public final int kind;
    public final MeasurementApplication application;

    public MeasurementInvokerN(MeasurementApplication measurementApplication, int n) {
        this.kind = n;
        this.application = measurementApplication;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        MeasurementApplication measurementApplication;
        // Kind 0 passes through the empty case to the verification view model builder below; any
        // other kind, negatives too, returns the generic channel from the default branch.
        switch (this.kind) {
            default: {
                measurementApplication = this.application;
                return MeasurementApplication.createChannelForGeneric(measurementApplication, (Scope)object, (ParameterValues)object2);
            }
            case 0: 
        }
        measurementApplication = this.application;
        return MeasurementApplication.createVerificationViewModel(measurementApplication, (Scope)object, (ParameterValues)object2);
    }
}
