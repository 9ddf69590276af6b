// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Tracking of a shipment: tracking code, carrier, transport method and tracking URL. */
@Data
public class ShipmentTrack {
    private String code;
    private String carrier;
    private String method;
    private String url;
}
