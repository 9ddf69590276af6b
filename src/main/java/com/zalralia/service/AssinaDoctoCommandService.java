/*
 * Stores documents to be signed and signs them. upload reads a file into a CadArquivo saved
 * through CadArquivoCommandService and links it as the original of a new AssinaDocto. sign writes
 * that original into a working folder under the user's home, has AssinaDoctoService produce a
 * signed PDF with the certificate held by ConfigJkaw, saves the result as a new CadArquivo and
 * links it as the signed file. Both paths end in saveOrUpdate(filialId, ...), which binds the
 * record to the branch and rejects a stored record from another branch. Other methods save by id,
 * save lists, or delete.
 */
package com.zalralia.service;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.signatures.PdfSignatureAppearance;
import com.itextpdf.signatures.PdfSigner;
import com.zalralia.domain.empresa.AssinaDocto;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.repository.empresa.AssinaDoctoRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.service.nota.ConfigJkaw;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class AssinaDoctoCommandService {

    @Lazy @Inject
    private AssinaDoctoRepository assinaDoctoRepository;

    @Lazy @Inject
    private CadFilialRepository cadFilialRepository;

    @Lazy @Inject
    private CadArquivoCommandService cadArquivoCommandService;

    public AssinaDocto create() {

        return new AssinaDocto();
    }

    public AssinaDocto saveOrUpdate(Integer filialId, AssinaDocto command) {
        // findById followed by get() throws NoSuchElementException when the branch id does not
        // exist, so nothing is saved for an unknown branch.
        Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
        AssinaDocto target = new AssinaDocto(cadFilial.get());
        command.setFilial(cadFilial.get());
        // A command with a uuid updates the stored record with that uuid; if none is found, the
        // new record built above is used instead. The branch check then refuses to merge into a
        // record owned by a different branch.
        if (StringUtils.isNotBlank(command.getUuid())) {
            target =
                    assinaDoctoRepository.findByUuid(command.getUuid()).orElse(target);
            if (!target.getFilial().getId().equals(filialId))
                throw new IllegalArgumentException("Filial / Empresa  inválida");
        }
        return assinaDoctoRepository.saveAndFlush(target.merge(command));
    }

    public AssinaDocto upload(Integer filialId, File file, String uploadBy, String descricao) throws IOException {

        AssinaDocto assinaDocto = new AssinaDocto();
        assinaDocto.setDescricao(descricao);
        CadArquivo cadArquivo = cadArquivoCommandService.create();
        cadArquivo.setArquivo(Files.readAllBytes(file.toPath()));
        cadArquivo.setNome(file.getName());
        cadArquivo.setLogErro("UPLOAD BY: " + uploadBy + " - " + LocalDateTime.now());
        cadArquivo = cadArquivoCommandService.saveOrUpdate(filialId, cadArquivo);
        assinaDocto.setCadArquivoOriginal(cadArquivo);

        return saveOrUpdate(filialId, assinaDocto);
    }

    public AssinaDocto sign(Integer filialId, String doctoUUID, String signBy, ConfigJkaw config, boolean infokawSign) throws IOException, GeneralSecurityException {
        // Default signature box is Rectangle(230, 57, 150, 300), that is x 230, y 57, width 150,
        // height 300, with font size 10 on page 1.
        return sign(filialId, doctoUUID, signBy, config, new Rectangle(230, 57, 150, 300),
                10, 1, infokawSign);
    }

    public AssinaDocto sign(Integer filialId, String doctoUUID, String signBy, ConfigJkaw config, Rectangle rectangle, Integer fontSize, Integer pageToSign, boolean infokawSign) throws IOException, GeneralSecurityException {

        // Null arguments fall back to the same defaults as the shorter overload, so callers can
        // override only some of them.
        if (rectangle == null)
            rectangle = new Rectangle(230, 57, 150, 300);
        if (fontSize == null)
            fontSize = 10;
        if (pageToSign == null)
            pageToSign = 1;

        AssinaDoctoService assinaDoctoService = new AssinaDoctoService();
        BouncyCastleProvider provider = new BouncyCastleProvider();
        // The JCA ignores adding a provider whose name is already installed, so repeated calls do
        // not stack copies of it.
        Security.addProvider(provider);

        // The lookup is by uuid only; the branch is checked later, when the final saveOrUpdate
        // merges the record.
        AssinaDocto assinaDocto = assinaDoctoRepository
                .findByUuid(doctoUUID).orElseThrow(() ->
                        new IllegalArgumentException("NENHUM DOCTO ENCONTRADO"));
        CadArquivo cadArquivo = assinaDocto.getCadArquivoOriginal();
        // Working folder is ~/.jkaw-api/sign/<docto uuid>/. For a file named "contrato.pdf" the unsigned copy
        // is "_contrato.pdf" and the signed output is "assinado_contrato.pdf", copied to ~/.jkaw-api/sign/.
        String defaultName = System.getProperty("user.home") + File.separator + ".jkaw-api" + File.separator + "sign" + File.separator;
        String workName = defaultName + assinaDocto.getUuid() + File.separator;

        String pathSrc = workName + "_" + cadArquivo.getNome();
        File file = new File(pathSrc);
        String pathDest = workName + "assinado_" + cadArquivo.getNome();
        File fileDest = new File(pathDest);
        // The unsigned copy is written on every call, over any file left with the same name.
        FileUtils.writeByteArrayToFile(file, cadArquivo.getArquivo());

        // The certificate chain comes from the keystore under the configured alias and is signed
        // with SHA-256 in CMS form; the location text is the certificate's city and state joined
        // by a hyphen.
        assinaDoctoService.sign(pathSrc, pathDest, config.getCertificadoKeyStore().
                        getCertificateChain(config.getCertificadoAlias()), config.getPrivateKey(),
                "SHA-256", provider.getName(), PdfSigner.CryptoStandard.CMS, "Validade Jurídica",
                config.getCidadeCertificado().concat("-").concat(config.getEstadoCertificado()), config.getCNPJCertificado(),
                null, null, null, 0, rectangle, pageToSign, fontSize, PdfSignatureAppearance.RenderingMode.DESCRIPTION, "sig",infokawSign);

        /*CriarCadArquivo*/
        CadArquivo cadArquivoToSave = cadArquivoCommandService.create();
        // The signed copy starts with id 0 and an empty uuid before initializeUUID is called on
        // it.
        cadArquivoToSave.setId(0);
        cadArquivoToSave.setUuid("");
        cadArquivoToSave.initializeUUID();
        cadArquivoToSave.setArquivo(Files.readAllBytes(fileDest.toPath()));
        // The signed bytes are copied to the sign folder root before the next line deletes the
        // working folder, which also holds pathDest; reversing the two steps would lose that copy.
        FileUtils.writeByteArrayToFile(new File(defaultName + fileDest.getName()), cadArquivoToSave.getArquivo());
        // Removes the whole per-document folder, both the unsigned and the signed copy, and
        // ignores any failure while doing so.
        FileUtils.deleteQuietly(file.getParentFile());
        cadArquivoToSave.setNome(fileDest.getName());
        cadArquivoToSave.setLogErro("ASSINADO BY: " + signBy + " - " + LocalDateTime.now());

        System.out.println("SALVAR ARQUIVO ASSINADO:"+cadArquivoToSave.getUuid());
        // Saved through the overload without a branch id, unlike the file saved by upload.
        cadArquivoToSave= cadArquivoCommandService.saveOrUpdate(cadArquivoToSave);

        assinaDocto.setCadArquivoAssinado(cadArquivoToSave);

        // The signed file is linked to the document, then saved with the branch check.
        return saveOrUpdate(filialId, assinaDocto);
    }

    public AssinaDocto saveOrUpdate(AssinaDocto command) {
        // An id above 0 means update and throws when that id is not stored; otherwise the command
        // is merged into a new record.
        AssinaDocto target = new AssinaDocto();
        if (command.getId()>0)
            target = assinaDoctoRepository.findById(command.getId()).orElseThrow(() ->
                    new IllegalArgumentException("NENHUM DOCTO ENCONTRADO"));
        return assinaDoctoRepository.saveAndFlush(target.merge(command));
    }

    public List<AssinaDocto> saveOrUpdate(List<AssinaDocto> list) {
        // Items are saved independently on parallel stream threads; the returned list keeps input
        // order, and an exception from any item aborts the collection.
        return list.parallelStream().map(
                assinaDocto -> this.saveOrUpdate(assinaDocto)).collect(Collectors.toList());
    }

    public boolean delete(Integer id) {
        // Any exception, including a missing id, is swallowed and reported as false.
        try {
            assinaDoctoRepository.deleteById(id);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    public boolean delete(Integer filial, Integer id) {
        // Deletes only when the id belongs to the given branch; returns false when it does not or
        // when deletion throws.
        Optional<AssinaDocto> assinaDocto = assinaDoctoRepository.findByFilialIdAndId(filial, id);
        if (!assinaDocto.isPresent())
            return false;
        try {
            assinaDoctoRepository.deleteById(id);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
