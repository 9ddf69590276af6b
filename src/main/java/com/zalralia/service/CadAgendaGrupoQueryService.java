/*
 * Read-only lookups and listings of CadAgendaGrupo records, mostly limited to one filial, with
 * paging and sorting built from request strings. The order string is matched case-insensitively
 * against DefaultOrder names, and an unknown or null value falls back to NENHUM. getSort turns
 * that order and a direction string into a Sort. The unpaged filial listing also fills each
 * group's total from CadAgendaRepository counts before returning it.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.CadAgendaGrupo;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadAgendaGrupoRepository;
import com.zalralia.repository.empresa.CadAgendaRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadAgendaGrupoQueryService {

  @Lazy  @Inject private CadAgendaGrupoRepository
      cadAgendaGrupoRepository;

  @Lazy  @Inject private CadAgendaRepository
      cadAgendaRepository;

  public Optional<CadAgendaGrupo> findById(Integer codigo){

    return cadAgendaGrupoRepository.findById(codigo);
  }

  public Optional<CadAgendaGrupo> findById(int filial, int id){
    return cadAgendaGrupoRepository.findByFilialIdAndId(filial, id);
  }
  /**
   * Only the page number and size of the incoming Pageable are kept; any caller sort is replaced
   * by "id" then "name", both ascending (the Sort.by default).
   */
  public Page<CadAgendaGrupo> lista(Pageable pageable) {
    pageable =
        PageRequest.of(
            pageable.getPageNumber(), pageable.getPageSize(), Sort.by("id", "name"));
    return cadAgendaGrupoRepository.findAll(pageable);
  }

  public List<CadAgendaGrupo> lista(String direction, String order, int filial) {
    // An order name such as "desc" resolves to DefaultOrder.DESC; an unmatched or null name
    // becomes NENHUM, which getSort leaves sorted by id.
    return loadCountGrupo(cadAgendaGrupoRepository.findByFilialId(filial,getSort(direction,
        Arrays.asList(DefaultOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(DefaultOrder.NENHUM))));
  }

  public Page<CadAgendaGrupo> lista(String direction, String order, int filial, int page, int size) {

    return cadAgendaGrupoRepository.findByFilialId(filial, getPageRequestOrder(direction,
        Arrays.asList(DefaultOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(DefaultOrder.NENHUM),
        PageRequest.of(page, size)));
  }

  public Page<CadAgendaGrupo> pesquisa(String direction, String order, int filial, int page, int size, String search) {

    // A numeric search is first tried as an exact group id in this filial. If Integer.valueOf
    // throws on a value too large for an int, Try supplies Optional.empty instead.
    if (StringUtils.isNumeric(search)) {
      Optional<CadAgendaGrupo> cadAgendaGrupo =
          Try.ofFailable(()->cadAgendaGrupoRepository.findByFilialIdAndId(filial, Integer.valueOf(search))).orElse(Optional.empty());
      // An exact id hit comes back as a one-element page that ignores page, size and order.
      if (cadAgendaGrupo.isPresent())
        return new PageImpl(Arrays.asList(cadAgendaGrupo.get()));
    }

    // The numeric form of the search, or -1 when it does not parse: "12" gives 12, "abc" gives -1.
    Integer grupoId =
    Try.ofFailable(()->Optional.of(Integer.valueOf(search)).get())
        .orElse(-1);
    return cadAgendaGrupoRepository.findBySearch(
        StringUtils.upperCase(search),grupoId,filial,
        getPageRequestOrder(direction,
             Arrays.asList(DefaultOrder.values()).stream().filter(val -> StringUtils.equalsIgnoreCase(val.name(),order)).findAny().orElse(DefaultOrder.NENHUM),
             PageRequest.of(page, size)));
  }



  public PageRequest  getPageRequestOrder(String direction, DefaultOrder order, PageRequest pageRequest){
    return PageRequest.of(pageRequest.getPageNumber(),pageRequest.getPageSize(), getSort(direction, order));
  }

  /**
   * Each group is changed in place with one count query per group, run on a parallel stream.
   * Collecting from the ordered list keeps the input order in the result.
   */
  public List<CadAgendaGrupo> loadCountGrupo(List<CadAgendaGrupo> cadAgendaGrupos){
      return cadAgendaGrupos.parallelStream().map(cadAgendaGrupo -> {
       cadAgendaGrupo.setTotalOfGrupo(cadAgendaRepository.countByCadAgendaGrupoId(cadAgendaGrupo.getId()));
       return cadAgendaGrupo;
     }).collect(Collectors.toList());
  }

  /**
   * Only "ASC" in any case gives ascending; null or any other text gives descending. CODIGO sorts
   * by id, CLASS by obs and DESC by descricao, and every other constant keeps the id sort, so
   * ("desc", DESC) sorts by descricao descending.
   */
  private static Sort getSort(String direction, DefaultOrder order) {
    Sort.Direction dir =
        StringUtils.equalsIgnoreCase(direction, "ASC")? Sort.Direction.ASC : Sort.Direction.DESC;

    Sort orders = Sort.by(dir, "id");

    switch (order) {
      case CODIGO:
        orders = Sort.by(dir, "id");
        break;
      case CLASS:
        orders = Sort.by(dir, "obs");
        break;
      case DESC:
        orders = Sort.by(dir, "descricao");
        break;
      default:
        break;
    }
    return orders;
  }

}
