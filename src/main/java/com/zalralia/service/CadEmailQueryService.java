/*
 * Handles reading and sending stored e-mails (CadEmail). It offers lookups and paged searches.
 * getParaList turns the semicolon-separated recipient field into a clean address list. sendEmail
 * gathers the stored attachments, writes each one to a temporary file, and hands everything to
 * EmailServiceImpl.send, either in a single call or once per recipient for mailing-list e-mails.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.CadEmail;
import com.zalralia.domain.empresa.CadEmailAnexos;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadEmailAnexosRepository;
import com.zalralia.repository.empresa.CadEmailRepository;
import com.zalralia.service.mail.EmailServiceImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadEmailQueryService implements DefaultQueryService<CadEmail, Integer> {

  @Lazy
  @Inject
  private CadEmailRepository cadEmailRepository;

  @Lazy
  @Inject
  private Environment environment;

  @Lazy
  @Inject
  public EmailServiceImpl emailService;

  @Lazy
  @Inject
  private CadEmailAnexosRepository cadEmailAnexosRepository;

  public Optional<CadEmail> get(Integer filialId, Integer id) {
    return cadEmailRepository.findByFilialIdAndId(filialId, id);
  }

  public CadEmail get(Integer id) {
    return cadEmailRepository.findById(id).orElse(null);
  }

  @Override
  public CadEmail getOne(Integer id) {
    return get(id);
  }

  public Page<CadEmail> lista(Pageable pageable) {
    return cadEmailRepository.findAll(pageable);
  }

  /**
   * The same text is matched against sender, recipient, subject and body, and also as an id, which
   * is 0 when the search isn't an integer.
   */
  public Page<CadEmail> pesquisa(String search, PageRequest pageRequest) {
    return cadEmailRepository
        .findByDeContainingIgnoreCaseOrParaContainingIgnoreCaseOrAssuntoContainingIgnoreCaseOrTextoContainingIgnoreCaseOrId(
            search,
            search,
            search,
            search,
            Try.ofFailable(() -> Integer.parseInt(search)).orElse(0),
            pageRequest);
  }

  /**
   * Addresses are trimmed, blanks dropped and duplicates removed in first-seen order. For example,
   * " a@x; b@x;;a@x" gives [a@x, b@x]. A null recipient field yields an empty list.
   */
  public List<String> getParaList(CadEmail cadEmail) {
    return Arrays
        .asList(StringUtils.contains(cadEmail.getPara(), ";") ? StringUtils.split(cadEmail.getPara(), ";") : new String[] {cadEmail.getPara()})
        .parallelStream()
        .map(email -> StringUtils.trim(email))
        .filter(StringUtils::isNotBlank)
        .distinct()
        .collect(Collectors.toList());
  }

  public void sendEmail(CadEmail cadEmail) throws Exception {
    List<String> para = getParaList(cadEmail);

    System.out.println("Enviando e-mail, aguarde...");
    // For mailing-list e-mails, each address gets its own send, so no recipient sees the others.
    // Otherwise one send goes to all addresses.
    if (cadEmail.getMalaDireta()) {
      for (String val : para) {
        System.out.println("Enviando e-mail para:" + val);
        sendEmail(cadEmail, Arrays.asList(val));
      }
    } else {
      System.out.println("Enviando e-mail para:\n" + para.stream().collect(Collectors.joining(";\n")));
      sendEmail(cadEmail, para);
    }
  }

  public void sendEmail(CadEmail cadEmail, List<String> para) throws Exception {
    // Copy and blind-copy lists are always empty. Attachments that fail to be written to a temp
    // file are silently left out.
    emailService.send(
        cadEmail.getAssunto(),
        cadEmail.getTexto(),
        cadEmail.getDe(),
        para,
        new ArrayList<String>(),
        new ArrayList<String>(),
        getAnexos(cadEmail)
            .parallelStream()
            .map(val -> Try.ofFailable(() -> getCadEmailAnexosAsFile(val)).orElse(null))
            .filter(val -> val != null)
            .collect(Collectors.toList()),
        cadEmail.isHtml());
  }

  public List<CadEmailAnexos> getAnexos(CadEmail cadEmail) {
    // Attachments are found through the e-mail's id inside the composite key, so the e-mail must
    // already be saved.
    return cadEmailAnexosRepository.findByIdCadEmailId(cadEmail.getId());
  }

  /**
   * The file is named after the stored name in a new directory under the temp directory and
   * written with the stored content each time.
   */
  public File getCadEmailAnexosAsFile(CadEmailAnexos selectedItem) throws IOException {
    File dir = Files.createTempDirectory("anexo").toFile();
    dir.deleteOnExit();
    File anexo = new File(
        dir,
        FilenameUtils.getName(selectedItem
                .getId()
                .getCadArquivo()
                .getNome()));
    anexo.deleteOnExit();
    System.out.println("ANEXO " + anexo);
    FileUtils.writeByteArrayToFile(anexo, selectedItem.getId().getCadArquivo().getArquivo());

    return anexo;
  }
}
