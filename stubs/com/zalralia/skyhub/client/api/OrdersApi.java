// Stand-in for the generated SkyHub API client: calls go to the in-memory marketplace (MarketplaceStore).
package com.zalralia.skyhub.client.api;

import com.zalralia.skyhub.client.ApiClient;
import com.zalralia.skyhub.client.ApiException;
import com.zalralia.skyhub.client.ApiResponse;
import com.zalralia.skyhub.client.MarketplaceStore;
import com.zalralia.skyhub.client.model.CreateOrderCancelation;
import com.zalralia.skyhub.client.model.CreateOrderInvoice;
import com.zalralia.skyhub.client.model.CreateOrderShipment;
import com.zalralia.skyhub.client.model.CreateOrderShipmentException;
import com.zalralia.skyhub.client.model.CreateTestOrder;

/**
 * Orders: place test orders and send invoice, shipment, cancelation and shipment exception of an
 * order. An unknown order code answers 404 (ApiException); success answers 201 without body.
 */
public class OrdersApi {

    private final ApiClient apiClient;

    public OrdersApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Unlike the generated client, which sends each request through apiClient with its key headers
     * and reads the status from the answer, this stub never uses apiClient and returns a fixed 201
     * after changing MarketplaceStore in memory.
     */
    public ApiResponse<Void> createTestOrderWithHttpInfo(CreateTestOrder body) throws ApiException {
        MarketplaceStore.placeTestOrder(body == null ? null : body.getOrder());
        return new ApiResponse<>(201, null);
    }

    public ApiResponse<Void> createOrderInvoiceWithHttpInfo(CreateOrderInvoice body, String code) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "body is required");
        }
        MarketplaceStore.invoice(code, body.getStatus(), body.getInvoice());
        return new ApiResponse<>(201, null);
    }

    public ApiResponse<Void> createOrderShipmentWithHttpInfo(String code, CreateOrderShipment body) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "body is required");
        }
        MarketplaceStore.ship(code, body);
        return new ApiResponse<>(201, null);
    }

    public ApiResponse<Void> createOrderCancelationWithHttpInfo(String code, CreateOrderCancelation body) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "body is required");
        }
        MarketplaceStore.cancel(code, body.getStatus());
        return new ApiResponse<>(201, null);
    }

    public ApiResponse<Void> createOrderShipmentExceptionWithHttpInfo(String code, CreateOrderShipmentException body) throws ApiException {
        if (body == null) {
            throw new ApiException(400, "body is required");
        }
        MarketplaceStore.shipmentException(code, body.getShipmentException());
        return new ApiResponse<>(201, null);
    }
}
