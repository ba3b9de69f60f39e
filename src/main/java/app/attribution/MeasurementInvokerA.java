/*
 * Factory function that casts its two arguments to a Koin Scope and ParameterValues and returns
 * the result of MeasurementApplication.createFragmentPresenter for them.
 */
package app.attribution;

import app.params.ParameterValues;
import org.koin.core.scope.Scope;

import com.taldatix.measurementapp.app.MeasurementApplication;

import kotlin.jvm.functions.Function2;

public final class MeasurementInvokerA
implements Function2 {
    @Override
    public final Object invoke(Object object, Object object2) {
        return MeasurementApplication.createFragmentPresenter((Scope)object, (ParameterValues)object2);
    }
}
