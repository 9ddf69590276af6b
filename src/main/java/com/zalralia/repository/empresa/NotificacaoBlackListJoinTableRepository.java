/*
 * A Spring Data JPA repository for the join rows that link a Notificacao to a blacklisted cliente.
 * Rows are read, counted and deleted by notification id and cliente codigo. Two JPQL queries list,
 * for one cliente, only notifications that are still valid. Some reads return
 * NotificacaoBlacklistProjection rather than the entity.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.NotificacaoBlacklistProjection;
import com.zalralia.domain.empresa.Notificacao;
import com.zalralia.domain.empresa.NotificacaoBlackListJoinTable;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface NotificacaoBlackListJoinTableRepository extends JpaRepository<NotificacaoBlackListJoinTable, Integer> {

  Optional<NotificacaoBlackListJoinTable> findByUuid(String uuid);

  Optional<NotificacaoBlackListJoinTable> findByNotificacaoIdAndClienteCodigo(Integer nid, String key);

  /**
   * A derived delete that loads the matching join rows, removes them and returns how many went. It
   * returns 0 when the pair is not blacklisted.
   */
  @Transactional
  Long deleteByNotificacaoIdAndClienteCodigo(Integer nid, String key);

  List<NotificacaoBlackListJoinTable> findByNotificacaoId(Integer nid);

  long countByNotificacaoId(Integer nid);

  /**
   * The Sort overload returns the projection, so only properties declared on
   * NotificacaoBlacklistProjection are read.
   */
  List<NotificacaoBlacklistProjection> findByNotificacaoId(Integer nid, Sort sort);

  /**
   * A notification is kept when it has no validade or its validade is today or later by the
   * database's CURRENT_DATE. With a List return, the Pageable limits rows but no total count is
   * run.
   */
  @Query("SELECT nt FROM NotificacaoBlackListJoinTable nt WHERE  nt.cliente.codigo = ?1 AND  (nt.notificacao.validade IS NULL OR nt.notificacao.validade >= CURRENT_DATE ) ")
  List<NotificacaoBlacklistProjection> findProjectionByClienteCodigo(String clienteCodigo, Pageable page);

  /**
   * Selects the linked Notificacao entities under the same validade rule, so callers receive
   * notifications rather than join rows.
   */
  @Query("SELECT nt.notificacao FROM NotificacaoBlackListJoinTable nt WHERE  nt.cliente.codigo = ?1 AND  (nt.notificacao.validade IS NULL OR nt.notificacao.validade >= CURRENT_DATE ) ")
  List<Notificacao> findByClienteCodigo(String clienteCodigo, Pageable page);



}
