/*
 * Keeps the saved values of a suspended SdkSupport.fetchGlobalConfig call, such as the location
 * request, and re-enters that call when the coroutine resumes.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationFetchState extends ContinuationImpl {

    public LocationRequest request;
    public Object key;
    public Object data;
    public Object result;
    public int stateBits;

    public LocationFetchState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the state as resumed so the suspend call continues where it stopped
        stateBits |= Integer.MIN_VALUE;
        // On resume, the saved state reaches fetchGlobalConfig through this object; the null
        // arguments carry nothing.
        return SdkSupport.fetchGlobalConfig(null, null, null, null, null, this);
    }
}
