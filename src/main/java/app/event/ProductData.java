/*
 * A value form of ProductInfo holding a nullable product id; it compares equal to any ProductInfo
 * with the same id.
 */
package app.event;

public final class ProductData extends ProductInfo {
    public final Integer productId;

    public ProductData(Integer num) {
        this.productId = num;
    }

    @Override
    public final Integer getProductId() {
        return this.productId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ProductInfo) {
            Integer num = this.productId;
            Integer otherProductId = ((ProductInfo) obj).getProductId();
            // A null id matches only a null id; a null id against a non-null one falls through to
            // the final false.
            if (num == null) {
                if (otherProductId == null) {
                    return true;
                }
            } else if (num.equals(otherProductId)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.productId;
        // A null id hashes to 1000003; id 5 gives 5 ^ 1000003 = 1000006.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
