/*
 * An abstract holder whose single value is an integer product id.
 */
package app.event;

import com.google.auto.value.AutoValue;

@AutoValue
public
abstract class ProductInfo {
    public abstract Integer getProductId();
}
