/*
 * JPA entity for table fat_romaneio that records a shipment's carrier, driver, vehicle, route and
 * cargo totals, using enum types from a fiscal-document library. Lombok generates the accessors,
 * the builder and the constructors. With onlyExplicitlyIncluded and no field marked for inclusion,
 * equals and hashCode rest only on the superclass part. merge copies one instance's persisted
 * fields onto another.
 */
package com.zalralia.domain.empresa;

import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoCarroceria;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoEmitente;
import com.fincatto.documentofiscal.mdfe3.classes.def.MDFTipoRodado;
import com.fincatto.documentofiscal.nfe400.classes.NFModalidadeFrete;
import com.zalralia.service.AbstractUUIDClassDomain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "fat_romaneio")
@Data
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@ToString
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class FatRomaneio extends AbstractUUIDClassDomain {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id = 0;

  /**
   * nullable = true lets a romaneio be saved with no carrier record.
   */
  @ManyToOne
  @JoinColumn(name = "cad_cadastro_idtransp", nullable = true)
  private CadCadastro cadCadastroTransp;

  @Temporal(TemporalType.DATE)
  @Column(name = "dataemissao")
  private Date dataEmissao;

  @Temporal(TemporalType.DATE)
  @Column(name = "datasaida")
  private Date dataSaida;

  @ManyToOne
  @JoinColumn(name = "cad_filial_id")
  private CadFilial cadFilial;

  /**
   * The column default matches the Java initializer, so rows inserted outside JPA also read back
   * false.
   */
  @Column(columnDefinition = "boolean default false")
  private boolean dadosTranspManual = false;

  @Column(columnDefinition = "boolean default false")
  private boolean dadosVeiculoManual = false;

  @Column(name = "transp_nome")
  private String transpNome;

  @Column(name = "transp_endereco")
  private String transpEndereco;

  @Column(name = "transp_cidade")
  private String transpCidade;

  @Column(name = "transp_uf")
  private String transpUf;

  @Column(name = "transp_cnpj_cpf")
  private String transpCnpjCpf;

  @Column(name = "transp_ie_rg")
  private String transpIeRg;

  private String transpPlacaVeiculo;

  private String transpPlacaVeiculoReboque1;
  private String transpPlacaVeiculoReboque2;
  private String transpPlacaVeiculoReboque3;

  private String transpDescricaoVeiculo;

  @Column(name = "transp_nome_motorista")
  private String transpNomeMotorista;

  private String transpUfVeiculo;

  /**
   * With NotFoundAction.IGNORE, a transp_idmotorista value that points to no existing row loads as
   * a null motorista instead of raising an error.
   */
  @ManyToOne
  @JoinColumn(name = "transp_idmotorista")
  @NotFound(action = NotFoundAction.IGNORE)
  private CadCadastro motorista;

  /**
   * This association writes column veiculo_id, while cadVeiculoId below maps the separate column
   * cad_veiculo_id. Nothing here keeps the two in step.
   */
  @ManyToOne
  @JoinColumn(name = "veiculo_id")
  @NotFound(action = NotFoundAction.IGNORE)
  private CadVeiculo veiculo;

  @Column(name = "transp_ciot")
  private String transpCiot;

  @Column(name = "transp_rntrc")
  private String transpRntrc;

  private BigDecimal transpTaraVeiculo;

  /**
   * EnumType.STRING stores the constant's name, so renaming a constant leaves existing rows
   * unreadable, but reordering constants is harmless.
   */
  @Enumerated(EnumType.STRING)
  private MDFTipoCarroceria transpTipoCarroceria;

  @Enumerated(EnumType.STRING)
  private MDFTipoRodado transpTipoRodado;

  /**
   * These ids are plain integers, not associations, so JPA neither loads nor checks the rows they
   * refer to.
   */
  @Column(name = "cad_estado_iddescarga")
  private Integer cadEstadoIddescarga;

  @Column(name = "cad_mun_iddestino")
  private Integer cadMunIddestino;

  @Column(name = "cad_mun_idorigem")
  private Integer cadMunIdorigem;

  @Column(name = "cad_veiculo_id")
  private Integer cadVeiculoId;

  @Temporal(TemporalType.DATE)
  private Date datainclusao;

  private String descarga;

  @Enumerated(EnumType.STRING)
  private NFModalidadeFrete frete;

  private BigDecimal mdfePesoBrutoCarga;
  private BigDecimal mdfeTotalMercadorias;
  private String mdfeUnPesoBrutoCarga;

  @Enumerated(EnumType.STRING)
  private MDFTipoEmitente mdfeTipoEmitente;

  /**
   * Transient, so the list is never stored or loaded with the entity. It is also left out of
   * merge.
   */
  @Transient private List<FatRomaneioPedido> pedidos = new ArrayList<FatRomaneioPedido>();

  /**
   * Only the filial is set. Every other field keeps its declared initial value, such as id 0 and
   * an empty pedidos list.
   */
  public FatRomaneio(CadFilial cadFilial) {
    this.setCadFilial(cadFilial);
  }

  /**
   * Assigns every field declared in this class except id and pedidos from the argument, so this
   * instance keeps its own identity. Null values in the source overwrite existing values here.
   * Associations are shared by reference rather than copied. A null argument fails with a
   * NullPointerException at the first getter call.
   */
  public FatRomaneio merge(FatRomaneio romaneio) {
   	this.dataEmissao = romaneio.getDataEmissao();
		this.dataSaida = romaneio.getDataSaida();
		this.cadCadastroTransp = romaneio.getCadCadastroTransp();
		this.cadEstadoIddescarga = romaneio.getCadEstadoIddescarga();
		this.cadFilial = romaneio.getCadFilial();
		this.cadMunIddestino = romaneio.getCadMunIddestino();
		this.cadMunIdorigem = romaneio.getCadMunIdorigem();
		this.cadVeiculoId = romaneio.getCadVeiculoId();
		this.datainclusao = romaneio.getDatainclusao();
		this.descarga = romaneio.getDescarga();
		this.mdfePesoBrutoCarga = romaneio.getMdfePesoBrutoCarga();
		this.mdfeTotalMercadorias = romaneio.getMdfeTotalMercadorias();
		this.mdfeUnPesoBrutoCarga = romaneio.getMdfeUnPesoBrutoCarga();
		this.mdfeTipoEmitente = romaneio.getMdfeTipoEmitente();
		this.transpCidade = romaneio.getTranspCidade();
		this.transpCiot = romaneio.getTranspCiot();
		this.transpCnpjCpf = romaneio.getTranspCnpjCpf();
		this.transpDescricaoVeiculo = romaneio.getTranspDescricaoVeiculo();
		this.transpEndereco = romaneio.getTranspEndereco();
		this.motorista = romaneio.getMotorista();
		this.transpIeRg = romaneio.getTranspIeRg();
		this.transpNome = romaneio.getTranspNome();
		this.transpNomeMotorista = romaneio.getTranspNomeMotorista();
		this.transpPlacaVeiculo = romaneio.getTranspPlacaVeiculo();
		this.transpPlacaVeiculoReboque1 = romaneio.getTranspPlacaVeiculoReboque1();
		this.transpPlacaVeiculoReboque2 = romaneio.getTranspPlacaVeiculoReboque2();
		this.transpPlacaVeiculoReboque3 = romaneio.getTranspPlacaVeiculoReboque3();
		this.transpRntrc = romaneio.getTranspRntrc();
		this.transpTaraVeiculo = romaneio.getTranspTaraVeiculo();
		this.transpTipoCarroceria = romaneio.getTranspTipoCarroceria();
		this.transpTipoRodado = romaneio.getTranspTipoRodado();
		this.transpUf = romaneio.getTranspUf();
		this.veiculo = romaneio.getVeiculo();
		this.transpUfVeiculo = romaneio.getTranspUfVeiculo();
		this.frete = romaneio.getFrete();		
		this.dadosTranspManual = romaneio.isDadosTranspManual();
		this.dadosVeiculoManual = romaneio.isDadosVeiculoManual();
    // Returns the receiver, not a new object, so the caller keeps working with the instance that
    // was updated.
    return this;
  }
}
