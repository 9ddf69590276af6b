// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** A marketplace category; code is the seller group id and name its full path. */
@Data
public class Category {
    private String code;
    private String name;
}
