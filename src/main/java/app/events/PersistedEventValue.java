package app.events;

import com.google.auto.value.AutoValue;

/**
 * PersistedEvent implements this, with equality over all three getters.
 */
@AutoValue
public abstract class PersistedEventValue {
    public abstract long getId();

    public abstract j4.s_2 getTransportContext();

    public abstract j4.n_2 getEvent();
}
