// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client;

/**
 * One default client for the whole JVM, as every service builds its Api wrappers on it.
 */
public class Configuration {

    private static final ApiClient DEFAULT_API_CLIENT = new ApiClient();

    private Configuration() {
    }

    public static ApiClient getDefaultApiClient() {
        return DEFAULT_API_CLIENT;
    }
}
