// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** A delivery that did not happen: when and why. */
@Data
public class ShipmentException {
    private String occurrenceDate;
    private String observation;
}
