// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.util.List;

import lombok.Data;

/** A shipment of an order; deliveredCarrierDate is ISO text with offset. */
@Data
public class ShipmentData {
    private String code;
    private String deliveredCarrierDate;
    private List<ShipmentItem> items;
    private ShipmentTrack track;
}
