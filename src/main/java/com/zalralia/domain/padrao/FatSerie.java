/*
 * JPA entity for rows of the fat_serie table in the padrao schema: a document series tied to a
 * branch, with its model, number, numbering range and inclusion and change audit data. Lombok
 * generates the accessors, the constructors and a builder. The branch and uuid are held by the
 * superclass. merge copies an incoming instance's values onto this one without changing its id.
 */
package com.zalralia.domain.padrao;

import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name="fat_serie", schema = "padrao")
@Data

@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FatSerie extends AbstractFilialClassDomain {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The database identity column assigns the real key on insert. The no-argument constructor
	 * leaves it at 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;
	
	private String codigo;

	/**
	 * TemporalType.DATE keeps only the calendar date. The time of day goes in the matching hora
	 * field.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "dataalteracao")
	private Date dataAlteracao;
	
	@Temporal(TemporalType.DATE)
	@Column(name = "datainclusao")
	private Date dataInclusao;
	
	private Boolean desativado;
	private String descricao;
	
	@Column(name = "horaalteracao")
	private Time horaAlteracao;
	
	@Column(name = "horainclusao")
	private Time horaInclusao;
	
	@Column(name = "idseriejnfe")
	private Integer idSerieJnfe;
	private String natureza;
	
	@Column(name = "nomeseq")
	private String nomeSeq;
	
	@Column(name = "numeracaofinal")
	private Integer numeracaoFinal;
	
	@Column(name = "numeracaoinicial")
	private Integer numeracaoInicial;
	
	@Column(name = "seguirnumeracao")
	private Boolean seguirNumeracao;
	
	@Column(name = "seriemodelo")
	private String serieModelo;
	
	@Column(name = "serienumero")
	private Integer serieNumero;
	
	@Column(name = "tipodocto")
	private String tipoDocto;
	
	@Column(name = "usuarioalteracao")
	private String usuarioAlteracao;
	
	@Column(name = "usuarioinclusao")
	private String usuarioInclusao;
	
	@Column(name = "fatorcorrecao")
	private Integer fatorCorrecao;

	/**
	 * Only the branch is set, through the superclass. The other fields stay null, and id stays 0.
	 */
	public FatSerie(CadFilial cadFilial) {
		super(cadFilial);
	}

    /**
     * Every value, including nulls, overwrites this instance's value. Only id is left alone, so a
     * loaded entity can be updated in place and keep its key. It returns this so calls can be
     * chained.
     */
    public FatSerie merge(FatSerie command) {

           this.setFilial(command.getFilial());
           this.setUuid(command.getUuid());
		   this.codigo = command.getCodigo();
		   this.dataAlteracao = command.getDataAlteracao();
		   this.dataInclusao = command.getDataInclusao();
		   this.desativado = command.getDesativado();
		   this.descricao = command.getDescricao();
		   this.horaAlteracao = command.getHoraAlteracao();
		   this.horaInclusao = command.getHoraInclusao();
		   this.idSerieJnfe = command.getIdSerieJnfe();
		   this.natureza = command.getNatureza();
		   this.nomeSeq = command.getNomeSeq();
		   this.numeracaoFinal = command.getNumeracaoFinal();
		   this.numeracaoInicial = command.getNumeracaoInicial();
		   this.seguirNumeracao = command.getSeguirNumeracao();
		   this.serieModelo = command.getSerieModelo();
		   this.serieNumero = command.getSerieNumero();
		   this.tipoDocto = command.getTipoDocto();
		   this.usuarioAlteracao = command.getUsuarioAlteracao();
		   this.usuarioInclusao = command.getUsuarioInclusao();
		   this.fatorCorrecao = command.getFatorCorrecao();
        return this;
    }


    /**
     * For example, id 5, descricao "Serie A" and natureza "S" give "5-Serie A-S". A null field
     * prints as "null".
     */
    @Override
    public String toString() {
		return this.id+"-"+this.descricao+"-"+this.natureza;
	}


}
