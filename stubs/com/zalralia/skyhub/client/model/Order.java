// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.OffsetDateTime;

import lombok.Data;

/** An order as the marketplace holds it and hands it out on the order queue. */
@Data
public class Order {
    private String code;
    private Status status;
    // Written as ISO text, so a plain ObjectMapper can serialize the order.
    @JsonSerialize(using = ToStringSerializer.class)
    private OffsetDateTime placedAt;
    private String shippingMethodId;
    private String shippingCarrier;
    private BigDecimal shippingCost;
    private BigDecimal interest;
    private BigDecimal totalOrdered;
    private Customer customer;
    private Address shippingAddress;
    private Address billingAddress;
    private List<Item> items = new ArrayList<>();
}
