// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** A key/value attribute of a product or variation (Cor, Tamanho, price ...). */
@Data
public class Specification {
    private String key;
    private String value;

    public Specification key(String key) {
        this.key = key;
        return this;
    }

    public Specification value(String value) {
        this.value = value;
        return this;
    }
}
