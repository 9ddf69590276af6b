/*
 * Handles read-only queries for states (CadEstado). It offers lookups, full and paged lists, and
 * searches. A purely numeric search is first tried as an id and then as an IBGE code, and a hit
 * comes back as a one-element page. Any other search, or a numeric one with no hit, matches the
 * upper-cased text against the state name or UF. The ordered overloads map an order name to a
 * DefaultOrder constant and build the sort with getPageRequestOrder.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.padrao.CadEstado;
import com.zalralia.exception.RecursoInvalidoException;
import com.zalralia.monads.Try;
import com.zalralia.repository.padrao.CadEstadoRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class CadEstadoQueryService  {

  @Lazy
  @Inject
  CadEstadoRepository cadEstadoRepository;

  /**
   * Unlike findById, a missing id throws RecursoInvalidoException naming the id instead of
   * returning empty or null.
   */
  public CadEstado getOne(Integer id) {
    return cadEstadoRepository
            .findById(id)
            .orElseThrow(
                () -> new RecursoInvalidoException("Estado não encontrado para id = " + id + "."));
  }

  public Optional<CadEstado> findById(Integer id) {
    return cadEstadoRepository.findById(id);
  }

  public List<CadEstado> findAll() {
    // Unpaged and sorted by state name.
    return cadEstadoRepository.findAll(Sort.by("estado"));
  }

  @Transactional(readOnly = true)
  public Page<CadEstado> lista(int filial, int page, int size) {
    return cadEstadoRepository.findAll(PageRequest.of(page, size, Sort.by("id")));
  }

  public Page<CadEstado> lista(String direction, String order, int filial, int page, int size) {
    // The order name is matched to DefaultOrder ignoring case; a null or unknown name falls back
    // to NENHUM, giving the id sort.
    return cadEstadoRepository.findAll(
        getPageRequestOrder(direction, Arrays
            .asList(DefaultOrder.values())
            .stream()
            .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
            .findAny()
            .orElse(DefaultOrder.NENHUM),
            PageRequest.of(page, size)));
  }

  @Transactional(readOnly = true)
  public Page<CadEstado> pesquisa(int filial, int page, int size, String search) {
    if (StringUtils.isNumeric(search)) {
      // The codigoibge lookup runs when the id lookup throws or finds nothing.
      Optional<CadEstado> cadEstado = Try
          .ofFailable(() -> cadEstadoRepository.findById(Integer.valueOf(search)))
          .orElse(Optional.empty()).or(() -> Try.ofFailable(() -> cadEstadoRepository.findByCodigoibge(Integer.valueOf(search))).orElse(Optional.empty()));
      if (cadEstado.isPresent()) {
        // The hit is returned as an unpaged one-element page, ignoring page and size. For example,
        // "35" returns the state with id 35 if it exists, otherwise the one whose IBGE code is 35.
        return new PageImpl(Arrays.asList(cadEstado.get()));
      }
    }
    // Text results sort by state name, then by id to break ties.
    PageRequest pageRequest = PageRequest.of(page, size, Sort.by("estado", "id"));
    return cadEstadoRepository.findByEstadoContainingIgnoreCaseOrUfContainingIgnoreCase(
        StringUtils.upperCase(search), StringUtils.upperCase(search), pageRequest);
  }

  public Page<CadEstado> pesquisa(
      String direction, String order, int filial, int page, int size, String search) {
    if (StringUtils.isNumeric(search)) {
      // A number too large for an int makes both lookups fail inside Try, so the search falls
      // through to the text match.
      Optional<CadEstado> cadEstado = Try
          .ofFailable(() -> cadEstadoRepository.findById(Integer.valueOf(search)))
          .orElse(Optional.empty()).or(() -> Try.ofFailable(() -> cadEstadoRepository.findByCodigoibge(Integer.valueOf(search))).orElse(Optional.empty()));
      if (cadEstado.isPresent()) {
        return new PageImpl(Arrays.asList(cadEstado.get()));
      }
    }
    // The same upper-cased text is tried against both the name and the UF.
    return cadEstadoRepository.findByEstadoContainingIgnoreCaseOrUfContainingIgnoreCase(
        StringUtils.upperCase(search),
        StringUtils.upperCase(search),
        getPageRequestOrder(direction, Arrays
            .asList(DefaultOrder.values())
            .stream()
            .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
            .findAny()
            .orElse(DefaultOrder.NENHUM),
            PageRequest.of(page, size)));
  }

  public PageRequest getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest) {
    // Only "ASC", in any case, sorts ascending; null or any other value sorts descending.
    Sort.Direction dir = StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
    Sort orders = Sort.by(dir, "id");
    // CLASS sorts by uf and DESC by estado. CODIGO and every other constant keep the id sort, and
    // the page number and size are carried over.
    switch (order) {
      case CODIGO:
        orders = Sort.by(dir, "id");
        break;
      case CLASS:
        orders = Sort.by(dir, "uf");
        break;
      case DESC:
        orders = Sort.by(dir, "estado");
        break;
    }
    return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
  }
}
