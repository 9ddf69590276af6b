/*
 * Gives Spring Data JPA access to CadArquivoOnline rows keyed by Long. It finds them by uuid or
 * fileCode, lists them filtered by status (optionally within a filial), and runs two bulk updates
 * by id: one sets status together with deletion fields, one sets uuid. The updates return the
 * number of rows changed, which is 0 when the id does not exist.
 */
package com.zalralia.repository.empresa;

import com.zalralia.def.CadArquivoOnlineStatus;
import com.zalralia.domain.empresa.CadArquivoOnline;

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
public interface CadArquivoOnlineRepository extends JpaRepository<CadArquivoOnline, Long> {

	Optional<CadArquivoOnline> findByUuid(String uuid);

	Optional<CadArquivoOnline> findByFileCode(String fileCode);

	/**
	 * Only rows whose status is in the given list are returned. Across filiais, so it is not
	 * limited to one.
	 */
	Page<CadArquivoOnline> findByStatusIn(
			List<CadArquivoOnlineStatus> arquivoOnlineIncludeStatus, Pageable pageable);

	/**
	 * Whatever status is passed, the update also records the user id and stamps deletedDate with
	 * the database's CURRENT_DATE, which is a date without time. It is a bulk update, so
	 * CadArquivoOnline instances already loaded keep their old values.
	 */
	@Transactional
    @Modifying
    @Query("update CadArquivoOnline c set c.status = ?1, c.usuarioSecretDeleted = ?2, c.deletedDate = CURRENT_DATE where  c.id = ?3 ")
	int setStatusById(
			CadArquivoOnlineStatus status, Integer idUsuarioStampLogged, Long id);

	/**
	 * Replaces the uuid of one row by id. Later findByUuid calls must use the new value.
	 */
	@Transactional
    @Modifying
    @Query("update CadArquivoOnline c set c.uuid = ?1 where  c.id = ?2 ")
	int setUUIDById(String uuid, Long id);

	Page<CadArquivoOnline> findByStatusInAndFilialId(
			List<CadArquivoOnlineStatus> arquivoOnlineIncludeStatus, int filialId,
			Pageable pageable);

	/**
	 * Unpaged overload of the filial and status filter, returning every match at once.
	 */
	List<CadArquivoOnline> findByStatusInAndFilialId(
			List<CadArquivoOnlineStatus> arquivoOnlineIncludeStatus, int filialId);

}
