/*
 * JPA entity for table ef_inutilizacao, recording a numbered range (numeroInicial to numeroFinal)
 * for a year and series, with its text, status, log, signed XML, environment and protocol. Lombok
 * generates accessors, constructors and a builder, and merge overwrites a loaded instance with
 * incoming values.
 */
package com.zalralia.domain.empresa;

import com.zalralia.domain.padrao.FatSerie;
import com.zalralia.service.AbstractUUIDClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "ef_inutilizacao")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EfInutilizacao extends AbstractUUIDClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id=0;
    private String justificativa;
    private Integer ano;
    @Column(name="numeroinicial")
    private Integer numeroInicial;
    @Column(name="numerofinal")
    private Integer numeroFinal;
    private String status;
    /**
     * TEXT avoids JPA's default 255-character column, so long log text fits.
     */
    @Column(columnDefinition = "TEXT")
    private String log;
    @Column(columnDefinition = "TEXT", name="xmlassinado")
    private String xmlAssinado;
    private String ambiente;
    @Column(name = "statuslcto")
    private Integer statusLcto;
    private String protocolo;

    /**
     * Many rows may reference one FatSerie through the seriedocto_id foreign key.
     */
    @JoinColumn(name = "seriedocto_id")
    @ManyToOne
    private FatSerie serie;

    /** Copies every field except the id from the given entity. */
    public EfInutilizacao merge(EfInutilizacao command) {
        this.justificativa = command.getJustificativa();
        this.ano = command.getAno();
        this.numeroInicial = command.getNumeroInicial();
        this.numeroFinal = command.getNumeroFinal();
        this.status = command.getStatus();
        this.log = command.getLog();
        this.xmlAssinado = command.getXmlAssinado();
        this.ambiente = command.getAmbiente();
        this.statusLcto = command.getStatusLcto();
        this.protocolo=command.getProtocolo();
        // Only the reference is replaced; the referenced FatSerie itself is not modified.
        this.serie=command.getSerie();
        return this;
    }

}
