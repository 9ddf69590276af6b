package com.zalralia.service.nota;

import com.fincatto.documentofiscal.mdfe3.classes.MDFProtocolo;
import com.fincatto.documentofiscal.mdfe3.classes.lote.envio.MDFEnvioLote;
import com.fincatto.documentofiscal.mdfe3.classes.nota.MDFProcessado;
import com.fincatto.documentofiscal.mdfe3.classes.nota.consulta.MDFeNotaConsultaRetorno;
import com.fincatto.documentofiscal.utils.DFPersister;

import java.math.BigDecimal;

/**
 * Builds the processed (distribution) XML of a fiscal document: the signed document plus the
 * authorization protocol.
 */
public class GerandoProcs {

    private GerandoProcs() {
    }

    /**
     * Returns the mdfeProc XML: the MDF-e of the signed lot (enviMDFe, as stored in nfexml) with
     * the protocol (protMDFe) of the key query (retConsSitMDFe). The version is the protocol's.
     */
    public static String geraMDFeProc(final String xml, final String retorno) throws Exception {
        final MDFEnvioLote lote = new DFPersister(false).read(MDFEnvioLote.class, xml);
        final MDFeNotaConsultaRetorno consultaRetorno = new DFPersister(false).read(MDFeNotaConsultaRetorno.class, retorno);

        final MDFProtocolo protocolo = consultaRetorno.getProtocolo();

        final MDFProcessado mdfProcessado = new MDFProcessado();
        mdfProcessado.setMdfe(lote.getMdfe());
        mdfProcessado.setProtocolo(protocolo);
        mdfProcessado.setVersao(new BigDecimal(protocolo.getVersao()));
        return mdfProcessado.toString();
    }
}
