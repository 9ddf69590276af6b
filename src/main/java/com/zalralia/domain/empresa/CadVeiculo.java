/*
 * Persists a vehicle record tied to a CadFilial through JPA, with vehicle attributes typed by
 * enums from the fincatto nfe400 classes. Lombok generates the accessors, equality, toString, the
 * all-args and no-args constructors and a builder. The builder fills the enum fields from their
 * declared defaults. Edits arrive as a second instance and are copied onto this one by merge,
 * which returns the same object so the caller can keep using or saving it. The faturado flag is a
 * JavaFX observable that is neither persisted nor part of equality.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoCombustivelTipo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoEspecieVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoCondicaoChassi;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoRestricao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoItemProdutoVeiculoTipoOperacao;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoTipoVeiculo;
import com.fincatto.documentofiscal.nfe400.classes.NFNotaInfoVeiculoCor;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.service.AbstractFilialClassDomain;

import java.math.BigDecimal;
import java.util.Date;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Equality and hash code compare only the fields declared here, including id, and ignore both
 * inherited state and faturado. The table rejects two rows that share the same chassi and filialId
 * pair.
 */
@Data
@EqualsAndHashCode(callSuper = false, exclude = "faturado")
@Entity
@Table(name = "cad_veiculo", uniqueConstraints = {
        @UniqueConstraint(columnNames = {"chassi", "filialId"})
}
)
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class CadVeiculo extends AbstractFilialClassDomain {

    // Each insert draws one value from cad_veiculo_id_seq (allocationSize 1), so no block of ids
    // is reserved in memory. The 0 initializer applies to the no-args constructor. Because this
    // field lacks @Builder.Default, instances made by the builder leave id null unless it is set
    // explicitly.
    @Id
    @SequenceGenerator(name = "cad_veiculo_id_seq", sequenceName = "cad_veiculo_id_seq", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE,
            generator = "cad_veiculo_id_seq")
    private Integer id = 0;

    private Integer ano;

    @Column(name = "cad_cadastro_id_motorista")
    private Integer cadCadastroIdMotorista;

    @Column(name = "cad_cadastro_id_proprietario")
    private Integer cadCadastroIdProprietario;

    @Column(name = "cad_mun_id")
    private Integer cadMunId;

    private BigDecimal capacidadecarga;

    private String chassi;

    private String combustivel;

    @Deprecated
    private String cor;

    @Column(name = "descricaoveiculo")
    private String descricaoVeiculo;

    @Column(name = "fat_marca_id")
    private Integer fatMarcaId;

    private Integer hp;

    private Integer modelo;

    private Integer numeixo;

    private String placa1;

    private String placa2;

    private String placa3;

    private String renavam;

    private String seguradora;

    @Column(name = "tacografo_constantek")
    private String tacografoConstantek;

    @Column(name = "tacografo_marca")
    private Integer tacografoMarca;

    @Column(name = "tacografo_modelo")
    private String tacografoModelo;

    @Column(name = "tacografo_nserie")
    private String tacografoNserie;

    @Column(name = "tacografo_redutor")
    private String tacografoRedutor;

    private String tipo;

    private Integer velocidademaxima;

    // The column keeps only the date part. JSON output uses the pattern with a T between date and
    // time, while JSON input goes through CustomDateDeserializer. vigenciaini below is handled the
    // same way.
    @Temporal(TemporalType.DATE)
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date vigenciafin;

    @Temporal(TemporalType.DATE)
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date vigenciaini;
 
    private String potencia;
 
    private String cilindrada;
 
    // Precision 9 with scale 4 leaves five digits before the point and four after. For example,
    // 12345.6789 fits, but 123456.0 has six integer digits and exceeds the column.
    @Column(name = "capacidade_maxima_tracao", 
    precision = 9, scale = 4)
    private BigDecimal capacidadeMaximaTracao;
 
    @Column(name = "distancia_entre_eixos")
    private String distanciaEntreEixos;

    // Enum columns store the constant name rather than its position, so reordering constants is
    // harmless but renaming one leaves stored rows that no longer match. This default, and those
    // on the later enum fields, applies when the builder creates the object.
    @Enumerated(EnumType.STRING)
    @Column(name="tipo_veiculo")
    @Builder.Default
    private NFNotaInfoTipoVeiculo tipoVeiculo=NFNotaInfoTipoVeiculo.AUTOMOVEL;

    @Enumerated(EnumType.STRING)
    @Column(name="especie_veiculo")
    @Builder.Default
    private NFNotaInfoEspecieVeiculo especieVeiculo=NFNotaInfoEspecieVeiculo.PASSAGEIRO;

    @Enumerated(EnumType.STRING)
    @Column(name="condicao_chassi")
    @Builder.Default
    private NFNotaInfoItemProdutoVeiculoCondicaoChassi condicaoChassi=NFNotaInfoItemProdutoVeiculoCondicaoChassi.NORMAL;


    @Enumerated(EnumType.STRING)
    @Builder.Default
    private NFNotaInfoItemProdutoVeiculoCondicao condicao=NFNotaInfoItemProdutoVeiculoCondicao.ACABADO;
 
    private Integer lotacao;
 
    private BigDecimal pesoBruto;
 
    private BigDecimal pesoLiquido;

    @Enumerated(EnumType.STRING)
    @Column(name="tipo_operacao")
    @Builder.Default
    private NFNotaInfoItemProdutoVeiculoTipoOperacao tipoOperacao=NFNotaInfoItemProdutoVeiculoTipoOperacao.FATURAMENTO_DIRETO_CONSUMIDOR_FINAL;

    @Column(name="codigo_cor")
    private String codigoCor;
    
    @Column(name="descricao_cor")
    private String descricaoCor;

    @Column(name="numero_serie")
    private String numeroSerie;

    @Enumerated(EnumType.STRING)
    @Column(name="tipo_combustivel")
    @Builder.Default
    private NFNotaInfoCombustivelTipo tipoCombustivel=NFNotaInfoCombustivelTipo.GASOLINA;    

    @Column(name="numero_motor")
    private String numeroMotor;
       
    @Column(name="tipo_pintura")
    private String tipoPintura;
        
    @Column(name="codigo_marca_modelo")
    private String codigoMarcaModelo;

    @Enumerated(EnumType.STRING)
    @Column(name="cor_denatran")
    @Builder.Default
    private NFNotaInfoVeiculoCor corDENATRAN=NFNotaInfoVeiculoCor.PRATA;

    @Enumerated(EnumType.STRING)
    @Builder.Default
    private NFNotaInfoItemProdutoVeiculoRestricao restricao=NFNotaInfoItemProdutoVeiculoRestricao.NAO_HA;

    // Many vehicles may point to the same FatProduto through fat_produto_id. The other ids above,
    // such as fatMarcaId, are plain integers with no JPA relationship.
    @ManyToOne
    @JoinColumn(name="fat_produto_id")
    private FatProduto fatProduto;

    private String rntrc;


    // Marked transient, so JPA does not persist it. Each new instance gets its own property
    // starting at false, so listeners bound to one vehicle never see another vehicle's flag.
    @Transient
    @Builder.Default
    private BooleanProperty faturado = new SimpleBooleanProperty(false);


    // Builds an instance through the no-args constructor, so every field keeps its declared
    // default, then attaches it to the given branch through the inherited setter.
    public CadVeiculo(CadFilial filial) {
        this();
        this.setFilial(filial);
    }

    // Overwrites every field declared in this class except id and faturado, plus the filial, with
    // the values from command. Nulls are copied as well, so a command whose placa2 is null clears
    // placa2 here. Because id is untouched, the result keeps this object's identity. The method
    // returns this, not command. A null command throws NullPointerException at the first getter
    // call.
    public CadVeiculo merge(CadVeiculo command) {
        // The filial comes from command too, so a command belonging to another branch moves this
        // vehicle to that branch.
        this.setFilial(command.getFilial());
        this.ano=command.getAno();
        this.cadCadastroIdMotorista=command.getCadCadastroIdMotorista();
        this.cadCadastroIdProprietario=command.getCadCadastroIdProprietario();
        this.cadMunId=command.getCadMunId();
        this.capacidadecarga=command.getCapacidadecarga();
        this.chassi=command.getChassi();
        this.combustivel=command.getCombustivel();
        this.cor=command.getCor();
        this.descricaoVeiculo=command.getDescricaoVeiculo();
        this.fatMarcaId=command.getFatMarcaId();
        this.hp=command.getHp();
        this.modelo=command.getModelo();
        this.numeixo=command.getNumeixo();
        this.placa1=command.getPlaca1();
        this.placa2=command.getPlaca2();
        this.placa3=command.getPlaca3();
        this.renavam=command.getRenavam();
        this.seguradora=command.getSeguradora();
        this.tacografoConstantek=command.getTacografoConstantek();
        this.tacografoMarca=command.getTacografoMarca();
        this.tacografoModelo=command.getTacografoModelo();
        this.tacografoNserie=command.getTacografoNserie();
        this.tacografoRedutor=command.getTacografoRedutor();
        this.tipo=command.getTipo();
        this.velocidademaxima=command.getVelocidademaxima();
        this.vigenciafin=command.getVigenciafin();
        this.vigenciaini=command.getVigenciaini();
        this.potencia=command.getPotencia(); 
        this.cilindrada=command.getCilindrada(); 
        this.capacidadeMaximaTracao=command.getCapacidadeMaximaTracao(); 
        this.distanciaEntreEixos=command.getDistanciaEntreEixos();
 
        // The enum fields are copied without falling back to their defaults. A command whose
        // tipoVeiculo is null, for instance, leaves null here rather than AUTOMOVEL.
        this.tipoVeiculo=command.getTipoVeiculo();
        this.especieVeiculo=command.getEspecieVeiculo();
        this.condicaoChassi=command.getCondicaoChassi();
        this.condicao=command.getCondicao();
        this.lotacao=command.getLotacao();
        this.pesoBruto=command.getPesoBruto();
        this.pesoLiquido=command.getPesoLiquido();
        this.tipoOperacao=command.getTipoOperacao();
        
        this.codigoCor=command.getCodigoCor();
        this.descricaoCor=command.getDescricaoCor();
        this.numeroSerie=command.getNumeroSerie();
 
        this.tipoCombustivel=command.getTipoCombustivel();
        this.numeroMotor=command.getNumeroMotor();
        this.tipoPintura=command.getTipoPintura();
        this.codigoMarcaModelo=command.getCodigoMarcaModelo();
        this.corDENATRAN=command.getCorDENATRAN();


        this.restricao=command.getRestricao();
        // Both objects end up sharing the same FatProduto instance; its contents are not copied.
        this.fatProduto=command.getFatProduto();
        this.rntrc=command.getRntrc();
        return this;
    }

    // Creates a vehicle known only by its first plate. Every other field keeps its declared
    // default, and no filial is assigned.
    public CadVeiculo(String placa) {
        this();
        this.placa1=placa;
    }

}
