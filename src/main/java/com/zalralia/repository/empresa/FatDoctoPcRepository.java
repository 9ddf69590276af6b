/*
 * Spring Data JPA repository for FatDoctoPc rows, keyed by their fatDoctoCControle value and
 * searched by filial, tipo, statusP, dataP and romaneioId. Paged searches narrow rows by status
 * lists and a date range. The two bulk updates set romaneioId to NULL, either for every row of one
 * romaneio or for one controle.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoPc;

import java.util.Date;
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
public interface FatDoctoPcRepository extends JpaRepository<FatDoctoPc, Integer> {
	
	List<FatDoctoPc> findByFatDoctoCControle(Long fatDoctoCControle);

	/**
	 * Returning a List with a Pageable applies offset and limit but skips the count query that a
	 * Page return would run.
	 */
	public List<FatDoctoPc> findByFatDoctoCControle(Long docCtrl, Pageable pageable);
	
	public Page<FatDoctoPc> findByStatusP(final String statusP, Pageable pageable);
	
	/**
	 * Between is inclusive, so rows dated exactly dataInicial or dataFinal are included.
	 */
	Page<FatDoctoPc> findByStatusPInAndDataPBetween( final List<String> status, final Date dataInicial, final Date dataFinal, Pageable pageable);

	Page<FatDoctoPc> findByCadFilialIdAndTipoInAndStatusPInAndDataPBetween( Integer idFIlial, final List<String> tipo, final List<String> status, final Date dataInicial, final Date dataFinal, Pageable pageable);
	/**
	 * Same filters as the method above, restricted to rows whose romaneioId is null.
	 */
	Page<FatDoctoPc> findByCadFilialIdAndTipoInAndStatusPInAndDataPBetweenAndRomaneioIdIsNull( Integer idFIlial, final List<String> tipo, final List<String> status, final Date dataInicial, final Date dataFinal, Pageable pageable);

    /**
     * Returns the number of rows changed; as a bulk update it leaves already-loaded FatDoctoPc
     * entities holding their old romaneioId.
     */
    @Transactional 
    @Modifying
	@Query("UPDATE FatDoctoPc a SET a.romaneioId = NULL WHERE a.romaneioId = ?1")
	public int removeRomaneioId(Integer romaneioId);
	
    @Transactional 
    @Modifying
	@Query("UPDATE FatDoctoPc a SET a.romaneioId = NULL WHERE a.fatDoctoCControle = ?1")
	public int removeRomaneioIdByControle(Long controle);

	
	/**
	 * If one controle has several rows, Spring Data throws instead of returning the first.
	 */
	@Query("SELECT pc  FROM FatDoctoPc pc WHERE pc.fatDoctoCControle = ?1 ")
	Optional<FatDoctoPc> findByControle(Long controle);
	
	public long countByFatDoctoCControle(Long fatDoctoCControle);

}
