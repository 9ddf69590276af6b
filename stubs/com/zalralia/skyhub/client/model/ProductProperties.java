// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.util.List;

import lombok.Data;

/** The product properties a partial update changes; a null property is left as stored. */
@Data
public class ProductProperties {
    private List<Category> categories;

    public ProductProperties categories(List<Category> categories) {
        this.categories = categories;
        return this;
    }
}
