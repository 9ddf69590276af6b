// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.model;

import java.util.List;

import lombok.Data;

/** Buyer of an order; vatNumber is the CPF or CNPJ. */
@Data
public class Customer {
    private String name;
    private String email;
    private String dateOfBirth;
    private String gender;
    private List<String> phones;
    private String stateRegistration;
    private String vatNumber;
}
