/*
 * Stores and looks up DFDistribuicaoXml records built from returns of the NF-e distribution web
 * service. saveNfDistribuicaoXmls unpacks such a return, persists note documents through
 * saveOrUpdateByChave and can write each document to a folder under the user's home. The three
 * upsert methods share one pattern: they find an existing record by chave or uuid, fall back to a
 * new record, and save the merge of the command with saveAndFlush. They differ in the lookup key
 * and in which merge they apply.
 */
package com.zalralia.service;

import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoDocumentoZip;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;
import com.fincatto.documentofiscal.nfe.webservices.distribuicao.WSDistribuicaoNFe;
import com.fincatto.documentofiscal.nfe400.classes.evento.NFEventoResumo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaResumo;
import com.fincatto.documentofiscal.nfe400.classes.nota.consulta.NFProtocoloEvento;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.domain.empresa.DFDistribuicaoXml;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.DFDistribuicaoXmlRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class DFDistribuicaoXmlService {

    @Lazy
    @Inject
    private DFDistribuicaoXmlRepository dFDistribuicaoXmlRepository;

    public Optional<DFDistribuicaoXml> findById(Integer id){
        return this.dFDistribuicaoXmlRepository.findById(id);
    }

    public Page<DFDistribuicaoXml> lista(Pageable pageable) {
        return this.dFDistribuicaoXmlRepository
                .findAll(pageable);
    }

    public Page<DFDistribuicaoXml> pesquisa(String search, PageRequest pageRequest) {

        // A null or non-digit search, or a number too large for an id, passes 0 as the number.
        Optional<Integer> op = Optional.of(0);
        if(StringUtils.isNumeric(search)){
            op = Optional.of(NumberUtils.toInt(search));
        }

        // The text part is upper-cased, and a null search is sent as an empty string.
        return this.dFDistribuicaoXmlRepository
                .findBySearch(Optional.ofNullable(search).orElse("").toUpperCase()
                        , op.get()
                        ,pageRequest);
    }

    /**
     * Fetches page 0 of size 1 sorted by id descending, so the result is the record with the
     * highest id, or empty when there are no rows.
     */
    public Optional<DFDistribuicaoXml> findLast(){

        return dFDistribuicaoXmlRepository
                .findAll(
                        PageRequest.of(0, 1,
                                Sort.by(Sort.Direction.DESC, "id")))
                .stream()
                .findFirst();
    }

    /**
     * Decodes each gzipped document in the return and classifies it by its root element, compared
     * case-insensitively. Only nfeProc and resNFe documents are persisted, keyed by chave, and returned;
     * this happens regardless of saveOnFolder. procEventoNFe and resEvento documents only
     * determine a file name. A missing lote or document list yields no work. A failure on one
     * document is printed, and the remaining documents are still processed.
     */
    public List<DFDistribuicaoXml> saveNfDistribuicaoXmls(NFDistribuicaoIntRetorno retorno, boolean saveOnFolder){
        List<DFDistribuicaoXml> distribuicaoXmls = new ArrayList<>();
        Try.ofFailable(() -> retorno.getLote().getDocZip())
                .orElse(new ArrayList<NFDistribuicaoDocumentoZip>())
                    .forEach( nfDistribuicaoDocumentoZip -> {
                        try {
                            String xml = WSDistribuicaoNFe.decodeGZipToXml(nfDistribuicaoDocumentoZip.getValue());
                            // Each document starts with a random file name in the outro folder,
                            // and only the four recognised root elements replace it, so an
                            // unrecognised document is still written there when saveOnFolder is
                            // set.
                            File xmlFileName = new File(System.getProperty("user.home") + "/XML/" + "outro" + "/" + UUID.randomUUID() + ".xml");
                            // Matching is on a prefix, so a document that begins with an XML
                            // declaration or whitespace before its root element falls through to
                            // the outro case.
                            if(StringUtils.startsWithIgnoreCase(xml, "<nfeProc")){
                                NFNotaProcessada nfNotaProcessada = new DFPersister(false).read(NFNotaProcessada.class, xml);
                                // The file is named by the note's chave de acesso, so when the
                                // same note is downloaded again the existing file is found and not
                                // rewritten.
                                xmlFileName = new File(System.getProperty("user.home") + "/XML/" + "nfeProc" + "/" + nfNotaProcessada.getNota().getInfo().getChaveAcesso() + "-nfeProc.xml");
                                // The processed note goes in the second constructor argument with
                                // the first left null, the reverse of the resNFe case below, and
                                // both carry the document's NSU.
                                distribuicaoXmls.add(this.saveOrUpdateByChave(
                                        new DFDistribuicaoXml(
                                                null,
                                                xml,
                                                nfDistribuicaoDocumentoZip.getNsu())));
                            }else if(StringUtils.startsWithIgnoreCase(xml, "<procEventoNFe")){
                                NFProtocoloEvento protocoloEvento = (new DFPersister(false)).read(NFProtocoloEvento.class, xml);
                                xmlFileName =
                                        new File(
                                                System.getProperty("user.home") + "/XML/" + "procEventoNFe" + "/"
                                                        + protocoloEvento.getEvento().getInfoEvento().getChave() + "-"
                                                        + protocoloEvento.getInfoEventoRetorno().getInfoEventoRetorno().getNumeroProtocolo() + "-"
                                                        + "procEventoNFe.xml");

                            }else if(StringUtils.startsWithIgnoreCase(xml, "<resNFe")) {

                                NFNotaResumo resumo = new DFPersister(false).read(NFNotaResumo.class, xml);
                                xmlFileName = new File(System.getProperty("user.home") + "/XML/" + "resNFe" + "/" + resumo.getChave() + "-" + "resNFe.xml");
                                distribuicaoXmls.add(this.saveOrUpdateByChave(new DFDistribuicaoXml(xml, null, nfDistribuicaoDocumentoZip.getNsu())));

                            }else if(StringUtils.startsWithIgnoreCase(xml, "<resEvento")) {
                                NFEventoResumo nfNotaResumoEvento =  new DFPersister(false).read(NFEventoResumo.class, xml);
                                xmlFileName =
                                        new File(System.getProperty("user.home") + "/XML/" + "resEvento" + "/"
                                                + nfNotaResumoEvento.getChave() + "-"
                                                + nfNotaResumoEvento.getNumeroProtocolo() + "-"
                                                + "resEvento.xml");
                            }

                            // An existing file is never overwritten, even when saveOnFolder is
                            // true.
                            if(xmlFileName.exists()) {
                                System.out.println(xmlFileName.getName() + " já existe... ");
                            }else if(saveOnFolder) {
                                System.out.println("SALVANDO: [" + xmlFileName.getName() + "] ");
                                // FileUtils.write creates any missing parent folders, so the XML
                                // subfolders do not need to exist beforehand.
                                FileUtils.write(xmlFileName, xml, "UTF-8");
                            }else{
                                System.out.println(" DEIXANDO DE SALVAR: [" + xmlFileName.getName() + "] ");
                            }

                        } catch (Exception e) {
                            // The database save runs before the file is written, so a document
                            // whose file write fails is still in the returned list.
                            e.printStackTrace();
                        }
                                     });
        return distribuicaoXmls;
    }

    public Optional<DFDistribuicaoXml> findByChave(String chave){
        return this.dFDistribuicaoXmlRepository.findByChave(chave);
    }

    /**
     * Uses the same chave lookup as saveOrUpdateByChave but applies mergeToCienciaEmissao instead
     * of merge. A blank or null chave always starts from a new record.
     */
    public DFDistribuicaoXml saveOrUpdateByChaveCienciaEmissao(DFDistribuicaoXml command){
        DFDistribuicaoXml target = new DFDistribuicaoXml();
        if(StringUtils.isNotBlank(command.getChave())) {
            target = this.dFDistribuicaoXmlRepository
                    .findByChave(command.getChave()).orElse(target);

        }
        return  this.dFDistribuicaoXmlRepository
                .saveAndFlush(target.mergeToCienciaEmissao(command));
    }

    /**
     * With a non-blank chave, the record stored under that chave is reused and updated, so
     * repeated downloads of the same note write to that row. A blank or null chave creates a new
     * row.
     */
    public DFDistribuicaoXml saveOrUpdateByChave(DFDistribuicaoXml command){
        DFDistribuicaoXml target = new DFDistribuicaoXml();
        if(StringUtils.isNotBlank(command.getChave())) {
            target = this.dFDistribuicaoXmlRepository
                    .findByChave(command.getChave()).orElse(target);

        }

        return  this.dFDistribuicaoXmlRepository
                .saveAndFlush(target.merge(command));

    }

    /**
     * Same upsert, keyed on uuid instead of chave.
     */
    public DFDistribuicaoXml saveOrUpdate(DFDistribuicaoXml command){
        DFDistribuicaoXml target = new DFDistribuicaoXml();
        if(StringUtils.isNotBlank(command.getUuid())) {
            target = this.dFDistribuicaoXmlRepository
                    .findByUuid(command.getUuid()).orElse(target);

        }

        return  this.dFDistribuicaoXmlRepository
                .saveAndFlush(target.merge(command));
    }

}
