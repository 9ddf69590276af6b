/*
 * Saves, imports and deletes accounting accounts. Each save copies the command onto an account
 * found by uuid, or onto a new one, and clears the root link of parent accounts and of accounts
 * that point at themselves. After saving and flushing, it asks the query service to update the
 * stored account's classification. The CSV methods build accounts from imported class rows, then
 * rebuild parent links by matching each row's classification prefix against the other rows in the
 * same list.
 */
package com.zalralia.service;

import com.zalralia.domain.adapter.ContabClassesCVS;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.ContabConta;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.ContabContaRepository;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ContabContaCommandService {

  @Lazy @Inject private ContabContaRepository contabContaRepository;

  @Lazy @Inject private CadFilialRepository cadFilialRepository;

  @Lazy @Inject private ContabContaQueryService contabContaQueryService;

  public ContabConta create() {
    return new ContabConta();
  }

  public ContabConta saveOrUpdate(ContabConta command) {
    ContabConta target = new ContabConta();
    // A blank uuid produces a new account; the command's id is not used for matching.
    if (StringUtils.isNotBlank(command.getUuid())) {
      target = contabContaRepository.findByUuid(command.getUuid()).orElse(target);
    }

    // A parent account is a tree root, so its root link is cleared.
    if (command.isParent()) {
      command.setRoot(null);
    }

    // An account whose root has its own id would point at itself; the link is dropped with a
    // console message instead of failing the save.
    if (command.getRoot() != null && command.getRoot().getId() == command.getId()) {
      System.out.println("Impossivel se auto-referenciar!");
      command.setRoot(null);
    }

    ContabConta contabConta = contabContaRepository.saveAndFlush(target.merge(command));

    // Runs after saveAndFlush, so the account has its id and is stored before its classification
    // is updated.
    contabContaQueryService.updateClassificacao(contabConta.getId());
    return contabConta;
  }

  public ContabConta saveOrUpdate(Integer filialId, ContabConta command) {

    // Optional.get throws NoSuchElementException for an unknown branch id; a uuid match that
    // belongs to another branch is rejected with IllegalArgumentException.
    Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
    ContabConta target = new ContabConta(cadFilial.get());
    command.setFilial(cadFilial.get());

    if (StringUtils.isNotBlank(command.getUuid())) {
      target = contabContaRepository.findByUuid(command.getUuid()).orElse(target);
      if (!target.getFilial().getId().equals(filialId)) {
        throw new IllegalArgumentException("Filial / Empresa  inválida");
      }
    }
    if (command.isParent()) {
      command.setRoot(null);
    }

    if (command.getRoot() != null && command.getRoot().getId() == command.getId()) {
      System.out.println("Impossivel se auto-referenciar!");
      command.setRoot(null);
    }

    ContabConta contabConta = contabContaRepository.saveAndFlush(target.merge(command));
    contabContaQueryService.updateClassificacao(contabConta.getId());

    return contabConta;
  }

  public ContabConta createByContabClassesCVS(ContabClassesCVS item) {

    ContabConta contabConta = new ContabConta();

    // last space-separated segment of the classification, or the whole classification
    String lastCode =
        StringUtils.defaultIfBlank(
            StringUtils.substringAfterLast(item.getClassificacao().trim(), " "),
            item.getClassificacao().trim());

    // reduzido becomes the account code, which updateRootFromListCSV later uses to find this
    // account. For "1 01 003" the classification code is "003"; "1" has no space, so
    // substringAfterLast returns empty and the whole "1" is used.
    contabConta.setCodigo(item.getReduzido());
    contabConta.setDescricao(item.getDescricao());
    contabConta.setClassificacaoCode(lastCode);
    return this.saveOrUpdate(contabConta);
  }

  public void updateRootFromListCSV(List<ContabClassesCVS> list) {

    list.parallelStream()
        .forEach(
            val -> {
              String lastCode =
                  StringUtils.defaultIfBlank(
                      StringUtils.substringAfterLast(val.getClassificacao().trim(), " "),
                      val.getClassificacao().trim());

              // For "1 01 003" the parent is "1 01". With no space, substringBeforeLast returns
              // the whole string, so "1" matches its own row and becomes a root.
              String parent = StringUtils.substringBeforeLast(val.getClassificacao().trim(), " ");

              // an entry whose parent classification is not in the list is its own parent (root)
              Integer parentId =
                  list.parallelStream()
                      .filter(value -> value.getClassificacao().trim().equals(parent))
                      .findFirst()
                      .orElse(val)
                      .getReduzido();

              // The entry is a root when the parent search fell back to the entry itself or found
              // a row with the same reduzido.
              boolean isRoot = val.getReduzido().equals(parentId);

              Optional<ContabConta> contabContaOptional =
                  contabContaRepository.findByCodigo(val.getReduzido());

              // Only rows whose account already exists by codigo get linked; the others are
              // skipped, so accounts must be created first, as createByContabClassesCVS does, for
              // their links to be set.
              if (contabContaOptional.isPresent()) {
                ContabConta contabConta = contabContaOptional.get();
                if (isRoot) {
                  contabConta.setParent(true);
                  contabConta.setRoot(null);
                } else {
                  contabConta.setParent(false);
                  // A parent code with no stored account leaves root null while parent stays
                  // false.
                  contabConta.setRoot(contabContaRepository.findByCodigo(parentId).orElse(null));
                }
                // Each update goes through saveOrUpdate, so it is matched by uuid and
                // reclassified; rows are handled in parallel, in no fixed order.
                this.saveOrUpdate(contabConta);
              }
            });
  }

  public boolean delete(Integer id) {

    try {
      // Any exception from deleteById is printed and turned into a false result.
      contabContaRepository.deleteById(id);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
