// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.math.BigDecimal;

import lombok.Data;

/** One line of a test order. */
@Data
public class ItemTest {
    private String id;
    private String productId;
    private String name;
    private Integer qty;
    private String remoteStoreId;
    private BigDecimal originalPrice;
    private BigDecimal specialPrice;
}
