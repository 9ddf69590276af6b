/*
 * Exposes SkyHub's status-types API through a client that is reconfigured with the stored
 * marketplace credentials on each getApiInstance call.
 */
package com.zalralia.service.marketplace.skyhub;

import com.zalralia.skyhub.client.api.StatusTypesApi;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class SkyHubStatusService extends AbstractSkyHubServiceClass {

    public StatusTypesApi getApiInstance() {
        return new StatusTypesApi(getDefaultClient());
    }
}
