/*
 * Adapts a ConfigJkaw to the MDF-e library's MDFeConfig by forwarding the environment, state,
 * alias, passwords and both KeyStores to it. Certificate loading therefore stays in the wrapped
 * configuration. An SSL protocol setting is added, defaulting to "TLSv1.2". The constructor
 * rejects null, so the delegating getters always have a target.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.mdfe3.MDFeConfig;

import java.security.KeyStore;
import java.security.KeyStoreException;

import lombok.Data;

@Data
public class MDFeConfigJkaw extends MDFeConfig {

	private String sslProtocol = "TLSv1.2";
	private ConfigJkaw configJkaw;

	public MDFeConfigJkaw(ConfigJkaw configJkaw) {
		super();
		if(configJkaw==null) throw new IllegalArgumentException("Nenhuma Configuração de MDF-e para a Filial selecionada");
		this.configJkaw = configJkaw;
	}

	@Override
	public DFAmbiente getAmbiente() {
		return this.configJkaw.getAmbiente();
	}

	@Override
	public DFUnidadeFederativa getCUF() {
		return this.configJkaw.getCUF();
	}

	@Override
	public String getCadeiaCertificadosSenha() {
		return this.configJkaw.getCadeiaCertificadosSenha();
	}

	@Override
	public String getCertificadoAlias() {
		return this.configJkaw.getCertificadoAlias();
	}

	@Override
	public KeyStore getCertificadoKeyStore() throws KeyStoreException {
		// When the wrapped object is a ConfigJkawImplementation, each call compares, rewrites if
		// needed and reloads the certificate file.
		return this.configJkaw.getCertificadoKeyStore();
	}

	@Override
	public String getCertificadoSenha() {
		return this.configJkaw.getCertificadoSenha();
	}

	@Override
	public KeyStore getCadeiaCertificadosKeyStore() throws KeyStoreException {
		return this.configJkaw.getCadeiaCertificadosKeyStore();
	}

	public void setSslProtocol(String sslProtocol) {
		this.sslProtocol = sslProtocol;
	}
	
	public String getSslProtocol() {
		return this.sslProtocol;
	}
	
	
}
