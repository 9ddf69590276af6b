// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Quantity of one SKU in a shipment. */
@Data
public class ShipmentItem {
    private String sku;
    private Integer qty;
}
