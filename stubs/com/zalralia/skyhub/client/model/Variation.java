// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/** A variation (child SKU) of a product; qty travels as text. */
@Data
public class Variation {
    private String sku;
    private String ean;
    private String qty;
    private BigDecimal price;
    private List<Specification> specifications;
}
