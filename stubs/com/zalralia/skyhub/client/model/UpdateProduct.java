// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Request body of ProductsApi.updateProduct. */
@Data
public class UpdateProduct {
    private ProductProperties product;

    public UpdateProduct product(ProductProperties product) {
        this.product = product;
        return this;
    }
}
