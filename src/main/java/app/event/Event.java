/*
 * The read-only shape of an event: a code, a typed payload, a priority and product data.
 */
package app.event;

import com.google.android.datatransport.Priority;

import com.google.auto.value.AutoValue;

@AutoValue
public
abstract class Event<T> {
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();

    public abstract ProductInfo getProductData();
}
