// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Request body of OrdersApi.createOrderShipmentException. */
@Data
public class CreateOrderShipmentException {
    private ShipmentException shipmentException;

    public CreateOrderShipmentException shipmentException(ShipmentException shipmentException) {
        this.shipmentException = shipmentException;
        return this;
    }
}
