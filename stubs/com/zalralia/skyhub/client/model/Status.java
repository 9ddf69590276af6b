// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Current status of an order, for example NEW or the status sent with an invoice. */
@Data
public class Status {
    private String code;
}
