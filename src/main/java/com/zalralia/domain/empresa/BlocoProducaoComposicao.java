/*
 * JPA entity for one product line of a production block, stored in autom_bloco_item_producao,
 * where each production block may list a given product only once. Besides the planned quantity and
 * pphp values, it records a weighed quantity and a weighed flag. It also carries a JavaFX boolean
 * property that is not persisted and that observers can bind to. merge copies a command's values
 * onto this instance and skips the planned quantity when the command marks the item as weighed.
 */
package com.zalralia.domain.empresa;

import com.zalralia.def.TipoProdutoAutom;
import com.zalralia.domain.padrao.AutomBomba;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.ObjectUtils;

@Entity(name = "BlocoProducaoComposicao")
@Table(name = "autom_bloco_item_producao", uniqueConstraints = {
        @UniqueConstraint(columnNames = { "bloco_producao_id", "produto_id" }) })
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
@EqualsAndHashCode(callSuper = false)
public class BlocoProducaoComposicao extends AbstractUUIDClassDomain {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;

    @ManyToOne
    @JoinColumn(name = "bloco_producao_id")
    @NotNull(message = "Bloco não pode ser vazio")
    private AutomBlocoProducao blocoProducao;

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

    // Kept apart from qtde, and merge always overwrites it, even while the planned quantity is
    // held.
    @Column(scale = 3)
    private BigDecimal qtdePesado = BigDecimal.ZERO;

    @Column(scale = 3)
    private BigDecimal pphpIndice = BigDecimal.ZERO;

    @Column(scale = 3)
    private BigDecimal pphpPercentual = BigDecimal.ZERO;

    // Wrapper type, so it can be null through the setter or builder. merge reads a null as not
    // weighed.
    private Boolean pesado = false;
    
    // Marked @Transient, so JPA does not store it. It starts false for each object made with the
    // no-args constructor.
    @Transient
    private BooleanProperty pesandoProperty = new SimpleBooleanProperty(false);

    // Unlike the block composition merge, this one always copies the pump, including a null.
    // Example: this has qtde 3, and the command has qtde 5 with pesado true, so qtde stays 3 while
    // qtdePesado and the other values are copied.
    public BlocoProducaoComposicao merge(BlocoProducaoComposicao command) {
        this.tipo = command.getTipo();
        this.produto = command.getProduto();
        this.blocoProducao = command.getBlocoProducao();
        this.bomba = command.getBomba();
        // an already weighed item keeps its quantity
        if (!ObjectUtils.defaultIfNull(command.getPesado(), false)) {
            this.qtde = command.getQtde();
        }
        this.qtdePesado = command.getQtdePesado();
        this.pphpIndice = command.getPphpIndice();
        this.pphpPercentual = command.getPphpPercentual();
        // Runs after the check, so the check uses the command's flag, not this entity's old one. A
        // null flag here copies qtde and then stores null.
        this.pesado = command.getPesado();
        return this;
    }
}
