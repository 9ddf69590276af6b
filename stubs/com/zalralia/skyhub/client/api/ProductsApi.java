// Stand-in for the generated SkyHub API client: calls go to the in-memory marketplace (MarketplaceStore).
package com.zalralia.skyhub.client.api;

import com.zalralia.skyhub.client.ApiClient;
import com.zalralia.skyhub.client.ApiException;
import com.zalralia.skyhub.client.ApiResponse;
import com.zalralia.skyhub.client.MarketplaceStore;
import com.zalralia.skyhub.client.model.CreateProduct;
import com.zalralia.skyhub.client.model.Product;
import com.zalralia.skyhub.client.model.UpdateProduct;

import java.util.List;

/**
 * Products by sku: create (201; an existing sku is replaced), partial update (204) and read; an
 * unknown sku answers 404 (ApiException).
 */
public class ProductsApi {

    private final ApiClient apiClient;

    public ProductsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** attributes limits the answer to those properties; null or empty gives all of them. */
    public Product getProduct(String sku, List<String> attributes) throws ApiException {
        return MarketplaceStore.product(sku, attributes);
    }

    public ApiResponse<Void> createProductWithHttpInfo(CreateProduct body) throws ApiException {
        MarketplaceStore.putProduct(body == null ? null : body.getProduct());
        return new ApiResponse<>(201, null);
    }

    public ApiResponse<Void> updateProductWithHttpInfo(UpdateProduct body, String sku) throws ApiException {
        MarketplaceStore.updateProduct(sku, body == null ? null : body.getProduct());
        return new ApiResponse<>(204, null);
    }
}
