// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/** A product listed on the marketplace, keyed by sku. */
@Data
public class Product {

    public enum StatusEnum {
        ENABLED, DISABLED
    }

    private String sku;
    private String name;
    private String description;
    private StatusEnum status;
    private Integer qty;
    private BigDecimal price;
    private BigDecimal promotionalPrice;
    private BigDecimal cost;
    private BigDecimal weight;
    private BigDecimal height;
    private BigDecimal width;
    private BigDecimal length;
    private String brand;
    private String ean;
    private String nbm;
    private List<Category> categories;
    private List<Specification> specifications;
    private List<Variation> variations;
}
