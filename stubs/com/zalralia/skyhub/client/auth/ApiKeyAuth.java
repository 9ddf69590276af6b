// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client.auth;

import lombok.Data;

/**
 * One API key sent in the header paramName (location is always "header" here).
 */
@Data
public class ApiKeyAuth {

    private final String location;
    private final String paramName;
    private String apiKey;
}
