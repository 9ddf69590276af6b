/*
 * A JPA entity that stores one NF-e received for a branch: the summary XML and/or the full
 * processed XML, plus the access key, issuer, issue time, total value and NSU copied out of them.
 * The three-argument constructor parses the XMLs to fill those columns. The merge methods copy
 * another instance's data onto this one and return it. The downloaded and manifested flags are
 * worked out on demand by parsing the stored XML. Equality and hashing rest on the key alone.
 */
package com.zalralia.domain.empresa;

import com.fincatto.documentofiscal.nfe400.classes.evento.NFEnviaEventoRetorno;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaResumo;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.time.ZonedDateTime;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "fat_dfe_distribuicao_xml")
@Data
@AllArgsConstructor
@Builder
@ToString
public class DFDistribuicaoXml extends AbstractFilialClassDomain {


  /**
   * Copies the data columns from command but leaves id and the three acknowledgement columns
   * untouched, so an existing row keeps its identity and manifest state.
   */
  public DFDistribuicaoXml merge(DFDistribuicaoXml command) {

    this.setFilial(command.getFilial());
    this.chave=command.getChave();
    this.nfRes=command.getNfRes();

    this.nfProc=command.getNfProc();

    this.dataHoraEmissao=command.getDataHoraEmissao();

    this.cnpjCpf=command.getCnpjCpf();
    this.nome=command.getNome();
    this.vNF=command.getVNF();

    this.nsu=command.getNsu();

    return this;
  }
  /**
   * Same copy as merge, but the cienciaEmissao fields are also taken from command; id is still
   * kept.
   */
  public DFDistribuicaoXml mergeToCienciaEmissao(DFDistribuicaoXml command) {

    //FILIAL
    this.setFilial(command.getFilial());

    //CHAVE
    this.chave=command.getChave();

    //NFRES
    this.nfRes=command.getNfRes();
    //NFPROC
    this.nfProc=command.getNfProc();

    //dataHoraEmissao
    this.dataHoraEmissao=command.getDataHoraEmissao();


    //Dados Empresa
    this.cnpjCpf=command.getCnpjCpf();
    this.nome=command.getNome();
    this.vNF=command.getVNF();


    //NSU
    this.nsu=command.getNsu();


    //Ciencia Emissao
    this.cienciaEmissaoRetorno=command.getCienciaEmissaoRetorno();
    this.codigoStatusCienciaEmissao=command.getCodigoStatusCienciaEmissao();
    this.cienciaEmissaoLog=command.getCienciaEmissaoLog();




    return this;
  }


  /**
   * The summary is read first and the processed note second, so when both parse, the processed
   * note's values overwrite the summary's. Each getter call parses the XML again.
   */
  public DFDistribuicaoXml(String nfRes, String nfProc, String nsu) {
    this.nsu=nsu;
    this.nfRes=nfRes;
    this.nfProc=nfProc;

    if (this.getNfResOptional().isPresent()) {
      this.chave = this.getNfResOptional().get().getChave();
      this.dataHoraEmissao=this.getNfResOptional().get().getDataHoraEmissao();
      // A summary with a blank CNPJ falls back to its CPF.
      this.cnpjCpf=StringUtils.isNotBlank(this.getNfResOptional().get().getCNPJ()) ? this.getNfResOptional().get().getCNPJ() : this.getNfResOptional().get().getCPF();
      this.nome=this.getNfResOptional().get().getNome();
      this.vNF=this.getNfResOptional().get().getValor();
    }

    if(this.getNfProcOptional().isPresent()) {
      this.chave=this.getNfProcOptional().get().getNota().getInfo().getChaveAcesso();
      this.dataHoraEmissao=this.getNfProcOptional().get().getNota().getInfo().getIdentificacao().getDataHoraEmissao();

      //Dados Emitente
      this.cnpjCpf=this.getNfProcOptional().get().getNota().getInfo().getEmitente().getCpfj();
      this.nome=this.getNfProcOptional().get().getNota().getInfo().getEmitente().getRazaoSocial();

      // The total arrives as text; a non-numeric value makes the BigDecimal constructor throw.
      this.vNF= new BigDecimal(this.getNfProcOptional().get().getNota().getInfo().getTotal().getIcmsTotal().getValorTotalNFe());
    }

  }


  //RESUMO
  public Optional<NFNotaResumo> getNfResOptional() {
    // A blank string gives empty. Parse errors are swallowed and also give empty, so callers
    // cannot tell bad XML from absent XML.
    if (StringUtils.isBlank(nfRes))
      return Optional.empty();
    try {
      return Optional.ofNullable(new DFPersister(false).read(NFNotaResumo.class, nfRes));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  //PROC
  public Optional<NFNotaProcessada> getNfProcOptional() {
    if (StringUtils.isBlank(nfProc))
      return Optional.empty();
    try {
      return Optional.ofNullable(new DFPersister(false).read(NFNotaProcessada.class, nfProc));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

  public boolean isXmlBaixado() {
    return this.getXmlBaixado().get();
  }

  /**
   * True whenever the stored processed XML parses. Otherwise it returns the transient property, or
   * a new false property when that field is null. In the true case a fresh property is returned,
   * so anything bound to the field does not see it.
   */
  public BooleanProperty getXmlBaixado() {
    if(this.getNfProcOptional().isPresent()){
      return new SimpleBooleanProperty(true);
    }else{
      return Optional.ofNullable(this.xmlBaixado).orElse(new SimpleBooleanProperty(false));
    }
  }

  public boolean isManifestado() {
    return this.getManifestado().get();
  }

  public BooleanProperty getManifestado() {
    // Any failure in the chain (null or unparsable text, an empty event list) becomes 0, which is
    // never 135, so the method falls back to the transient property.
    if (Try.ofFailable(
                    () ->
                                    new DFPersister(false)
                                            .read(NFEnviaEventoRetorno.class, this.getCienciaEmissaoRetorno()).getEventoRetorno().stream()
                                    .findFirst()
                                    .get()
                                    .getInfoEventoRetorno().getCodigoStatus()
            )
            .orElse(0) == 135) {//EVENTO REGISTRADO E VINCULADO
      return new SimpleBooleanProperty(true);
    } else {
      return Optional.ofNullable(this.manifestado).orElse(new SimpleBooleanProperty(false));
    }
  }

  public DFDistribuicaoXml() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DFDistribuicaoXml that = (DFDistribuicaoXml) o;
    // Only chave is compared, and EqualsBuilder treats two nulls as equal, so any two records
    // without a key are equal.
    return new EqualsBuilder()
            .append(chave, that.chave)
            .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same single field as equals, keeping the two consistent.
    return new HashCodeBuilder(17, 37)
            .append(chave)
            .toHashCode();
  }
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(columnDefinition = "SERIAL NOT NULL")
  private Integer id=0;
  /**
   * Unique, so a second record with the same key is rejected by the database; merge exists to
   * update the one row.
   */
  @Column(unique = true)
  private String chave;

  private String cnpjCpf;
  private String nome;
  private BigDecimal vNF;




  /**
   * Stored as unbounded text because whole XML documents go here.
   */
  @Type(type = "org.hibernate.type.TextType")
  private String nfRes;

  @Type(type = "org.hibernate.type.TextType")
  private String nfProc;

  private ZonedDateTime dataHoraEmissao;
  private String nsu;
  @Type(type = "org.hibernate.type.TextType")
  private String cienciaEmissaoRetorno;
  private String codigoStatusCienciaEmissao;
  @Type(type = "org.hibernate.type.TextType")
  private String cienciaEmissaoLog;

  /**
   * Not persisted; a loaded entity starts at the initializer value false.
   */
  @Transient
  private BooleanProperty xmlBaixado = new SimpleBooleanProperty(false);
  @Transient
  private BooleanProperty manifestado = new SimpleBooleanProperty(false);

}
