// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Answer of VariationsApi.getVariation. */
@Data
public class VariationResponse {
    private Variation variation;
}
