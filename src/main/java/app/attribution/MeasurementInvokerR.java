/*
 * Stateless factory function that casts its arguments to a Koin Scope and ParameterValues and
 * returns the result of MeasurementApplication.createDialogModel, with no kind to choose between
 * builders.
 */
package app.attribution;

import app.params.ParameterValues;
import org.koin.core.scope.Scope;

import com.taldatix.measurementapp.app.MeasurementApplication;

import kotlin.jvm.functions.Function2;

public final class MeasurementInvokerR
implements Function2 {
    @Override
    public final Object invoke(Object object, Object object2) {
        return MeasurementApplication.createDialogModel((Scope)object, (ParameterValues)object2);
    }
}
