/*
 * JPA entity for one raw-material line inside a production block, stored in
 * autom_bloco_item_producao, linking the block, a product and an optional pump to planned, weighed
 * and pphp quantities. The unique constraint allows each product at most once per block. An edited
 * copy is applied to the managed instance through merge, which keeps id and the transient weighing
 * flag.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.ObjectUtils;

@Entity
@Table(name = "autom_bloco_item_producao"
       ,uniqueConstraints=@UniqueConstraint(columnNames={"bloco_producao_id"
                                                        ,"produto_id"}))
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class AutomBlocoProducaoComposicao extends AbstractUUIDClassDomain {

  // Copies each persisted field except id from command onto this instance and returns this; every
  // value is taken as is, so nulls in command overwrite the current values.
  public AutomBlocoProducaoComposicao merge(AutomBlocoProducaoComposicao command) {
    
    tipo = command.getTipo();
    produto = command.getProduto();
    blocoProducao = command.getBlocoProducao();
    bomba = command.getBomba();
    
    // the planned quantity is only taken over while the item has not been weighed
    if( ! ObjectUtils.defaultIfNull(command.getPesado(),false) ) {
      qtde        = command.getQtde();
    }
    
    // Unlike qtde, qtdePesado is always copied. Example: a command with pesado true, qtde 5 and
    // qtdePesado 4.8 leaves qtde as it was but sets qtdePesado to 4.8.
    qtdePesado  = command.getQtdePesado();
    
    pphpIndice     = command.getPphpIndice();
    pphpPercentual = command.getPphpPercentual();
    // pesado is copied after the check above, so a null in command also replaces the false default
    // here.
    pesado         = command.getPesado();
    return this;
  }


  // IDENTITY means the database assigns the key on insert; the initial 0 is replaced then.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;
  
  @ManyToOne
  @JoinColumn(name="bloco_producao_id")
  @NotNull(message = "Bloco não pode ser vazio")
  private AutomBlocoProducao blocoProducao;
  
  @ManyToOne
  @JoinColumn(name="produto_id")
  @NotNull(message = "Matéria-prima não pode ser vazia")
  private FatProduto produto;

  @Enumerated(EnumType.STRING)
  private TipoProdutoAutom tipo;
  

  // Unlike block and product, the pump has no @NotNull and may stay empty.
  @ManyToOne
  @JoinColumn(name="bomba_id")
  private AutomBomba bomba;

  
  // scale = 3 keeps three decimal places for this and the next three quantities.
  @Column(scale = 3)
  private BigDecimal qtde = BigDecimal.ZERO;

  @Column(scale = 3)
  private BigDecimal qtdePesado = BigDecimal.ZERO;
  
  @Column(scale = 3)
  private BigDecimal pphpIndice = BigDecimal.ZERO;

  @Column(scale = 3)
  private BigDecimal pphpPercentual = BigDecimal.ZERO;
  
  private Boolean pesado = false;
  
  // Not mapped to a column, so every loaded or new instance starts with this observable flag false
  // and merge never changes it.
  @Transient
  private BooleanProperty pesandoProperty = new SimpleBooleanProperty(false);
  

}
