// Stand-in for the generated SkyHub API client: calls go to the in-memory marketplace (MarketplaceStore).
package com.zalralia.skyhub.client.api;

import com.zalralia.skyhub.client.ApiClient;
import com.zalralia.skyhub.client.ApiException;
import com.zalralia.skyhub.client.MarketplaceStore;
import com.zalralia.skyhub.client.model.CreateCategory;

/**
 * Categories by code; creating an existing code renames it. A category without code answers 422
 * (ApiException).
 */
public class CategoriesApi {

    private final ApiClient apiClient;

    public CategoriesApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void createCategory(CreateCategory body) throws ApiException {
        MarketplaceStore.putCategory(body == null ? null : body.getCategory());
    }
}
