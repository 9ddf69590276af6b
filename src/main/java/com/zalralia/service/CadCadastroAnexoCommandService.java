/*
 * Stores attachments for a cadastro, either from a multipart upload or from a file on disk. Each
 * path first loads the cadastro and has CadArquivoCommandService persist the file bytes as a
 * CadArquivo. It then links that saved CadArquivo to a new attachment and hands it to
 * saveOrUpdate. That method picks the target row by uuid, then by id, else a fresh entity, and
 * saves the merged result with an immediate flush. Uploads are capped in size and flagged as
 * images, while disk files are classified by their probed MIME type.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroAnexo;
import com.zalralia.repository.empresa.CadCadastroAnexoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@Lazy
public class CadCadastroAnexoCommandService {

  
  @Lazy
  @Inject
  private CadCadastroRepository cadCadastroRepository;

  
  @Lazy
  @Inject
  private CadCadastroAnexoRepository cadCadastroAnexoRepository;


  @Lazy 
  @Inject
  private CadArquivoCommandService cadArquivoCommandService;

  public CadCadastroAnexoCommandService() {
  }


  /**
   * Returns a new, unsaved entity, which saveOrUpdate uses as its fallback target when neither
   * uuid nor id matches a stored row.
   */
  public CadCadastroAnexo create() {
    return new CadCadastroAnexo();
  }

  public CadCadastroAnexo saveOrUpdate(CadCadastroAnexo command) {
    CadCadastroAnexo target = create();

    
    // The uuid match wins and the id lookup is the fallback. Because the argument of orElse is
    // evaluated eagerly, the findById query still runs whenever the id is non-null, even when the
    // uuid already matched.
    target = cadCadastroAnexoRepository.findByUuid(command.getUuid())
      .orElse(command.getId() == null ? target : cadCadastroAnexoRepository.findById(command.getId())
      .orElse(target));
        
        
    // The flush makes the write reach the database before this method returns, so the returned
    // entity reflects the stored state.
    return cadCadastroAnexoRepository.saveAndFlush(target.merge(command));
  }

  public CadCadastroAnexo uploadFile(MultipartFile file, Integer cadastroId) {

    CadCadastroAnexo cadastroAnexo = create();
    // Optional.get throws NoSuchElementException when the cadastro id is unknown, before any file
    // content is read or stored.
    cadastroAnexo.setCadCadastro(cadCadastroRepository.findById(cadastroId).get());

    CadArquivo cadArquivo = null;
    // The limit is 25 * 1024 * 1024 = 26,214,400 bytes, and the test is strictly greater-than. A
    // file of exactly that size passes, while a 30 MB file is rejected with its size rendered by
    // byteCountToDisplaySize.
    if (file.getSize() > (25 * 1024 * 1024)) {
      throw new IllegalArgumentException("Arquivo: " + file.getName() + ", com tamanho("
          + FileUtils.byteCountToDisplaySize(file.getSize()) + ") inválido");
    }

    try {
      cadArquivo = this.cadArquivoCommandService.create();
      cadArquivo.setArquivo(file.getBytes());
      // The stored name is the cadastro id as text, for example 42 becomes "42", not the uploaded
      // file's name.
      cadArquivo.setNome(cadastroId + "");
      cadArquivo = this.cadArquivoCommandService.saveOrUpdate(cadArquivo);
      // When the file service yields null, the attachment is returned unsaved and with no file
      // linked.
      if (cadArquivo == null) {
        return cadastroAnexo;
      }
      cadastroAnexo.setCadArquivo(cadArquivo);
      // Uploads are flagged as images without inspecting their content.
      cadastroAnexo.setImage(true);
      return saveOrUpdate(cadastroAnexo);
      
    } catch (IOException e) {
      // A read failure is logged and rethrown as an unchecked exception.
      e.printStackTrace();
      throw new UncheckedIOException(e);
    }

  }

  public CadCadastroAnexo saveFile(File file, Integer cadastroId) { 

    CadCadastroAnexo cadastroAnexo = create();
    cadastroAnexo.setCadCadastro(cadCadastroRepository.findById(cadastroId).get());

    CadArquivo cadArquivo = null;
    
    
    try {
      cadArquivo = this.cadArquivoCommandService.create();
      // The whole file is read into memory, and this path applies no size cap.
      cadArquivo.setArquivo(Files.readAllBytes(file.toPath()));
      cadArquivo.setNome(file.getName());
      cadArquivo = this.cadArquivoCommandService.saveOrUpdate(cadArquivo);
      if (cadArquivo == null) {
        return cadastroAnexo;
      }
      cadastroAnexo.setCadArquivo(cadArquivo);
      // probeContentType may return null when the type cannot be determined, and the check below
      // treats that as not an image.
      String mimetype = Files.probeContentType(file.toPath());
      try {
        // For example, "image/png" splits to "image" and gives true, while "application/pdf" gives
        // false.
        cadastroAnexo.setImage(mimetype != null && mimetype.split("/")[0].equals("image"));
      } catch (Exception e) {
        cadastroAnexo.setImage(false);
      }

      return saveOrUpdate(cadastroAnexo);
      
    } catch (IOException e) {
      e.printStackTrace();
      throw new UncheckedIOException(e);
    }    

  }

  /**
   * Any failure, such as an unknown id, is printed and reported as false instead of propagating.
   */
  public boolean delete(Integer id) {
    try {
      cadCadastroAnexoRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }



}
