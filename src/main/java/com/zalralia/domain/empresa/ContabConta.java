/*
 * JPA entity for an account in a branch's chart of accounts, stored in contab_conta and indexed on
 * codigo, classificacao and descricao. Accounts can point at a root account and carry a parent
 * flag to form a hierarchy. Equality and hashing use the UUID inherited from the base class rather
 * than id. Helper methods build display strings from codigo, classificacao and descricao.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.utils.DataTypes;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@ToString
@Entity
@Table(name = "contab_conta",
indexes = {
          @Index(name = "contab_plano_contas_index_codigo", columnList = "codigo"),
          @Index(name = "contab_plano_contas_index_classificacao", columnList = "classificacao"),
		  @Index(name = "contab_plano_contas_index_descricao", columnList = "descricao")
	  },
	uniqueConstraints=  @UniqueConstraint(columnNames={"codigo", "filialId"}))
public class ContabConta extends AbstractFilialClassDomain implements ClassificacaoInterface{

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@DataTypes.CheckBox
	@Column(columnDefinition = "boolean default false")
	private Boolean desativado;
	
	// unique = true makes codigo unique across all rows, in addition to the table's
	// codigo-plus-filialId constraint.
	@Column(unique = true)
	private Integer codigo;

	@DataTypes.String()
	private String classificacao;

	// Self-reference to another row of this same table; merge copies the reference as is.
	@ManyToOne
	private ContabConta root;

	private String classificacaoCode;

	@DataTypes.CheckBox
	@Column(columnDefinition = "boolean default false")
	private boolean parent = false;

	@DataTypes.String
	private String descricao;

	@Column(columnDefinition = "TEXT")
	private String historicoPadrao;

	
	public ContabConta(CadFilial filial) {

		super(filial);
	}

 // Copies the branch and every account field except id from the command, nulls included, and
 // returns this.
 public ContabConta merge(ContabConta command) {

	 this.setFilial(command.getFilial());

	 this.desativado = command.getDesativado();
	 this.codigo = command.getCodigo();
	 this.classificacao = command.getClassificacao();
	 this.root = command.getRoot();
	 this.classificacaoCode = command.getClassificacaoCode();
	 this.parent = command.isParent();
	 this.descricao = command.getDescricao();
	 this.historicoPadrao = command.getHistoricoPadrao();

		return this;
	}

	// Compares only UUIDs, so two instances whose UUIDs are both null count as equal; hashCode
	// hashes the same field to stay consistent.
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ContabConta that = (ContabConta) o;

		return new EqualsBuilder().append(this.getUuid(), that.getUuid())
				.isEquals();
	}


	// Left-pads descricao with spaces by the length of the trimmed classificacao, so longer codes
	// indent further; for example, "1.1.01" (6 chars) with "Caixa" (5) gives width 11, i.e. six
	// spaces before Caixa. A null descricao returns null.
	public String getDescricaoIndentado() {

		return StringUtils.leftPad(getDescricao(),
				StringUtils.length(getDescricao()) + StringUtils.length(StringUtils.trim(getClassificacao())), " ");
	}


	@Override
	public int hashCode() {

		return new HashCodeBuilder(17, 37).append(this.getUuid()).toHashCode();
	}

	@Override
	public String toString() {

		// Zero-pads codigo to six characters, so 42 becomes 000042; a null codigo turns into the
		// text "null" and pads to 00null.
		return StringUtils.leftPad(codigo+"", 6, "0")+" - "+ classificacao + " - " + descricao;
	}
	
	// Uses the same six-character padding as toString but leaves out classificacao.
	public String getCodigoDescricao() {

		return StringUtils.leftPad(codigo+"", 6, "0") + " - " + descricao;
	}

	public String getClassificacaoDescricao() {

		return classificacao + " - " + descricao;
	}

}
