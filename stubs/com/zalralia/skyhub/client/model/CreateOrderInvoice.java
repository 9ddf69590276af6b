// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Request body of OrdersApi.createOrderInvoice; status becomes the order status. */
@Data
public class CreateOrderInvoice {
    private String status;
    private InvoiceData invoice;
}
