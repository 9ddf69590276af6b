/*
 * Persists one order document (FatDoctoC) placed on a romaneio, with its transaction, invoicing
 * and email flags, load sequence and the control number of the generated document. The table
 * constraint allows a given document on a romaneio only once. Callers update a loaded row by
 * passing a command object to merge, which copies its state but keeps id and the transient item
 * list.
 */
package com.zalralia.domain.empresa;

import com.zalralia.service.AbstractFilialClassDomain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "fat_romaneio_pedido",
       uniqueConstraints = {@UniqueConstraint(columnNames = {"fat_romaneio_id",
                                                             "fat_docto_c_controle"})})
@Builder
@AllArgsConstructor
@Data
@NoArgsConstructor
public class FatRomaneioPedido extends AbstractFilialClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  @ManyToOne
  @JoinColumn(name = "fat_transacao_id")
  private FatTransacao transacao;

  @ManyToOne
  @JoinColumn(name = "fat_docto_c_controle")
  private FatDoctoC fatDoctoC;

  @ManyToOne
  @JoinColumn(name = "fat_romaneio_id")
  private FatRomaneio fatRomaneio;

  @Column(name = "nffaturada")
  private Boolean nfFaturada = false;

  @Column(name = "sequenciacarregamento")
  private Integer sequenciaCarregamento = 1;

  @Column(name = "fat_docto_c_controle_g")
  private Long fatDoctoCControleGerado;

  private String espelhar;

  @Column(name = "emailenviado")
  private Boolean emailEnviado = false;

  // Transient, so items live in memory only: they are never written with this row and never copied
  // by merge.
  @Transient private List<FatRomaneioItem> itemList = new ArrayList<>();

  public FatRomaneioPedido(CadFilial filial) {
    super(filial);
  }

  // A null command fails with NullPointerException on the first getter. Every field except id and
  // itemList is overwritten, nulls included.
  public FatRomaneioPedido merge(FatRomaneioPedido command) {
    this.setFilial(command.getFilial());
    this.transacao = command.getTransacao();
    this.fatDoctoC = command.getFatDoctoC();
    this.fatRomaneio = command.getFatRomaneio();
    this.nfFaturada = command.getNfFaturada();
    this.sequenciaCarregamento = command.getSequenciaCarregamento();
    this.espelhar = command.getEspelhar();
    this.emailEnviado = command.getEmailEnviado();
    this.fatDoctoCControleGerado = command.getFatDoctoCControleGerado();

    return this;
  }

  // Equality compares no own fields; it is left entirely to the base class.
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FatRomaneioPedido)) return false;
    FatRomaneioPedido other = (FatRomaneioPedido) o;
    if (!other.canEqual(this)) return false;
    return super.equals(o);
  }

  // Equals calls the other object's canEqual, so a subclass that overrides this to require its own
  // type keeps equality symmetric.
  protected boolean canEqual(Object other) {
    return other instanceof FatRomaneioPedido;
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
