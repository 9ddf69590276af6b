/*
 * Maps one price table entry of a price list to a JPA entity keyed by the composite
 * FatListapreTabelaPK, holding addition factor and percentage, discount bounds and audit stamps,
 * scoped to a branch through the inherited filial. Instances come from the no-args constructor,
 * the builder or the filial constructor, and merge copies an incoming command's values onto an
 * existing instance.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@Entity
@Table(name="fat_listapre_tabela"
 , uniqueConstraints=@UniqueConstraint(columnNames={"fat_listapre_id", "codigo", "filialId"})
)
public class FatListaPrecoTabela extends AbstractFilialClassDomain{

    // Row identity is the list id and table id pair; codigo is a separate number that the table's
    // unique constraint keeps unique within one list and branch.
    @EmbeddedId
    private FatListapreTabelaPK id;

    private Integer codigo = 0;
    
    @DataTypes.CheckBox
    private Boolean desativado = false;
    
    @DataTypes.String
    private String descricao = "";
    
    @DataTypes.Number
    @Column(name = "fatoracrescimo")
    private BigDecimal fatorAcrescimo = BigDecimal.ZERO;
    
    @DataTypes.String
    @Column(name = "fatortipo")
    private String  fatorTipo = "";
    
    @DataTypes.Number
    @Column(name = "percentualacrescimo")
    private BigDecimal percentualAcrescimo = BigDecimal.ZERO;
    
    @DataTypes.String
    private String tipo = "";
    
    // Audit fields are left out of JSON in both directions by @JsonIgnore, and TemporalType.DATE
    // stores only the calendar day, so any time of day is dropped on persist.
    @JsonIgnore
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(
	          shape = JsonFormat.Shape.STRING,
	          pattern = "yyyy-MM-dd'T'hh:mm:ss")
    @Temporal(TemporalType.DATE)
    private Date dataalteracao;

    @JsonIgnore
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(
	          shape = JsonFormat.Shape.STRING,
	          pattern = "yyyy-MM-dd'T'hh:mm:ss")
    @Temporal(TemporalType.DATE)
    private Date datainclusao;

    @JsonIgnore
    private Time horaalteracao;

    @JsonIgnore
    private Time horainclusao;

    @JsonIgnore
    private String usuarioalteracao;

    @JsonIgnore
    private String usuarioinclusao;    

    // The column default only shapes generated schema; an insert from Java still writes the
    // field's value, which starts at zero.
    @DataTypes.Number
    @Column(columnDefinition = "numeric default 0.000")
    private BigDecimal descontoMin = BigDecimal.ZERO;
    
    @DataTypes.Number
    @Column(columnDefinition = "numeric default 0.000")
    private BigDecimal descontoMax = BigDecimal.ZERO;
    
    
    // Not mapped to any column, so it is never persisted and lives only while the object is in
    // memory.
    @Transient
    private String listaUuid;
    
    // Only the branch is set here; every other field keeps its initializer value.
    public FatListaPrecoTabela(CadFilial filial) {
	super(filial);
    }

    // Overwrites branch, uuid and all business and audit fields with the command's values, nulls
    // included, and returns this for chaining; id and listaUuid stay untouched, so a merge never
    // moves the row to another key. For example, a command whose descontoMax is null clears the
    // stored maximum.
    public FatListaPrecoTabela merge(FatListaPrecoTabela command) {
	this.setFilial(command.getFilial());
	this.setUuid(command.getUuid());
	this.codigo = command.getCodigo();
	this.desativado = command.getDesativado();
	this.descricao = command.getDescricao();
	this.dataalteracao = command.getDataalteracao();
	this.datainclusao = command.getDatainclusao();
	this.horaalteracao = command.getHoraalteracao();
	this.horainclusao = command.getHorainclusao();
	this.usuarioalteracao = command.getUsuarioalteracao();
	this.usuarioinclusao = command.getUsuarioinclusao();
	this.fatorAcrescimo = command.getFatorAcrescimo();
	this.fatorTipo = command.getFatorTipo();
	this.percentualAcrescimo = command.getPercentualAcrescimo();
	this.tipo = command.getTipo();	

	this.descontoMin = command.getDescontoMin();
	this.descontoMax = command.getDescontoMax();

	return this;
    }


}
