// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client;

import com.zalralia.skyhub.client.auth.ApiKeyAuth;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the three header keys every SkyHub call carries: X-Accountmanager-Key, X-Api-Key and
 * X-User-Email.
 */
public class ApiClient {

    private final Map<String, ApiKeyAuth> authentications = new LinkedHashMap<>();

    public ApiClient() {
        for (String header : new String[] {"X-Accountmanager-Key", "X-Api-Key", "X-User-Email"}) {
            authentications.put(header, new ApiKeyAuth("header", header));
        }
    }

    /** The auth of that header name, or null for a name the client does not know. */
    public ApiKeyAuth getAuthentication(String authName) {
        return authentications.get(authName);
    }

    public Map<String, ApiKeyAuth> getAuthentications() {
        return Collections.unmodifiableMap(authentications);
    }
}
