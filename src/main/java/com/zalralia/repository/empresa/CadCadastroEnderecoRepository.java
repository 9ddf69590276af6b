/*
 * Gives Spring Data JPA access to CadCadastroEndereco rows. It finds them by uuid, reads their
 * emails per cadastro, lists them per cadastro or set of cadastros, and offers filial-restricted
 * lookups.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroEndereco;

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
public interface CadCadastroEnderecoRepository extends JpaRepository<CadCadastroEndereco, Integer>{
	
	Optional<CadCadastroEndereco> findByUuid(String uuid);

    /**
     * Reads only the email column of each address of the cadastro. Addresses without an email give
     * null entries.
     */
    @Query("select cc.email from CadCadastroEndereco cc where  cc.cadCadastro.id = ?1")
	List<String> getEmails(int id);

	public List<CadCadastroEndereco> findByCadCadastro(CadCadastro cadCadastro);

	/**
	 * Returns the addresses of every listed cadastro together, unpaged.
	 */
	public List<CadCadastroEndereco> findByCadCadastroIdIn(List<Integer> cadastros);
	public Page<CadCadastroEndereco> findByCadCadastroIdIn(List<Integer> cadastros, Pageable pageable);
	public Page<CadCadastroEndereco> findByCadCadastro(CadCadastro cadCadastro, Pageable pageable);

	/**
	 * Returns empty when the id belongs to a filial outside the list, so access stays limited to
	 * the given filiais.
	 */
	public Optional<CadCadastroEndereco> findByFilialIdInAndId(List<Integer> filiais, Integer id);

	/**
	 * Pages the addresses of one cadastro, keeping only those whose filial is in the list.
	 */
	public Page<CadCadastroEndereco> findByCadCadastroIdAndFilialIdIn(int cadastroId, List<Integer> filiais, Pageable pageable);
	
	

}
