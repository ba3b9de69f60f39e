/*
 * Immutable record pairing a stored event's row id with its transport context and event payload.
 * The constructor rejects a null context or event, so the getters never return null. equals
 * accepts any PersistedEventValue holding the same three values, and hashCode and toString use the
 * same fields.
 */
package app.events;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public final class PersistedEvent extends PersistedEventValue {
    public final long eventId;
    public final TransportContext transportContext;
    public final EventInternal event;

    public PersistedEvent(final long eventId, final TransportContext transportContext, final EventInternal event) {
        this.eventId = eventId;
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override
    public EventInternal getEvent() {
        return this.event;
    }

    @Override
    public long getId() {
        return this.eventId;
    }

    @Override
    public TransportContext getTransportContext() {
        return this.transportContext;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Matching on the abstract type lets any PersistedEventValue implementation with the same
        // id, context and event compare equal.
        if (o instanceof PersistedEventValue) {
            final PersistedEventValue persistedEventValue = (PersistedEventValue)o;
            return this.eventId == persistedEventValue.getId() && this.transportContext.equals(persistedEventValue.getTransportContext()) && this.event.equals(persistedEventValue.getEvent());
        }
        return false;
    }

    @Override
    public int hashCode() {
        final long eventId = this.eventId;
        // Folds the long id to an int by XORing its two halves, then mixes in the context and
        // event hashes with multiplier 1000003. Keep this in step with the fields equals compares.
        return (((int)(eventId >>> 32 ^ eventId) ^ 1000003) * 1000003 ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
    }

    @Override
    public String toString() {
        return "PersistedEvent{id=" + this.eventId + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }
}
