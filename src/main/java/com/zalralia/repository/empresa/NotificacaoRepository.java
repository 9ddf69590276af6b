/*
 * JPA repository for notifications that combines JPQL searches, native queries on the notificacao
 * table and derived lookups. The queries filter on the desativado flag, pick notifications that
 * have no black-list link, and read the highest jkawReleaseVersion.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.Notificacao;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface NotificacaoRepository extends JpaRepository<Notificacao, Integer> {

	/**
	 * A row matches when its texto or outrosDados contains search, or its id equals id, and its
	 * desativado equals the flag, with null read as false. Only the columns are upper-cased, so
	 * search must be passed in upper case.
	 */
	@Query("select notif from Notificacao notif where "
			+ "((UPPER(notif.texto) LIKE %?1% " 
					+ " OR UPPER(notif.outrosDados) LIKE %?1% OR notif.id = ?2)"
			+ " AND COALESCE(notif.desativado, false) = ?3) ")
	Page<Notificacao> findBySearch(String search, int id, Boolean desativado, Pageable pageable);

	@Query("select notif from Notificacao notif where "
			+ "((UPPER(notif.texto) LIKE %?1% " 
					+ " OR UPPER(notif.outrosDados) LIKE %?1% OR notif.id = ?2)"
			+ " AND notif.filial.id = ?3 AND COALESCE(notif.desativado, false) = ?4) ")
	Page<Notificacao> findBySearch(String search, int id, Integer filialId, Boolean desativado, Pageable pageable);

	
	@Query("select notif from Notificacao notif where COALESCE(notif.desativado, false) = ?1" )	
	Page<Notificacao> findAll(Boolean desativado, Pageable pageable);
	
	/**
	 * The native SQL keeps notifications that have no row in the black-list join table, and the
	 * Pageable limits the rows returned.
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM notificacao nt WHERE NOT EXISTS ( SELECT B.notificacao_id FROM notificacao_black_list_join_table B WHERE nt.id = B.notificacao_id )" )
	List<Notificacao> findAllNotInJoinTable(Pageable pageable);

	/**
	 * The comparison validade >= ?1 includes the boundary and drops rows whose validade is null.
	 */
	@Query(nativeQuery = true, value = "SELECT * FROM notificacao nt WHERE NOT EXISTS ( SELECT B.notificacao_id FROM notificacao_black_list_join_table B WHERE nt.id = B.notificacao_id ) AND nt.validade >= ?1" )
	List<Notificacao> findAllNotInJoinTableByValidadeAfter( LocalDateTime localDate, Pageable pageable);
	
	Optional<Notificacao> findByUuid(String uuid);

	Optional<Notificacao> findByFilialIdAndId(Integer filialId, Integer id);

	@Query("select n from Notificacao n where upper(n.texto) like upper(concat('%', ?1, '%'))")
	Page<Notificacao> findByTextoContainingIgnoreCase(String texto, Pageable pageable);

	/**
	 * Here desativado is compared directly, without COALESCE, so a row with a null desativado
	 * matches neither true nor false.
	 */
	@Query("select n from Notificacao n where upper(n.texto) like upper(concat('%', ?1, '%')) and n.desativado = ?2")
	Page<Notificacao> findByTextoContainingIgnoreCaseAndDesativadoIs(String texto, @NonNull Boolean desativado,
			Pageable pageable);

	Page<Notificacao> findByFilialId(int filialId, Pageable pageable);

	/**
	 * MAX yields null on an empty table, so the returned Long can be null.
	 */
	@Query("SELECT MAX(jkawReleaseVersion) FROM Notificacao notif ")
	Long maxJkawReleaseVersion();
	
}
