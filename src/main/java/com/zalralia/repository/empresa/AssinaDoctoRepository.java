/*
 * Spring Data JPA repository for AssinaDocto rows with Integer keys. Spring builds each query from
 * its method name, so renaming a method changes the query it runs. Most lookups are scoped to one
 * filial id and return a single page chosen by the Pageable.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.AssinaDocto;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
@Lazy
public interface AssinaDoctoRepository extends JpaRepository<AssinaDocto, Integer> {
	
	/**
	 * ContainingIgnoreCase is a case-insensitive substring match, so "contr" matches "Contrato".
	 */
	Page<AssinaDocto> findByDescricaoContainingIgnoreCase(String descricao, Pageable pageable);
	Page<AssinaDocto> findByFilialIdAndDescricaoContainingIgnoreCase(Integer filialId,String descricao, Pageable pageable); 
	Page<AssinaDocto> findByFilialIdAndCadArquivoOriginalNomeContainingIgnoreCase(Integer filialId,String nome, Pageable pageable); 
	/**
	 * Both substrings must match, one in descricao and one in the original file name of
	 * cadArquivo.
	 */
	Page<AssinaDocto> findByFilialIdAndDescricaoContainingIgnoreCaseAndCadArquivoOriginalNomeContainingIgnoreCase(Integer filialId,String descricao, String nome, Pageable pageable); 
	
	Optional<AssinaDocto> findByUuid(String uuid);

	Optional<AssinaDocto> findByFilialIdAndId(Integer filialId, Integer id);
	
	Page<AssinaDocto> findByFilialId(int filId, Pageable pageable);
	

}
