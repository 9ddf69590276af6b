// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;


import lombok.Data;

/** Shipping or billing address of an order. */
@Data
public class Address {
    private String fullName;
    private String street;
    private String number;
    private String complement;
    private String neighborhood;
    private String city;
    private String region;
    private String country;
    private String postcode;
    private String phone;
    private String reference;
}
