/*
 * Spring Data JPA repository for notification log rows, each linking a notification to a client
 * and, for some lookups, a user and a log type. It reads logs by uuid, by notification or by
 * client code, and removes a notification's logs for one client. Three methods named
 * findByNotificacaoId differ only in their parameters: a plain entity list, a sorted projection
 * list, and a paged list of distinct client codes.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.adapter.NotificacaoLogProjection;
import com.zalralia.domain.empresa.Notificacao;
import com.zalralia.domain.empresa.NotificacaoLog;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface NotificacaoLogRepository extends JpaRepository<NotificacaoLog, Integer> {
	Optional<NotificacaoLog> findByUuid(String uuid);

	Optional<NotificacaoLog> findByNotificacaoIdAndClienteCodigoAndUsuarioAndTipoLog(Integer notificacaoId, String clienteCodigo, String usuario, String tipoLog);

	/**
	 * The derived delete loads the matching logs, removes each one and returns how many it
	 * removed. The annotation opens a transaction when the caller has none.
	 */
	@Transactional
	Long deleteByNotificacaoIdAndClienteCodigo(Integer notificacaoId, String clienteCodigo);
	
	List<NotificacaoLog> findByNotificacaoId(Integer notificacaoId);

	long countByNotificacaoId(Integer notificacaoId);

	List<NotificacaoLogProjection> findByNotificacaoId(Integer notificacaoId, Sort by);
	@Query("SELECT DISTINCT(nt.cliente.codigo) FROM NotificacaoLog nt WHERE  nt.notificacao.id = ?1")
	Page<String> findByNotificacaoId(Integer id, Pageable pageable);

	List<NotificacaoLogProjection> findByNotificacaoIdAndClienteCodigo(Integer notificacaoId, String clienteCodigo);
	
	/**
	 * A notification with a null validade is always kept. Otherwise it is kept while validade is
	 * today or later, so one that ended yesterday is left out.
	 */
	@Query("SELECT nt FROM NotificacaoLog nt WHERE  nt.cliente.codigo = ?1 AND  (nt.notificacao.validade IS NULL OR nt.notificacao.validade >= CURRENT_DATE ) ")
	List<NotificacaoLogProjection> findProjectionByClienteCodigo(String clienteCodigo, Pageable pageable);
	
	@Query("SELECT nt.notificacao FROM NotificacaoLog nt WHERE  nt.cliente.codigo = ?1 AND  (nt.notificacao.validade IS NULL OR nt.notificacao.validade >= CURRENT_DATE ) ")
	List<Notificacao> findByClienteCodigo(String clienteCodigo, Pageable pageable);
	
}
