// Stand-in for the generated SkyHub API client: calls go to the in-memory marketplace (MarketplaceStore).
package com.zalralia.skyhub.client.api;

import com.zalralia.skyhub.client.ApiClient;
import com.zalralia.skyhub.client.ApiException;
import com.zalralia.skyhub.client.MarketplaceStore;
import com.zalralia.skyhub.client.model.VariationResponse;

/**
 * Variations by sku, as sent inside their product; an unknown sku answers 404 (ApiException).
 */
public class VariationsApi {

    private final ApiClient apiClient;

    public VariationsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public VariationResponse getVariation(String sku) throws ApiException {
        VariationResponse response = new VariationResponse();
        response.setVariation(MarketplaceStore.variation(sku));
        return response;
    }
}
