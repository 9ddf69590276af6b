package com.zalralia.domain.empresa;

import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFFormaImportacaoIntermediacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFViaTransporteInternacional;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "fat_docto_i_di")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FatDoctoIDI extends AbstractFilialClassDomain {

  /**
   * Changing this makes earlier serialized instances unreadable.
   */
  private static final long serialVersionUID = 3544215560397900735L;

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * At the database level, deleting the parent item row also deletes its rows here.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @OnDelete(action = OnDeleteAction.CASCADE)
  private FatDoctoI fatDoctoI;

//  <!-- Number of Import Declaration -->
  private String numeroRegistro;

//  <!-- Date of Import Declaration -->
  @Builder.Default
  private LocalDate dataRegistro = LocalDate.now();

//  <!-- Place of landing -->
  private String localDesembaraco;

//  <!-- Federative Unit of landing. -->
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private DFUnidadeFederativa ufDesembaraco = DFUnidadeFederativa.PR;

//  <!-- Date of landing -->
  private LocalDate dataDesembaraco;

//  <!-- Via of International transport -->
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private NFViaTransporteInternacional transporteInternacional = NFViaTransporteInternacional.MARITIMA;

//  <!-- Amount of additional freight for the merchant navy (where applicable) -->
  @Builder.Default
  private BigDecimal valorAFRMM = BigDecimal.ZERO;

//  <!-- Form of import by intermediation -->
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private NFFormaImportacaoIntermediacao formaImportacaoIntermediacao = NFFormaImportacaoIntermediacao.IMPORTACAO_CONTA_PROPRIA;

//  <!-- CNPJ of the intermediary of the sale (where applicable) -->
  private String cnpj;

//  <!-- UF of the intermediary of the sale (where applicable) -->
  @Enumerated(EnumType.STRING)
  @Builder.Default
  private DFUnidadeFederativa ufTerceiro = DFUnidadeFederativa.PR;

//  <!-- Code of Exporter -->
  private String codigoExportador;

//  <!-- Addition number -->
  private Integer numero = null;

//  <!-- Sequential number within the addition -->
  private Integer sequencial = null;

//  <!-- Manufacturer Code -->
  private String codigoFabricante;

//  <!-- Amount of discount (if any) -->
  @Builder.Default
  private BigDecimal desconto = BigDecimal.ZERO;

//  <!-- Number of Drawback Special Customs Act Concession of the Arrival Permission -->
  private BigInteger numeroAtoConcessorioDrawback;

  /**
   * Sets the same defaults as the no-argument constructor, so only the branch differs.
   */
  public FatDoctoIDI(CadFilial filial) {
    this();
    this.setFilial(filial);
  }

  /**
   * Overwrites every field from command, including nulls, so a partial command clears values. The
   * id is not copied, so this row keeps its identity. Returns this for chaining.
   */
  public FatDoctoIDI merge(FatDoctoIDI command) {
    this.setFilial(command.getFilial());
    this.fatDoctoI = command.getFatDoctoI();
//    <!-- Number of Import Declaration -->
    this.numeroRegistro = command.getNumeroRegistro();
//    <!-- Date of Import Declaration -->
    this.dataRegistro = command.getDataRegistro();
//    <!-- Place of landing -->
    this.localDesembaraco = command.getLocalDesembaraco();
//    <!-- Federative Unit of landing. -->
    this.ufDesembaraco = command.getUfDesembaraco();
//    <!-- Date of landing -->
    this.dataDesembaraco = command.getDataDesembaraco();
//    <!-- Via of International transport -->
    this.transporteInternacional = command.getTransporteInternacional();
//    <!-- Amount of additional freight for the merchant navy (where applicable) -->
    this.valorAFRMM = command.getValorAFRMM();
//    <!-- Form of import by intermediation -->
    this.formaImportacaoIntermediacao = command.getFormaImportacaoIntermediacao();
//    <!-- CNPJ of the intermediary of the sale (where applicable) -->
    this.cnpj = command.getCnpj();
//    <!-- UF of the intermediary of the sale (where applicable) -->
    this.ufTerceiro = command.getUfTerceiro();
//    <!-- Code of Exporter -->
    this.codigoExportador = command.getCodigoExportador();
    // Addition number.
    this.numero = command.getNumero();
//    <!-- Sequential number within the addition -->
    this.sequencial = command.getSequencial();
//    <!-- Manufacturer Code -->
    this.codigoFabricante = command.getCodigoFabricante();
//    <!-- Amount of discount (if any) -->
    this.desconto = command.getDesconto();
//    <!-- Number of Drawback Special Customs Act Concession of the Arrival Permission -->
    this.numeroAtoConcessorioDrawback = command.getNumeroAtoConcessorioDrawback();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check means a subclass instance never equals this one.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    FatDoctoIDI that = (FatDoctoIDI) o;

    // Equality uses the superclass check plus uuid, not the generated id. Keep it in step with
    // hashCode.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(getUuid(), that.getUuid())
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects hash alike.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(getUuid())
        .toHashCode();
  }

}
