/*
 * Spring Data JPA repository for FatDoctoLocalCarga rows, each linked to a FatDoctoC document, a
 * filial and a municipioCarga. Reads go by id, uuid, filial plus id, or the document's controle.
 * Presence of one municipio on a document can be fetched as an Optional or tested as a Boolean.
 * Derived deleteBy methods load the matching entities and remove each one, while deleteById runs
 * one bulk JPQL DELETE.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoLocalCarga;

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
public interface FatDoctoLocalCargaRepository extends JpaRepository<FatDoctoLocalCarga, Integer> {

	@Override
	@Query("select f from FatDoctoLocalCarga f where f.id = ?1")
	Optional<FatDoctoLocalCarga> findById(Integer id);
	
    public List<FatDoctoLocalCarga> findByFatDoctoC(FatDoctoC fatDocto);

	Optional<FatDoctoLocalCarga> findByUuid(String localCargaUuid);

	Optional<FatDoctoLocalCarga> findByFilialIdAndId(Integer filialId, Integer localCargaId);
	
	List<FatDoctoLocalCarga> findByFilialIdAndFatDoctoCControle(int filialId, Long fatDoctoCControle);

	/**
	 * Returns empty when nothing matches; if several rows match, Spring Data throws instead of
	 * picking one.
	 */
	Optional<FatDoctoLocalCarga> findByFilialIdAndFatDoctoCControleAndMunicipioCargaId(int filialId, Long fatDoctoCControle, int municipioCargaId);

	Page<FatDoctoLocalCarga> findByFatDoctoCControle(Long fatDoctoCControle, Pageable pageable);

	@Transactional
	public long deleteByIdAndFilialId(Integer id, Integer cadFilialId);

	@Transactional
	Long deleteByFatDoctoCAndIdNotIn(FatDoctoC fatDoctoC, List<Integer> localCargaIds);
	
	/**
	 * As a bulk JPQL delete it bypasses entity callbacks and cascades and leaves already-loaded
	 * entities untouched in the persistence context.
	 */
	@Override
	@javax.transaction.Transactional
	@Modifying
	@Query("DELETE  FROM FatDoctoLocalCarga c WHERE c.id = ?1 ")
	public void deleteById(final Integer id);
	
	/**
	 * count > 0 turns the match count into a Boolean, so zero rows gives false rather than null.
	 */
	@Query("SELECT count(localCarga) > 0  " + 
	         "FROM FatDoctoLocalCarga localCarga " + 
	         "WHERE localCarga.filial.id=?1   " + 
	          "AND localCarga.fatDoctoC.controle=?2  " +
	          "AND localCarga.municipioCarga.id =?3 ")
	public Boolean findFatDoctLocalCargaExists(Integer idFilial, 
			Long docControle, 
			Integer idMunicipioCarga);

}
