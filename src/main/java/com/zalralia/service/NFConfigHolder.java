/*
 * Builds and caches NF-e configuration objects per branch in a static concurrent map keyed by
 * branch id, shared by every instance. getConfig reuses a cached object and refreshes its branch
 * and certificate on each call, while reloadConfig always replaces the entry with a new object.
 * Both decrypt the stored certificate password with the TextEncryptor and set the result on the
 * branch before the config is built or refreshed.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.nota.ConfigJkaw;
import com.zalralia.service.nota.ConfigJkawImplementation;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.security.crypto.encrypt.TextEncryptor;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class NFConfigHolder {
    @Inject @Lazy
    private CadFilialQueryService cadFilialQueryService;

    @Inject @Lazy
    private TextEncryptor textEncryptor;

    public static ConcurrentHashMap<Integer, ConfigJkaw> configs = new ConcurrentHashMap<>();

    public ConfigJkaw getConfig(int filialId) {

        CadFilial filial = cadFilialQueryService.get(filialId);
        Optional<CadArquivo> cert = cadFilialQueryService.getCertByFilialId(filialId);
        if (cert == null){
            return null;
        }
        // Decrypting on every call means a changed password takes effect on the next getConfig.
        filial.setCertPassDecript(textEncryptor.decrypt(filial.getCertPass()));


        if (configs.containsKey(filialId)) {
            // Reuse the cached config, refreshing branch and certificate
            ConfigJkaw nFeConfig =  configs.get(filialId);
            nFeConfig.setCadFilial(filial);
            nFeConfig.setCert(cert);
			return nFeConfig;
		}else {
            ConfigJkaw configJkaw = new ConfigJkawImplementation(filial,cert);
            configs.put(filialId , configJkaw);
            return configJkaw;
		}
    }

	/**
	 * Callers still holding the previous object keep using it; only later lookups see the new one.
	 */
	public ConfigJkaw reloadConfig(int filialId) {
		CadFilial filial = cadFilialQueryService.get(filialId);
		filial.setCertPassDecript(textEncryptor.decrypt(filial.getCertPass()));
		Optional<CadArquivo> cert = cadFilialQueryService.getCertByFilialId(filialId);

		// The decrypted password is set before construction, so the new config receives the
		// updated branch.
		ConfigJkaw value = new ConfigJkawImplementation(filial,cert);
        configs.put(filialId , value);

		return value;

	}
}
