/*
 * Read-side searches over UsuarioSecret, their filial links and their roles. Search text is
 * uppercased before reaching case-insensitive repository queries, and each paged method keeps only
 * the caller's page number and size while imposing its own sort. getPageRequestOrder turns the
 * direction and order strings into a sort on the remote company fields, and the two link-listing
 * methods call it.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.domain.empresa.Role;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.empresa.UsuarioSecretFilial;
import com.zalralia.repository.empresa.UsuarioSecretFilialRepository;
import com.zalralia.repository.empresa.UsuarioSecretRepository;
import com.zalralia.repository.empresa.UsuarioSecretRolesRepository;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class UsuarioSecretQueryService {

  @Lazy @Inject private UsuarioSecretRepository usuarioSecretRepository;
  @Lazy @Inject private UsuarioSecretFilialRepository usuarioSecretFilialRepository;
  @Lazy @Inject private UsuarioSecretRolesRepository usuarioSecretRolesRepository;

  public Page<UsuarioSecret> pesquisa(String search, PageRequest pageRequest) {
    var page =
        PageRequest.of(
            pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("usuarioKey"));
    // Sorted by usuarioKey; a null search throws before the query runs.
    return usuarioSecretRepository.findByUsuarioKeyContainingIgnoreCase(
        search.toUpperCase(), page);
  }

  public Page<UsuarioSecret> pesquisa(
      Integer filialId, String search, PageRequest pageRequest) {
    // Collects the ids of users already linked to the filial, so the query below returns only
    // users that are not yet linked to it.
    var secretIds =
        usuarioSecretFilialRepository.findByFilialId(filialId).parallelStream()
            .map(val -> val.getUsuario().getId())
            .collect(Collectors.toList());
    // keeps the NOT IN list from being empty
    secretIds.add(-1);

    var page =
        PageRequest.of(
            pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("usuarioKey"));
    return usuarioSecretRepository.findByUsuarioKeyContainingIgnoreCaseAndIdNotIn(
        search.toUpperCase(), secretIds, page);
  }

  public Page<UsuarioSecretFilial> pesquisaSecretFilial(
      Integer filialId, String search, PageRequest pageRequest) {
    var page =
        PageRequest.of(
            pageRequest.getPageNumber(),
            pageRequest.getPageSize(),
            Sort.by("usuario.usuarioKey"));
    // The repository method groups by user key, and the sort path goes through the usuario
    // association.
    return usuarioSecretFilialRepository.findBySearchAndFilialIdGroupByUsuarioKey(
        search.toUpperCase(), filialId, page);
  }

  public Page<UsuarioSecretFilial> getSecretFilial(Integer filialId, PageRequest pageRequest) {
    var page =
        PageRequest.of(
            pageRequest.getPageNumber(),
            pageRequest.getPageSize(),
            Sort.by("usuario.usuarioKey"));
    return usuarioSecretFilialRepository.findByFilialIdGroupByUsuarioKey(filialId, page);
  }

  public Set<Role> getRoles(Integer filialId, Integer usuarioId) {
    return usuarioSecretRolesRepository.findByFilialIdAndUsuarioId(filialId, usuarioId);
  }

  public Page<UsuarioSecretFilial> pesquisaUsuarioSecretFilial(
      UsuarioSecret usuarioSecret,
      String search,
      Integer page,
      Integer size,
      String direction,
      String order) {
    // The order string is matched to a DefaultOrder name ignoring case; an unknown or null order
    // falls back to NENHUM, which keeps the default sort by remote company id.
    return usuarioSecretFilialRepository.findByUsuarioAndSearch(
        usuarioSecret,
        search.toUpperCase(),
        getPageRequestOrder(
            direction,
            Arrays.asList(DefaultOrder.values()).stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(DefaultOrder.NENHUM),
            page,
            size));
  }

  public Page<UsuarioSecretFilial> listaUsuarioSecretFilial(
      UsuarioSecret usuarioSecret,
      Integer page,
      Integer size,
      String direction,
      String order) {

    return usuarioSecretFilialRepository.findByUsuario(
        usuarioSecret,
        getPageRequestOrder(
            direction,
            Arrays.asList(DefaultOrder.values()).stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(DefaultOrder.NENHUM),
            page,
            size));
  }

  /**
   * Any direction other than "ASC", ignoring case and including null, sorts descending; for
   * example "asc" with CODIGO, page 0 and size 20 gives page 0 of 20 sorted ascending by
   * empresaRemota.codigo.
   */
  public PageRequest getPageRequestOrder(
      String direction, DefaultOrder order, Integer page, Integer size) {
    Sort.Direction dir =
        StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
    Sort orders = Sort.by(dir, "empresaRemota.id");

    switch (order) {
      case CODIGO:
        orders = Sort.by(dir, "empresaRemota.codigo");
        break;
      case DESC:
        orders = Sort.by(dir, "empresaRemota.nomeFantasia");
        break;
      case NENHUM:
        break;

      default:
        break;
    }

    // PageRequest.of rejects a negative page or a size below one, and null page or size fail on
    // unboxing.
    return PageRequest.of(page, size, orders);
  }
}
