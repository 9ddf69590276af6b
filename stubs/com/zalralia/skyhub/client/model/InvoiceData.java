// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** NF-e of an order: access key, issue date (ISO text with offset) and volume count. */
@Data
public class InvoiceData {
    private String key;
    private String issueDate;
    private Integer volumeQty;
}
