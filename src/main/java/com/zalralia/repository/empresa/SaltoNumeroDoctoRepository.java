/*
 * Repository with a single native query that reports gaps in the document numbering of
 * fat_docto_c, one SaltoNumeroDocto row per missing range.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.SaltoNumeroDocto;

import java.util.Date;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface SaltoNumeroDoctoRepository extends JpaRepository<SaltoNumeroDocto, Integer> {

    /**
     * The self-join keeps each document whose number plus one is missing in its series. start is
     * that next number, and stop is the next higher number minus one, so numbers 5, 6 and 9 give
     * start 7 and stop 8. The date and series filters sit inside the stop subquery, so stop is
     * null and the row is dropped for a series' last number or for a document outside ?1..?2 and
     * series ?3.
     */
    @Query(value="select issuedate, uuid, id, controle,\temissao, start, stop, status, xml_retorno from ("+
            " select m.emissao as issuedate, m.uuid as uuid,  m.statuslcto as status, m.nome as xml_retorno , m.controle as id,  m.controle , m.emissao as emissao,  m.numero_docto + 1 as start, r.controle as ctl " +
             " , (select min(numero_docto) - 1 from fat_docto_c as x where x.numero_docto> m.numero_docto AND x.seriedocto_id=m.seriedocto_id AND (m.emissao BETWEEN ?1 AND  ?2) AND m.seriedocto_id  = ?3) as stop from fat_docto_c as m left outer join fat_docto_c as r on m.numero_docto = r.numero_docto - 1 AND r.seriedocto_id = m.seriedocto_id  where r.numero_docto is null) as x where stop is not null order by start ;", nativeQuery=true)
    List<SaltoNumeroDocto> getSaltos(Date inicio, Date fim, Integer serieDocto
    );
}
