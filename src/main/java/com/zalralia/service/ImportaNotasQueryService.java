/*
 * Reads ImportaNotas rows by id or in pages, and reports which of a given list of nota ids are
 * already stored, either overall or within one filial.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.ImportaNotas;
import com.zalralia.repository.empresa.ImportaNotasRepository;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class ImportaNotasQueryService implements DefaultQueryService<ImportaNotas, Integer> {

  @Lazy
  @Inject
  private ImportaNotasRepository importaNotasRepository;

  public ImportaNotas get(Integer id) {
    return importaNotasRepository.findById(id).orElse(null);
  }

  @Override
  public ImportaNotas getOne(Integer id) {
    return get(id);
  }

  public List<String> getImported(List<String> toImport) {
    // A null or empty list is replaced by the one-element list ["0"], so the repository always
    // receives at least one value; the result lists notaId values of the matching rows.
    if (toImport == null || toImport.isEmpty()) {
      toImport = Arrays.asList("0");
    }
    return importaNotasRepository
            .selectImported(toImport)
            .stream()
            .map(val -> val.getNotaId())
            .collect(Collectors.toList());
  }

  /**
   * Same empty-input handling as getImported, with matches limited to rows of the given filialId.
   */
  public List<String> getImportedByFilialId(List<String> toImport, int filialId) {
    if (toImport == null || toImport.isEmpty()) {
      toImport = Arrays.asList("0");
    }
    return importaNotasRepository
            .selectImportedByFilialId(toImport, filialId)
            .stream()
            .map(val -> val.getNotaId())
            .collect(Collectors.toList());
  }

  public Page<ImportaNotas> lista(Pageable pageable) {
    return importaNotasRepository.findAll(pageable);
  }
}
