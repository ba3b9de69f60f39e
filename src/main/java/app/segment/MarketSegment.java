/*
 * Three market segments; Moshi reads and writes each constant by the string in its @Json
 * annotation.
 */
package app.segment;

import com.squareup.moshi.Json;

public enum MarketSegment {
    @Json(name = "Automotive")
    AUTOMOTIVE,
    
    @Json(name = "Retail")
    RETAIL,
    
    @Json(name = "Default")
    DEFAULT;

    private MarketSegment() {
    }
}
