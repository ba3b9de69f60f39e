/*
 * An event whose code is always null, holding a payload, a priority and optional product data. The
 * constructor rejects a null payload or priority, so equals and hashCode call methods on both
 * directly; only productData needs null handling.
 */
package app.event;

import com.google.android.datatransport.Priority;

public final class AutoEvent<T> extends Event<T> {
    public final T payload;
    public final Priority priority;
    public final ProductData productData;

    public AutoEvent(Object t, Priority priority, ProductData productData) {
        // The payload is checked first, so a call with both arguments null reports the payload;
        // the Object argument is stored through an unchecked cast to T.
        if (t == null) {
            throw new NullPointerException("Null payload");
        } else if (priority != null) {
            this.payload = (T) t;
            this.priority = priority;
            this.productData = productData;
        } else {
            throw new NullPointerException("Null priority");
        }
    }

    @Override
    public final Integer getCode() {
        return null;
    }

    @Override
    public final T getPayload() {
        return this.payload;
    }

    @Override
    public final Priority getPriority() {
        return this.priority;
    }

    @Override
    public final ProductInfo getProductData() {
        return this.productData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event event = (Event) obj;
            ProductData productData = this.productData;
            // Matches any Event with a null code, not only AutoEvent; two null product data values
            // count as equal.
            if (event.getCode() == null && this.payload.equals(event.getPayload()) && this.priority.equals(event.getPriority()) && (productData != null ? productData.equals(event.getProductData()) : event.getProductData() == null)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field hash is XORed in after multiplying by 1000003 (int overflow wraps); a null
        // productData adds 0 before one final multiply.
        int hashCode = ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode()) * 1000003;
        ProductData productData = this.productData;
        return (hashCode ^ (productData == null ? 0 : productData.hashCode())) * 1000003;
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + ", eventContext=null}";
    }
}
