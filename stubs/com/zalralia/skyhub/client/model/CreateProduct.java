// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Request body of ProductsApi.createProduct. */
@Data
public class CreateProduct {
    private Product product;

    public CreateProduct product(Product product) {
        this.product = product;
        return this;
    }
}
