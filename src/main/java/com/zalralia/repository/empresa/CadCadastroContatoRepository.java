/*
 * Gives Spring Data JPA access to CadCadastroContato rows. It finds the cadastros whose contacts
 * have a birth date on a given day or in a range, collects contact emails, and lists contacts per
 * cadastro or set of cadastros. The birth-date queries return the owning CadCadastro, not the
 * contact. A cadastro with several matching contacts can therefore appear more than once.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadCadastroContato;

import java.util.Date;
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
public interface CadCadastroContatoRepository extends JpaRepository<CadCadastroContato, Integer>{
	
    /**
     * month() and day() drop the year, so a contact born on 10 March of any year matches (3, 10).
     */
    @Query("select cc.cadCadastro from CadCadastroContato cc where month(cc.dataNasc) = ?1 and day(cc.dataNasc) = ?2")
	public List<CadCadastro> getByMonthAndDay(int month, int day);

    /**
     * Both day bounds are inclusive within the one month. With (5, 1, 7), 1 May and 7 May match,
     * but 8 May does not.
     */
    @Query("select cc.cadCadastro from CadCadastroContato cc where month(cc.dataNasc) = ?1 and day(cc.dataNasc) >= ?2 and day(cc.dataNasc) <= ?3")
	public List<CadCadastro> getByMonthAndDayBetween(int month, int dayStart, int dayEnd);

    /**
     * The month and day ranges are tested apart from each other, not as one span of dates. Months
     * 1 to 2 with days 10 to 20 match 15 January and 15 February, but not 25 January. Only
     * cadastros whose pessoa is in the list are kept.
     */
    @Query("select cc.cadCadastro from CadCadastroContato cc where month(cc.dataNasc) >= ?1 and month(cc.dataNasc) <= ?2 and day(cc.dataNasc) >= ?3 AND day(cc.dataNasc) <= ?4 AND cc.cadCadastro.pessoa in(?5)")
	public List<CadCadastro> getByMonthBetweenAndDayBetween(int monthStart, int monthEnd, int dayStart, int dayEnd, List<String> pessoas);    
    
    /**
     * This overload compares whole dates, year included, and BETWEEN includes both ends.
     */
    @Query("select cc.cadCadastro from CadCadastroContato cc where cc.dataNasc BETWEEN ?1 AND ?2 AND  cc.cadCadastro.pessoa in(?3)")
	public List<CadCadastro> getByMonthBetweenAndDayBetween(Date dataInicio, Date dataFim,
			List<String> pessoas);

    
	
    /**
     * Returns one entry per contact of the cadastro, so a contact without an email gives a null
     * entry.
     */
    @Query("select cc.email from CadCadastroContato cc where  cc.cadCadastro.id = ?1")
	List<String> getEmails(int id);

	public List<CadCadastroContato> findByCadCadastro(CadCadastro cadCadastro);

	/**
	 * Exact, case-sensitive email match within the one cadastro.
	 */
	public List<CadCadastroContato> findByCadCadastroAndEmail(
			CadCadastro cadCadastro, String email);
	public List<CadCadastroContato> findByCadCadastroAndEmailAndNome(
			CadCadastro cadCadastro, String email, String nome);

	public List<CadCadastroContato> findByCadCadastroIdIn(List<Integer> cadastros);
	/**
	 * Paged form of the multi-cadastro contact list.
	 */
	public Page<CadCadastroContato> findByCadCadastroIdIn(List<Integer> cadastros, Pageable pageable);
	public Page<CadCadastroContato> findByCadCadastro(CadCadastro cadCadastro, Pageable pageable);

	Optional<CadCadastroContato> findByUuid(String uuid);

	
}
