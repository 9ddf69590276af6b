/*
 * JPA entity for one product line in a block's composition, stored in autom_bloco_item, where each
 * block may list a given product only once. It holds the block, the product, a type saved by enum
 * name, an optional pump and three scale-3 decimals that start at zero. merge copies an incoming
 * command's values onto this instance and returns it, so an edit can be applied to a loaded entity
 * while its id stays the same.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.TipoProdutoAutom;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity(name = "BlocoComposicao")
@Table(name = "autom_bloco_item", uniqueConstraints = {
        @UniqueConstraint(columnNames = { "bloco_id", "produto_id" }) })
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
@EqualsAndHashCode(callSuper = false)
public class BlocoComposicao extends AbstractUUIDClassDomain {

    // Starts at 0 for objects built with the no-args constructor; on insert, the database assigns
    // the real key through its identity column.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;

    // Together with produto, this forms the unique pair, so saving a second line for the same
    // block and product breaks the table constraint.
    @ManyToOne
    @JoinColumn(name = "bloco_id")
    @NotNull(message = "Bloco não pode ser vazio")
    private AutomBloco bloco;

    @ManyToOne
    @JoinColumn(name = "produto_id")
    @NotNull(message = "Matéria-prima não pode ser vazia")
    private FatProduto produto;

    @Enumerated(EnumType.STRING)
    private TipoProdutoAutom tipo;

    @ManyToOne
    @JoinColumn(name = "bomba_id")
    private AutomBomba bomba;

    @Column(scale = 3)
    private BigDecimal qtde = BigDecimal.ZERO;

    @Column(scale = 3)
    private BigDecimal pphpIndice = BigDecimal.ZERO;

    @Column(scale = 3)
    private BigDecimal pphpPercentual = BigDecimal.ZERO;


    // Copies every field except id, and returns this so calls can be chained. When the pump check
    // fails, for example when the command's pump is null or belongs to another unit, the current
    // pump stays as it was. Because of this, merge can never clear a pump. If both units are null,
    // Objects.equals treats them as equal and the pump is taken.
    public BlocoComposicao merge(BlocoComposicao command) {
        this.tipo = command.getTipo();
        this.produto = command.getProduto();
        this.bloco = command.getBloco();
        // the pump is only taken over when it belongs to the block's production unit
        if (
                command.getBomba() != null
                && command.getBloco() != null
                && Objects.equals(command.getBomba().getUnidadeProducao(), command.getBloco().getUnidadeProducao())
        ) {
            this.bomba = command.getBomba();
        }
        // Copied as given, so a null in the command replaces the zero default.
        this.qtde = command.getQtde();
        this.pphpIndice = command.getPphpIndice();
        this.pphpPercentual = command.getPphpPercentual();
        return this;
    }
}
