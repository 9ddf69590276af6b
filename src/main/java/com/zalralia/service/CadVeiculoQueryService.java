/*
 * Read side for vehicles: looks them up by id, plate, chassis and branch, and returns paged
 * listings and text searches built from repository queries. Searches send the upper-cased text
 * together with an integer form of the same text, so one query can match either. Branch-scoped
 * listings turn a direction string and an order name into a sorted PageRequest through
 * getPageRequestOrder. One product search also marks each returned vehicle as invoiced.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadVeiculo;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadVeiculoRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;

import java.util.Arrays;
import java.util.Optional;

import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CadVeiculoQueryService implements DefaultQueryService<CadVeiculo, Integer> {

  @Lazy @Inject private CadVeiculoRepository cadVeiculoRepository;

  @Lazy @Inject private FatDoctoIRepository fatDoctoIRepository;

  /**
   * getOne, get and getByCodigo all return the vehicle with that id, or null when none exists.
   */
  @Override
  public CadVeiculo getOne(Integer id) {
    return cadVeiculoRepository.findById(id).orElse(null);
  }

  public CadVeiculo get(Integer id) {
    return cadVeiculoRepository.findById(id).orElse(null);
  }

  public Optional<CadVeiculo> findByPlaca(String placa) {
    Optional<CadVeiculo> cadVeiculo = Optional.empty();
    // The single-result query is tried first; if it throws, the list query runs and its first
    // element is returned, so a plate shared by several vehicles still yields one.
    try {
      cadVeiculo = cadVeiculoRepository.findByPlaca1(placa);
    } catch (Exception e) {
      cadVeiculo = cadVeiculoRepository.findListByPlaca1(placa).stream().findFirst();
    }
    return cadVeiculo;
  }

  public Optional<CadVeiculo> findByChassiAndFilialId(String chassi, int filialId) {
    return cadVeiculoRepository.findByChassiAndFilialId(chassi, filialId);
  }

  public Page<CadVeiculo> lista(PageRequest pageRequest) {
    return cadVeiculoRepository.findAll(pageRequest);
  }

  public CadVeiculo getByCodigo(Integer codigo) {
    return cadVeiculoRepository.findById(codigo).orElse(null);
  }

  public Page<CadVeiculo> lista(FatProduto fatProduto, PageRequest pageRequest) {
    return cadVeiculoRepository.findByFatProduto(fatProduto, pageRequest);
  }

  public Page<CadVeiculo> lista(Optional<CadCadastro> cadCadastro, PageRequest pageRequest) {
    // An absent owner gives an empty page without querying.
    if (cadCadastro.isPresent()) {
      return cadVeiculoRepository.findByCadCadastroIdProprietario(
          cadCadastro.get().getId(), pageRequest);
    }
    return Page.empty();
  }

  public Page<CadVeiculo> pesquisa(String search, PageRequest pageRequest) {
    // The number falls back to 0 when search is not an integer: "ABC123" is sent as ("ABC123", 0)
    // and "42" as ("42", 42).
    return cadVeiculoRepository.findBySearch(
            StringUtils.upperCase(search),
            Try.ofFailable(() -> Integer.parseInt(search)).orElse(0),
            pageRequest);
  }

  public Page<CadVeiculo> pesquisa(
      Optional<CadCadastro> cadCadastro, String search, PageRequest pageRequest) {

    if (cadCadastro.isPresent()) {
      return cadVeiculoRepository.findByPropietarioSearch(
          cadCadastro.get().getId(),
          StringUtils.upperCase(search),
          Try.ofFailable(() -> Integer.parseInt(search)).orElse(0),
          pageRequest);
    }
    return Page.empty();
  }

  public Page<CadVeiculo> pesquisa(String search, FatProduto fatProduto, PageRequest pageRequest) {
    // Each vehicle on the returned page costs one extra count query; the invoiced flag is set on
    // the page's own entities before the page is returned.
    Page<CadVeiculo> byFatProduto =
        cadVeiculoRepository.findBySearch(
            fatProduto.getId(),
            StringUtils.upperCase(search),
            Try.ofFailable(() -> Integer.parseInt(search)).orElse(0),
            pageRequest);
    // a vehicle counts as invoiced when a document item with status 100 references its chassis
    byFatProduto
        .getContent()
        .forEach(
            val ->
                val.setFaturado(
                    new SimpleBooleanProperty(
                        fatDoctoIRepository.countByIdFatDoctoCIdStatuslctoAndChassi(
                                100, val.getChassi())
                            > 0)));
    return byFatProduto;
  }

  public Optional<CadVeiculo> findById(Integer filial, int id) {
    return cadVeiculoRepository.findByFilialIdAndId(filial, id);
  }

  public Page<CadVeiculo> lista(String direction, String order, int filial, int page, int size) {
    // The order name is matched case-insensitively against the DefaultOrder constants; an unknown
    // or null name becomes NENHUM, which sorts by id. For example, order "codigo" sorts by placa1.
    return cadVeiculoRepository.findByFilialId(
        filial,
        getPageRequestOrder(
            direction,
            Arrays.asList(DefaultOrder.values()).stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(DefaultOrder.NENHUM),
            PageRequest.of(page, size)));
  }

  public Page<CadVeiculo> pesquisa(
      String direction, String order, int filial, int page, int size, String search) {

    // A numeric search is first tried as an exact id within the branch; a hit comes back as a
    // single-element page that ignores page, size and sort.
    if (StringUtils.isNumeric(search)) {

      Optional<CadVeiculo> cadVeiculo =
          Try.ofFailable(
                  () -> cadVeiculoRepository.findByFilialIdAndId(filial, Integer.valueOf(search)))
              .orElse(Optional.empty());

      if (cadVeiculo.isPresent()) {
        return new PageImpl<>(Arrays.asList(cadVeiculo.get()));
      }
    }

    Page<CadVeiculo> bySearch =
        cadVeiculoRepository.findBySearch(
            StringUtils.upperCase(search),
            StringUtils.isNumeric(search)
                ? Try.ofFailable(() -> Integer.valueOf(search)).orElse(-1)
                : -1,
            filial,
            getPageRequestOrder(
                direction,
                Arrays.asList(DefaultOrder.values()).stream()
                    .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                    .findAny()
                    .orElse(DefaultOrder.NENHUM),
                PageRequest.of(page, size)));

    System.out.println("FILIAL E ID:" + bySearch.getTotalElements());
    return bySearch;
  }

  public PageRequest getPageRequestOrder(
      String direction, DefaultOrder order, PageRequest pageRequest) {

    // Only "ASC", in any case, sorts ascending; null, empty or any other value sorts descending.
    Sort.Direction dir =
        StringUtils.equalsIgnoreCase(direction, "ASC")
            ? Sort.Direction.ASC
            : Sort.Direction.DESC;
    Sort orders = Sort.by(dir, "id");
    // CODIGO sorts by placa1, CLASS by ano and DESC by descricaoVeiculo; every other order keeps
    // the id sort. Page number and size come from the incoming request, and any sort it had is
    // replaced.
    switch (order) {
      case CODIGO:
        orders = Sort.by(dir, "placa1");
        break;
      case CLASS:
        orders = Sort.by(dir, "ano");
        break;
      case DESC:
        orders = Sort.by(dir, "descricaoVeiculo");
        break;
      default:
        break;
    }

    return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
  }
}
