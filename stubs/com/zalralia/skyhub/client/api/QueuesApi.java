// Stand-in for the generated SkyHub API client: calls go to the in-memory marketplace (MarketplaceStore).
package com.zalralia.skyhub.client.api;

import com.zalralia.skyhub.client.ApiClient;
import com.zalralia.skyhub.client.ApiException;
import com.zalralia.skyhub.client.ApiResponse;
import com.zalralia.skyhub.client.MarketplaceStore;
import com.zalralia.skyhub.client.model.Order;

/**
 * The order queue: reading gives the oldest queued order (200) or nothing (204); an order stays
 * queued until it is deleted.
 */
public class QueuesApi {

    private final ApiClient apiClient;

    public QueuesApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public ApiResponse<Order> getQueuesOrdersWithHttpInfo() throws ApiException {
        return MarketplaceStore.peekQueue()
                .map(order -> new ApiResponse<>(200, order))
                .orElseGet(() -> new ApiResponse<>(204, null));
    }

    /** Removes the order from the queue; 404 (ApiException) when it is not queued. */
    public void queuesOrdersCodeDELETE(String code) throws ApiException {
        MarketplaceStore.deleteFromQueue(code);
    }
}
