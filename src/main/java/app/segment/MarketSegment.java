package app.segment;

import B7.p_2;

/**
 * Each constant's annotated name is its own name in title case.
 */
public enum MarketSegment {
    @p_2(name = "Automotive")
    AUTOMOTIVE,
    
    @p_2(name = "Retail")
    RETAIL,
    
    @p_2(name = "Default")
    DEFAULT;

    private MarketSegment() {
    }
}
