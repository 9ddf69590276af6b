/*
 * Adapts a ConfigJkaw to the CT-e library's CTeConfig by answering environment, federative unit,
 * certificate, key store and SSL protocol queries from the wrapped object. The constructor refuses
 * null, so the delegating methods never have to check it. setSslProtocol writes through to the
 * wrapped config rather than to this class.
 */
package com.zalralia.service.nota;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.cte300.CTeConfig;
import com.fincatto.documentofiscal.nfe.NFTipoEmissao;

import java.security.KeyStore;
import java.security.KeyStoreException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter@Setter
@EqualsAndHashCode@ToString
public class CTeConfigJkaw extends CTeConfig {
    private ConfigJkaw configJkaw;
    /**
     * Emission type kept on this adapter itself, starting as normal emission; Lombok supplies its
     * accessors.
     */
    private NFTipoEmissao nfTipoEmissao = NFTipoEmissao.EMISSAO_NORMAL;
    public CTeConfigJkaw(ConfigJkaw configJkaw) {
        super();
        if(configJkaw == null){
            throw new IllegalArgumentException("Nenhuma Configuração de CT-e para a Filial selecionada");
        }
        this.configJkaw = configJkaw;
    }

    @Override
    public DFAmbiente getAmbiente() {
        return configJkaw.getAmbiente();
    }

    public DFUnidadeFederativa getCUF() {
        return configJkaw.getCUF();
    }

    public String getCadeiaCertificadosSenha() {
        return configJkaw.getCadeiaCertificadosSenha();
    }

    public String getCertificadoAlias() {
        return configJkaw.getCertificadoAlias();
    }

    /**
     * A KeyStoreException from the wrapped config passes straight to the caller, as it does for
     * the chain key store below.
     */
    public KeyStore getCertificadoKeyStore() throws KeyStoreException {
        return configJkaw.getCertificadoKeyStore();
    }

    public String getCertificadoSenha() {
        return configJkaw.getCertificadoSenha();
    }

    public KeyStore getCadeiaCertificadosKeyStore() throws KeyStoreException {
        return configJkaw.getCadeiaCertificadosKeyStore();
    }

    public void setSslProtocol(String sslProtocol) {
        this.getConfigJkaw().setSslProtocol(sslProtocol);
    }

    public String[] getSSLProtocolos() {
        return configJkaw.getSSLProtocolos();
    }
}
