/*
 * Maps a per-filial record to table fat_condpg, unique on codigo plus filialId, holding a parcelas
 * count, text terms, three discount percentages and audit stamps that are hidden from JSON. merge
 * copies editable values from an incoming instance onto this one. The getters for the percentages
 * and two flags return zero or false instead of null. parcelaList refers to child FatCondPgP rows
 * but is transient, so JPA neither loads nor saves it with this entity.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.apache.commons.lang3.ObjectUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "fat_condpg", uniqueConstraints = @UniqueConstraint(columnNames = { "codigo", "filialId" }),
    indexes = @Index(name = "fat_condpg_index_descricao", columnList = "id,descricao"))
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@ToString(exclude = "parcelaList")
@Builder
public class FatCondPg extends AbstractFilialClassDomain {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Getter @Setter
	private Integer id = 0;

	@Getter
	@Setter
	private Integer codigo;

	@Getter
	@Setter
	private Integer parcelas;

	@Getter
	@Setter
	private Boolean desativado = false;

	@Getter
	@Setter
	private String descricao;

	@Getter
	@Setter
	@Column(name = "prazoparcelas")
	private String prazoParcelas;



	@Getter
	@Setter
	@Column(name = "vctoapartir")
	private String vctoAPartir;

	@Getter
	@Setter
	@Column(name = "alteraparcela")
	private Boolean alteraParcela= true;


	@Getter
	@Setter
	@Column(name = "perc_desconto_min")
	private BigDecimal percDescontoMin  = BigDecimal.ZERO;

	@Getter
	@Setter
	@Column(name = "perc_desconto_max")
	private BigDecimal percDescontoMax  = BigDecimal.ZERO;

	@Getter
	@Setter
	@Column(name = "perc_desconto_padrao")
	private BigDecimal percDescontoPadrao  = BigDecimal.ZERO;

	// Primitive, so it can never be null; the column definition gives existing rows false too.
	@Getter
	@Setter
	@Column(columnDefinition = "boolean default false")
	private boolean arredParcela = false;

	
	// TemporalType.DATE keeps only the calendar date; the time of day is held separately in
	// horaAlteracao.
	@Getter
	@Setter
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	@Column(name = "dataalteracao")
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	private Date dataAlteracao;

	@Getter
	@Setter
	@JsonIgnore
	@Temporal(TemporalType.DATE)
	@Column(name = "datainclusao")
	@JsonDeserialize(using = CustomDateDeserializer.class)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'hh:mm:ss")
	private Date dataInclusao;

	@Getter
	@Setter
	@JsonIgnore
	@Column(name = "horaalteracao")
	private Time horaAlteracao;

	@Getter
	@Setter
	@JsonIgnore
	@Column(name = "horainclusao")
	private Time horaInclusao;

	@Getter
	@Setter
	@JsonIgnore
	@Column(name = "usuarioalteracao")
	private String usuarioAlteracao;

	@Getter
	@Setter
	@JsonIgnore
	@Column(name = "usuarioinclusao")
	private String usuarioInclusao;

	@Getter @Setter
	@Column(columnDefinition = "boolean default false")
	@DataTypes.CheckBox
	private boolean ecommerce = false;


	// @Transient makes JPA ignore this list despite the @OneToMany mapping. It is the managed side
	// of the JSON back reference and is excluded from toString to avoid printing the children.
	@Getter
	@Setter
	@JsonManagedReference
	@OneToMany(mappedBy = "fatCondPg")
	@Transient
	private List<FatCondPgP> parcelaList = new ArrayList<>();
	
	// Hands the filial to the superclass so the new record is scoped to that branch from the
	// start.
	public FatCondPg(CadFilial cadFilial) {
		super(cadFilial);
	}
	
	
	// Copies uuid, filial and the editable values but leaves id, the audit dates and the audit
	// users untouched. Audit times change only when the incoming value is present: if
	// command.horaInclusao is null, the existing time stays. The percentages and flags are read
	// through the null-safe getters, so a null percentage in command becomes 0. Returns this, so
	// the call can be chained.
	public FatCondPg merge(FatCondPg command) {
		setUuid(command.getUuid());
		setFilial(command.getFilial());

		this.parcelas = command.getParcelas();
		this.codigo = command.getCodigo();
		this.desativado = command.isDesativado();
		this.descricao = command.getDescricao();
		this.horaAlteracao = ObjectUtils.defaultIfNull(command.getHoraAlteracao(), this.horaAlteracao);
		this.horaInclusao = ObjectUtils.defaultIfNull(command.getHoraInclusao(), this.horaInclusao);
		this.alteraParcela = command.isAlteraParcela();
		this.arredParcela = command.isArredParcela();
		this.prazoParcelas = command.getPrazoParcelas();
		this.vctoAPartir = command.getVctoAPartir();
		this.percDescontoMin = command.getPercDescontoMin();
		this.percDescontoMax = command.getPercDescontoMax();
		this.percDescontoPadrao = command.getPercDescontoPadrao();

		this.ecommerce = command.isEcommerce();
		return this;

	}

	// The field initializers do not protect these values, because Lombok's @Builder without
	// @Builder.Default leaves them null and the setters accept null. These getters therefore fall
	// back to zero.
	public BigDecimal getPercDescontoMin() {
		return ObjectUtils.defaultIfNull(this.percDescontoMin, BigDecimal.ZERO);
	}
	public BigDecimal getPercDescontoMax() {
		return ObjectUtils.defaultIfNull(this.percDescontoMax, BigDecimal.ZERO);
	}
	public BigDecimal getPercDescontoPadrao() {
		return ObjectUtils.defaultIfNull(this.percDescontoPadrao, BigDecimal.ZERO);
	}
	
	// Treats a null flag as false, which is also what merge copies.
	public Boolean isDesativado() {
		return ObjectUtils.defaultIfNull(this.desativado, false);
	}
	public Boolean isAlteraParcela() {
		return ObjectUtils.defaultIfNull(this.alteraParcela, false);
	}


}
