/*
 * Gives Spring Data JPA access to CadCadastroAnexo rows per cadastro. Most lookups keep only rows
 * flagged as images, returned as lists, pages, id pages or counts, next to uuid and id lookups.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroAnexo;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface CadCadastroAnexoRepository extends JpaRepository<CadCadastroAnexo, Integer>{
	
	public List<CadCadastroAnexo> findByCadCadastro(CadCadastro cadCadastro);
	/**
	 * ImageTrue keeps only rows whose image flag is true, so attachments that are not images are
	 * left out.
	 */
	public List<CadCadastroAnexo> findByCadCadastroAndImageTrue(CadCadastro cadCadastro);
	public Page<CadCadastroAnexo> findByCadCadastroAndImageTrue(CadCadastro cadCadastro, Pageable pageable);
	
	/**
	 * Same image filter as the derived methods, but it pages over ids only.
	 */
	@Query("SELECT produto_.id FROM CadCadastroAnexo produto_ WHERE produto_.cadCadastro=?1 AND produto_.image = true")
	public Page<Integer> findIdByCadCadastroAndImageTrue(CadCadastro CadCadastro, Pageable pageable);
	
	public long countByCadCadastroAndImageTrue(CadCadastro cadCadastro);
	/**
	 * Counts by the cadastro's id, so no CadCadastro instance needs loading first.
	 */
	public long countByCadCadastroIdAndImageTrue(Integer id);
	
	public Optional<CadCadastroAnexo> findByUuid(String uuid);

	@Override
	public Optional<CadCadastroAnexo> findById(Integer id);

}
