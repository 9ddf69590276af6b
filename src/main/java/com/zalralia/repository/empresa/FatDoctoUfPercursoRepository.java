/*
 * Spring Data JPA repository for FatDoctoUfPercurso rows, each tied to a FatDoctoC, a filial and
 * an estado. Reads go by uuid, filial plus id, filial plus controle, or a page per controle.
 * Whether an estado already sits on a document can be tested as a Boolean or fetched as an
 * Optional. Derived deleteBy methods remove entities one at a time and return counts, while the
 * overridden deleteById is one bulk JPQL DELETE.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoUfPercurso;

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
public interface FatDoctoUfPercursoRepository extends JpaRepository<FatDoctoUfPercurso, Integer> {

	Optional<FatDoctoUfPercurso> findByUuid(String percursoUuid);


	Optional<FatDoctoUfPercurso> findByFilialIdAndId(Integer filialId, Integer id);
	
	List<FatDoctoUfPercurso> findByFilialIdAndFatDoctoCControle(int filialId, Long controle);

	Page<FatDoctoUfPercurso> findByFatDoctoCControle(Long controle, Pageable pageable);

	
	/**
	 * Replaces the inherited findById with an explicit JPQL select; an unknown id gives an empty
	 * Optional.
	 */
	@Override
	@Query("select f from FatDoctoUfPercurso f where f.id = ?1")
	Optional<FatDoctoUfPercurso> findById(Integer id);
	
    public List<FatDoctoUfPercurso> findByFatDoctoC(FatDoctoC fatDocto);

	@Transactional
	public long deleteByIdAndFilialId(Integer id, Integer filialId);

	@Override
	@javax.transaction.Transactional
	@Modifying
	@Query("DELETE  FROM FatDoctoUfPercurso p WHERE p.id = ?1 ")
	public void deleteById(final Integer id);

	@Transactional
	Long deleteByFatDoctoCAndIdNotIn(FatDoctoC fatdocto, List<Integer> ufPercursoids);

	/**
	 * Matches on filial.id, fatDoctoC.controle and estado.id together; zero matches yields false.
	 */
	@Query("SELECT count(ufPercurso) > 0   " + 
	         "FROM FatDoctoUfPercurso ufPercurso  " +  
	         "WHERE ufPercurso.filial.id=?1    " + 
	           "AND ufPercurso.fatDoctoC.controle=?2   " +
	          "AND ufPercurso.estado.id =?3 ")
	public Boolean findFatDoctUfPercursoExists(Integer idFilial, 
			                                                  Long    docControle, 
			                                                  Integer idUFPercurso);

	public Optional<FatDoctoUfPercurso> findByFilialIdAndFatDoctoCControleAndEstadoId(int filialId, Long docCtrl,
			int idStateUfPercurso);

}
