// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.OffsetDateTime;

import lombok.Data;

/** A fake order the seller asks the marketplace to place, for integration tests. */
@Data
public class TestOrder {
    private String channel;
    private List<ItemTest> items = new ArrayList<>();
    private Customer customer;
    private Address shippingAddress;
    private Address billingAddress;
    private String shippingMethod;
    private BigDecimal shippingCost;
    private BigDecimal sellerShippingCost;
    private BigDecimal interest;
    private OffsetDateTime estimatedDelivery;
    private String estimatedDeliveryShift;
    private OffsetDateTime expeditionLimitDate;

    public TestOrder addItemsItem(ItemTest item) {
        this.items.add(item);
        return this;
    }
}
