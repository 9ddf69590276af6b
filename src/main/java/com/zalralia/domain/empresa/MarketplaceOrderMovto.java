/*
 * Records each status an external marketplace order passes through, with the order kept as text,
 * the sales document it relates to, the invoice produced for it and a processing log. byOrder
 * turns an incoming Order into an unsaved record, and merge later overwrites every field except id
 * from a command. Equality comes only from the inherited base class, since no field here is marked
 * for inclusion.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;
import com.zalralia.skyhub.client.model.Order;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Entity
@Table(name = "mark_order_movto",
        uniqueConstraints = @UniqueConstraint(columnNames = {"orderCode", "orderStatus"})
)
@Builder
public class MarketplaceOrderMovto extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  private String orderCode;

  private String orderStatus;

  @Column(columnDefinition = "TEXT")
  private String data;

  @ManyToOne
  @JoinColumn(name = "fat_docto_c_controle",
          foreignKey = @ForeignKey(name = "none")
  )
  @NotFound(action = NotFoundAction.IGNORE)
  private FatDoctoC fatDoctoC;

  @ManyToOne
  @JoinColumn(name = "nota_gerada_controle",
          foreignKey = @ForeignKey(name = "none")
  )
  @NotFound(action = NotFoundAction.IGNORE)
  private FatDoctoC notaGerada;

  @Column(columnDefinition = "TEXT")
  private String log;

  public MarketplaceOrderMovto(CadFilial filial) {
    super(filial);
  }

  public MarketplaceOrderMovto merge(MarketplaceOrderMovto command) {

    this.setFilial(command.getFilial());

    this.setOrderCode(command.getOrderCode());
    this.setOrderStatus(command.getOrderStatus());
    this.setData(command.getData());

    this.setFatDoctoC(command.getFatDoctoC());
    this.setNotaGerada(command.getNotaGerada());

    this.setLog(command.getLog());

    return this;
  }

  // Sets only code, status and data, leaving filial, both links and log unset. The status must be
  // non-null because its code is read directly.
  public static MarketplaceOrderMovto byOrder(Order order) {
    return MarketplaceOrderMovto.builder()
            .orderCode(order.getCode())
            .orderStatus(order.getStatus()
                    .getCode())
            .data(Try.ofFailable(() -> new ObjectMapper()
                    .writeValueAsString(order)
            ).orElse(order.toString()))
            .build();
  }

}
