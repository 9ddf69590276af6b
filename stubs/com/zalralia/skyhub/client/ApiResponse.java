// Stand-in for the generated SkyHub API client: the marketplace answers from memory (MarketplaceStore).
package com.zalralia.skyhub.client;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * HTTP status code and body of one answer; data is null for calls without a body (Void) and for
 * 204.
 */
@Getter
@ToString
@AllArgsConstructor
public class ApiResponse<T> {

    private final int statusCode;
    private final T data;
}
