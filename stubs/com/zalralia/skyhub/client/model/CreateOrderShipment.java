// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Request body of OrdersApi.createOrderShipment; status becomes the order status. */
@Data
public class CreateOrderShipment {
    private String status;
    private InvoiceData invoice;
    private ShipmentData shipment;
}
