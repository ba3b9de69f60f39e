/*
 * Serves as a Koin factory for the message presenter when kind is 0. For any other kind it is an
 * accumulator step over coroutine context elements that only changes the running value for
 * CoroutineCounterElement.
 */
package app.attribution;

import com.taldatix.measurementapp.app.MeasurementApplication;

import org.koin.core.scope.Scope;
import app.params.ParameterValues;
import coroutines.CoroutineCounterElement;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextTracker implements Function2 {

    public final int kind;

    public ContextTracker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return MeasurementApplication.createMessagePresenter$lambda_new_not_persist$lambda_8((Scope)obj, (ParameterValues) obj2);
            default:
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                // The accumulator (obj) is passed through unchanged for other elements. For a
                // counter element, a non-Integer or null accumulator counts as 1, so null becomes
                // 2 and 3 becomes 4, while an accumulator of 0 is replaced by the element itself.
                if (element instanceof CoroutineCounterElement) {
                    Integer num = obj instanceof Integer ? (Integer) obj : null;
                    int intValue = num == null ? 1 : num.intValue();
                    obj = intValue == 0 ? element : Integer.valueOf(intValue + 1);
                }
                return obj;
        }
    }


}
