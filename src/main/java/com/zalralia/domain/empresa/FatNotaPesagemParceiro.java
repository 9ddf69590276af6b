/*
 * JPA entity for table fat_notapesagem_p that ties a FatNotaPesagem to a CadCadastro with a
 * percentage, weight, quantity and values, plus a UI-only selection flag. Lombok generates the
 * accessors, constructors, builder and an equals/hashCode that skips superclass fields.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "fat_notapesagem_p")
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode (callSuper = false)
@ToString (callSuper = false)
@Builder
public class FatNotaPesagemParceiro extends AbstractUUIDClassDomain {

	// Starts at 0 until the database identity column assigns the real key on insert.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id = 0;

	@ManyToOne
	@JoinColumn(name = "fat_notapesagem_id")
	private FatNotaPesagem fatNotaPesagem;
	
    @ManyToOne
    @JoinColumn(name = "cad_cadastro_id")
	private CadCadastro cadCadastro;
	
	// Kept as a plain integer column, not as a mapped relation.
	@Column (name = "fat_condpg_id")
	private Integer fatCondPgId;

	private BigDecimal percentual;
	
	@Column (name = "peso_pagar")
	private BigDecimal pesoPagar;
	
	private BigDecimal qtde;
	
	@Column (name = "valor_total")
	private BigDecimal valorTotal;
	
	@Column (name = "valor_unitario")
	private BigDecimal valorUnitario;
	
    // Not persisted; being a JavaFX property, UI controls can bind to it.
    @Transient
    private BooleanProperty selected = new SimpleBooleanProperty(false);

	// Copies every persisted field except id from command, nulls included, so this instance keeps
	// its key and selection.
	public FatNotaPesagemParceiro merge(FatNotaPesagemParceiro command) {
		this.fatNotaPesagem = command.getFatNotaPesagem();
		this.cadCadastro = command.getCadCadastro();
		this.fatCondPgId = command.getFatCondPgId();
		this.percentual = command.getPercentual();
		this.pesoPagar= command.getPesoPagar();
		this.qtde = command.getQtde();
		this.valorTotal = command.getValorTotal();
		this.valorUnitario = command.getValorUnitario();
		return this;
		
	}
	
}
