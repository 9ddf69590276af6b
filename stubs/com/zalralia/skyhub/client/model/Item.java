// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.math.BigDecimal;

import lombok.Data;

/** One line of an order; id is the seller product code. */
@Data
public class Item {
    private String id;
    private String name;
    private Integer qty;
    private BigDecimal originalPrice;
    private BigDecimal specialPrice;
    private BigDecimal giftWrap;
    private BigDecimal shippingCost;
}
