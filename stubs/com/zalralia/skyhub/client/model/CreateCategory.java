// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Request body of CategoriesApi.createCategory. */
@Data
public class CreateCategory {
    private Category category;

    public CreateCategory category(Category category) {
        this.category = category;
        return this;
    }
}
