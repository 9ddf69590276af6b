/*
 * Reads and writes UsuarioSecretFilial rows, each tying a UsuarioSecret user to a CadFilial and
 * possibly to an empresaRemota, with a lastLogin time. The top-by-lastLogin lookups return the
 * link a user used most recently. The grouped queries collapse many links into one result per user
 * of a filial. Beyond the inherited JpaRepository methods, the only writes are the derived delete
 * and the lastLogin bulk update.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.UsuarioSecret;
import com.zalralia.domain.empresa.UsuarioSecretFilial;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface UsuarioSecretFilialRepository extends JpaRepository<UsuarioSecretFilial, Serializable>{
	
	/**
	 * Returns the user's link with the latest lastLogin across all filiais, or null when the user
	 * has none.
	 */
	UsuarioSecretFilial findTopByUsuarioOrderByLastLoginDesc(UsuarioSecret usuario);

    Optional<UsuarioSecretFilial> findTopByUsuarioUsuarioKeyAndFilialIdOrderByLastLoginDesc(String usuarioKey, Integer filialId);
    /**
     * Considers only links without an empresaRemota, which are the same rows that updateLastLogin
     * changes.
     */
    Optional<UsuarioSecretFilial> findTopByUsuarioUsuarioKeyAndFilialIdAndEmpresaRemotaIsNullOrderByLastLoginDesc(String usuarioKey, Integer filialId);
	/**
	 * Matches on the remote company instead of the filial, so it only finds links that have an
	 * empresaRemota.
	 */
	Optional<UsuarioSecretFilial> findTopByUsuarioUsuarioKeyAndEmpresaRemotaIdOrderByLastLoginDesc(String usuarioKey, Integer empresaRemotaId);
	
	Optional<UsuarioSecretFilial> findTopByUsuarioAndFilialOrderByLastLoginDesc(UsuarioSecret usuario, CadFilial filial);

	List<UsuarioSecretFilial> findByUsuario(UsuarioSecret usuario);
	
	List<UsuarioSecretFilial> findByFilialId(Integer filialid);

	/**
	 * Each result is built through the one-argument constructor, one per distinct user, so it
	 * carries only the user and is not a managed entity.
	 */
	@Query("SELECT new com.zalralia.domain.empresa.UsuarioSecretFilial(s.usuario) "
			+ "FROM UsuarioSecretFilial AS s WHERE s.filial.id= ?1 GROUP BY s.usuario ORDER BY s.usuario DESC")
	List<UsuarioSecretFilial> findByFilialIdGroupByUsuarioKey(Integer filialid);

	/**
	 * Only the key is upper-cased, so callers pass the filter in upper case; for example filter AB
	 * matches key xab1, because XAB1 contains AB.
	 */
	@Query(value ="SELECT new com.zalralia.domain.empresa.UsuarioSecretFilial(s.usuario) "
			+ "FROM UsuarioSecretFilial AS s WHERE (UPPER(s.usuario.usuarioKey) LIKE %?1%)  AND s.filial.id= ?2  "
			+ "GROUP BY s.usuario.id,s.usuario.usuarioKey ",
			countQuery = "SELECT count(s.usuario) FROM UsuarioSecretFilial AS s WHERE (UPPER(s.usuario.usuarioKey) LIKE %?1%)  AND s.filial.id= ?2 "
					+ " GROUP BY s.usuario.id, s.usuario.usuarioKey")
	Page<UsuarioSecretFilial> findBySearchAndFilialIdGroupByUsuarioKey(String nameFilter,Integer filialid, Pageable pageable);

	/**
	 * Pass the filter in upper case here too, since only the columns are upper-cased.
	 */
	@Query("select usf from UsuarioSecretFilial usf where usf.usuario = ?1 "
			+ "AND  ( UPPER(usf.empresaRemota.inscricaoFederal) LIKE %?2% OR UPPER(usf.empresaRemota.cpf) LIKE %?2% OR"
            + " UPPER(usf.empresaRemota.inscricaoEstadual) LIKE %?2% OR UPPER(usf.empresaRemota.razaoSocial) LIKE %?2%"
            + " OR UPPER(usf.empresaRemota.email) LIKE %?2% OR UPPER(usf.empresaRemota.nomeFantasia) LIKE %?2%"
            + "  OR UPPER(usf.filial.nomeFantasia) LIKE %?2% OR UPPER(usf.filial.razaoSocial) LIKE %?2% )")
	Page<UsuarioSecretFilial> findByUsuarioAndSearch(UsuarioSecret usuario, String empresaFilter, Pageable pageable);

	Page<UsuarioSecretFilial> findByUsuario(UsuarioSecret usuario, Pageable pageable);
	
	@Query(value ="SELECT new com.zalralia.domain.empresa.UsuarioSecretFilial(s.usuario) FROM UsuarioSecretFilial AS s WHERE "
			+ " s.filial.id= ?1  GROUP BY s.usuario.id, s.usuario.usuarioKey ",
			countQuery = "SELECT count(s.usuario) FROM UsuarioSecretFilial AS s WHERE "
			+ " s.filial.id= ?1  GROUP BY s.usuario.id, s.usuario.usuarioKey ")
	Page<UsuarioSecretFilial> findByFilialIdGroupByUsuarioKey(Integer filialid, Pageable pageable);

	/**
	 * Unlike the top-by variants, this expects at most one match; several matching rows make
	 * Spring Data throw instead of picking one.
	 */
	Optional<UsuarioSecretFilial> findByUsuarioAndFilial(UsuarioSecret usuario, CadFilial filial);

	Optional<UsuarioSecretFilial> findByUsuarioUsuarioKeyAndFilialId(String usuarioKey, Integer filialid);
	
	/**
	 * Derived delete: loads the matching links and removes each one inside a transaction, then
	 * returns how many were removed, or 0 when none match.
	 */
	@Transactional
	public Long deleteByUsuarioUsuarioKeyAndFilialId(String usuarioKey, Integer filialId);

	/**
	 * The bulk JPQL update skips the persistence context, so entities already loaded keep their
	 * old lastLogin; returns the number of rows changed.
	 */
	@Modifying
	@Transactional
	@Query( "update UsuarioSecretFilial us set us.lastLogin = ?1 where us.usuario.usuarioKey = ?2 AND us.filial.id=?3 AND us.empresaRemota IS NULL")
	int updateLastLogin( LocalDateTime lastLogin, String usuarioKey, Integer filialId );

}
