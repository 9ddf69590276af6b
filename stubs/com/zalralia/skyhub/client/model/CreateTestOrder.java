// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Request body of OrdersApi.createTestOrder. */
@Data
public class CreateTestOrder {
    private TestOrder order;

    public CreateTestOrder order(TestOrder order) {
        this.order = order;
        return this;
    }
}
