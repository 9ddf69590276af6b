// Stand-in for the generated SkyHub API client: calls go to the in-memory marketplace (MarketplaceStore).
package com.zalralia.skyhub.client.api;

import com.zalralia.skyhub.client.ApiClient;

/**
 * Order status types. The services only build it (SkyHubStatusService.getApiInstance), so it
 * carries just its client.
 */
public class StatusTypesApi {

    private final ApiClient apiClient;

    public StatusTypesApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }
}
