/*
 * Creates, updates and deletes branch records and stores each branch's logo and certificate files.
 * saveOrUpdate finds the stored row by uuid, then by id, else starts a new entity, and saves the
 * merge. For certificates, saveOrUpdateCertificado encrypts the password and calls
 * saveOrUpdateCert, which saves password and CNPJ on the branch and stores the file as a
 * CadArquivo carrying the branch's uuid. It then checks expiry through nfConfigHolder before
 * reloading that config. Logos are stored as a LOGO attachment that points to a CadArquivo, and
 * every public call runs inside the class-level transaction.
 */
package com.zalralia.service;

import com.zalralia.def.TipoAnexoCadFilial;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.CadFilialAnexos;
import com.zalralia.exception.RecursoInvalidoException;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadArquivoRepository;
import com.zalralia.repository.empresa.CadFilialAnexosRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.service.nota.ConfigJkaw;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Optional;

import javax.inject.Inject;
import javax.persistence.EntityNotFoundException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.crypto.encrypt.TextEncryptor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
@Transactional
public class CadFilialCommandService{

  /**
   * Size limits in bytes: 5 × 1024 × 1024 = 5,242,880 (5 MB) for certificates and 25 MB for logos;
   * error messages divide by FileUtils.ONE_MB to show 5 and 25.
   */
  public static final long CERT_MAX_SIZE = 5 * 1024 * 1024;
  public static final long LOGO_MAX_SIZE = 25 * 1024 * 1024;

  @Lazy
  @Autowired
  private CadFilialRepository cadFilialRepository;

  @Lazy
  @Inject
  private CadArquivoCommandService cadArquivoCommandService;

  @Lazy
  @Inject
  private CadFilialAnexosRepository cadFilialAnexosRepository;

  @Lazy
  @Inject
  private CadArquivoRepository cadArquivoRepository;

  @Lazy
  @Inject
  private CadFilialQueryService cadFilialQueryService;

  @Lazy
  @Inject
  private TextEncryptor textEncryptor;
  
  @Lazy
  @Inject
  private NFConfigHolder nfConfigHolder;

  public CadFilial create() {
    return new CadFilial();
  }

  public CadFilial saveOrUpdate(CadFilial command) {
    CadFilial target = new CadFilial();
    // Lookup order is uuid, then id (a null id becomes 0), then the fresh entity. Java evaluates
    // orElse arguments eagerly, so the id query runs even when the uuid lookup hits.
    target = cadFilialRepository.findByUuid(command.getUuid()).orElse((cadFilialRepository.findById( Optional.ofNullable(command.getId()).orElse(0)).orElse(target)));
    return cadFilialRepository.saveAndFlush(target.merge(command));
  }

  public CadFilial saveOrUpdate(int filialId, CadFilial command) {
    CadFilial target = new CadFilial();
    target = cadFilialRepository.findByUuid(command.getUuid()).orElse((cadFilialRepository.findById( Optional.ofNullable(command.getId()).orElse(0)).orElse(target)));
    return cadFilialRepository.saveAndFlush(target.merge(command));
  }
  
  /**
   * The certificate row is written first and the expiry check comes after it. A thrown exception
   * is a runtime one, so the transaction rolls back and the earlier certificate stays.
   */
  public CadFilial saveOrUpdateCertificado(Integer filialId, File certFile, String password, String paramCnpjCert) {
    CadFilial filial = this.cadFilialQueryService.get(filialId);
    
    // The password is stored only in encrypted form. A null or blank CNPJ parameter falls back to
    // the branch's inscricaoFederal.
    this.saveOrUpdateCert(filialId, certFile, this.textEncryptor.encrypt(password), StringUtils.defaultIfBlank(paramCnpjCert, filial.getInscricaoFederal())); 
    
    ConfigJkaw config = nfConfigHolder.getConfig(filialId);
    // An expired certificate is refused: the exception rolls the transaction back, so the previous one stays.
    if(config.isCertificadoVencido())
      throw new IllegalArgumentException("Certificado: "+certFile.getName()+", vencido em " + config.getVencimentoCertificado());
    // Reached only when the certificate is not expired.
    nfConfigHolder.reloadConfig(filialId);
    
    return filial;
  }

  /**
   * A missing entity becomes RecursoInvalidoException for the caller. Any other failure is printed
   * and reported as false instead of being thrown.
   */
  public boolean delete(Integer id) {
    try {
      cadFilialRepository.deleteById(id);
      return true;
    } catch (EntityNotFoundException ex) {
      throw new RecursoInvalidoException("Filial não encontrado para id = " + id + ".");
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public CadFilialAnexos saveOrUpdateLogo(CadFilial filial, File file) throws IOException {
    CadArquivo cadArquivo = null;
    if(FileUtils.sizeOf(file)>LOGO_MAX_SIZE)
      throw new IllegalArgumentException("Arquivo: "+file.getName()+", com tamanho("+ FileUtils.byteCountToDisplaySize(file.length()) +") inválido, Máx Permitido em " + (LOGO_MAX_SIZE / FileUtils.ONE_MB) + " MB");
      
    // Reuses the branch's first LOGO attachment, fetched as a one-row page, so a logo upload
    // replaces the existing logo instead of adding another.
    CadFilialAnexos cadFilialAnexo = cadFilialAnexosRepository.findByFilialIdAndTipo(filial.getId(), TipoAnexoCadFilial.LOGO, PageRequest.of(0,1))
                                                              .stream().findFirst().orElse(new CadFilialAnexos());
    cadFilialAnexo.setTipo(TipoAnexoCadFilial.LOGO);
    cadFilialAnexo.setFilial(filial);

    cadArquivo = cadFilialAnexo.getCadArquivo() != null ? cadFilialAnexo.getCadArquivo() : cadArquivoCommandService.create();
    cadArquivo.setArquivo(Files.readAllBytes(file.toPath()));

    String mimetype = Files.probeContentType(file.toPath());
    // The name becomes "logo." plus the MIME subtype, e.g. image/png gives logo.png. A null or
    // non-image type keeps the uploaded file name.
    if (Try.ofFailable( () -> mimetype != null && mimetype.split("/")[0].equals("image")).orElse(false)) {
      // A type of just "image" with no slash passes the check above, but index 1 then fails; the
      // catch falls back to the file name.
      try {
        cadArquivo.setNome("logo." + mimetype.split("/")[1]);
      } catch (Exception e) {
        cadArquivo.setNome(file.getName());
      }
    } else {
      cadArquivo.setNome(file.getName());
    }

    // The file is saved first so the attachment references a persisted CadArquivo before the
    // attachment itself is flushed.
    cadFilialAnexo.setCadArquivo(cadArquivoCommandService.saveOrUpdate(cadArquivo));
    return cadFilialAnexosRepository.saveAndFlush(cadFilialAnexo);
  }
  
  public CadArquivo saveOrUpdateCert(int filialId, File file, String pass, String cnpj) {
    CadArquivo cadArquivo = null;
    
    CadFilial filial = cadFilialQueryService.get(filialId);
    
    if(FileUtils.sizeOf(file)>CERT_MAX_SIZE)
      throw new IllegalArgumentException("Arquivo: "+file.getName()+", com tamanho("+ FileUtils.byteCountToDisplaySize(file.length()) +") inválido, Máx Permitido em " + (CERT_MAX_SIZE / FileUtils.ONE_MB) + " MB");
    
    try {
      
      filial.setCertPass(pass); 
      filial.setParamCnpjCert(cnpj);
      // Goes through saveOrUpdate, whose uuid lookup finds this same branch row and updates it.
      this.saveOrUpdate(filial);
      
      cadArquivo = cadArquivoCommandService.create();
      cadArquivo.setArquivo(Files.readAllBytes(file.toPath()));
      cadArquivo.setNome(file.getName());
      // Sharing the branch uuid is what links the certificate file to its branch;
      // CadFilialQueryService.getCertByFilialId finds it through this uuid.
      cadArquivo.setUuid(filial.getUuid());
      
      // With no file under this uuid yet, the new row is saved directly; otherwise the command
      // service handles the existing one.
      if(!this.cadArquivoRepository.findByUuid(filial.getUuid()).isPresent()) {
        this.cadArquivoRepository.saveAndFlush(cadArquivo);
      }else {
        cadArquivoCommandService.saveOrUpdate(cadArquivo);
      }
      
    } catch (IOException e) {
      // Wrapped as unchecked so the method needs no throws clause, and so the transaction rolls
      // back on a read failure.
      throw new UncheckedIOException(e);
    }
    return cadArquivo;
  }

}
