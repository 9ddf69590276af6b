/*
 * Supplies SkyHub service subclasses with an API client whose three key headers are rewritten from
 * stored marketplace parameters every time the client is requested. getDefaultClient calls
 * getMarkParameter, which queries parameter records for the SKYHUB marketplace and requires
 * exactly one. It then copies that record's account-manager key, API key and user e-mail into the
 * client's matching authentication entries.
 */
package com.zalralia.service.marketplace.skyhub;

import com.zalralia.def.MarketPlace;
import com.zalralia.domain.empresa.MarkParameter;
import com.zalralia.service.MarkParameterQueryService;
import com.zalralia.skyhub.client.ApiClient;
import com.zalralia.skyhub.client.Configuration;
import com.zalralia.skyhub.client.auth.ApiKeyAuth;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

@Getter @Setter
@Lazy
public class AbstractSkyHubServiceClass {

    @Lazy
    @Inject
    protected MarkParameterQueryService markParameterQueryService;

    /**
     * Taken once in the constructor; getDefaultClient mutates and returns this same reference
     * instead of building a new client.
     */
    private ApiClient defaultClient;

    public AbstractSkyHubServiceClass() {
        defaultClient = Configuration.getDefaultApiClient();
    }

    public ApiClient getDefaultClient() {
        MarkParameter parameter = getMarkParameter();

        // The keys are overwritten on each call, so a changed parameter record takes effect on the
        // next client request.
        ApiKeyAuth accountManager = defaultClient.getAuthentication("X-Accountmanager-Key");
        accountManager.setApiKey(parameter.getAccountManager());

        ApiKeyAuth apiKey = defaultClient.getAuthentication("X-Api-Key");
        apiKey.setApiKey(parameter.getApiKey());

        ApiKeyAuth emailUsuario = defaultClient.getAuthentication("X-User-Email");
        emailUsuario.setApiKey(parameter.getEmailUsuario());
        return defaultClient;
    }

    public MarkParameter getMarkParameter() {
        //Carrega os parametros da API SkyHUb
        Page<MarkParameter> parameters = markParameterQueryService.lista(1, MarketPlace.SKYHUB.name(), PageRequest.of(0, 1));
        // The page size is 1, so this check depends on getTotalElements counting every match
        // rather than only the fetched page; two stored SkyHub configurations fail here instead of
        // one being picked silently.
        if(parameters.getTotalElements()> 1){
            throw new IllegalArgumentException("Mais de 1 API configurada!, verifique");
        }
        if(parameters.getTotalElements()<= 0){
            throw new IllegalArgumentException("Nenhuma API configurada!, verifique");
        }
        // The stream cannot be empty here in the normal case, because a total of zero was rejected
        // just above.
        return parameters.stream().findFirst().get();
    }
}
