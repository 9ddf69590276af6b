/*
 * Spring Data JPA repository for FatDoctoRef rows attached to a FatDoctoC, with lookups by id,
 * uuid, filial plus id, and the document's controle. Removal works in two ways. Derived deleteBy
 * methods load and delete each matching entity and return a count. deleteById issues a single JPQL
 * DELETE with no return value.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoRef;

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
public interface FatDoctoRefRepository extends JpaRepository<FatDoctoRef, Integer> {

	@Override
	@Query("select f from FatDoctoRef f where f.id = ?1")
	Optional<FatDoctoRef> findById(Integer id);
	
    public List<FatDoctoRef> findByFatDoctoC(FatDoctoC fatDocto);

	@Transactional
	public Long deleteByFatDoctoCAndIdNotIn(FatDoctoC fatDocto, List<Integer> fatDoctoRefsIds);

	public Optional<FatDoctoRef> findByUuid(String refUuid);

	Optional<FatDoctoRef> findByFilialIdAndId(Integer filialId, Integer refId);

	List<FatDoctoRef> findByFilialIdAndFatDoctoCControle(int idFilial, Long docControle);

	Page<FatDoctoRef> findByFatDoctoCControle(Long docControle, Pageable pageable);

	@Transactional
	public long deleteByIdAndFilialId(Integer id, Integer cadFilialId);
	
	@Override
	@javax.transaction.Transactional
	@Modifying
	@Query("DELETE  FROM FatDoctoRef p WHERE p.id = ?1 ")
	public void deleteById(final Integer id);

}
