/*
 * JPA entity for the usuario table in the padrao schema. It holds a login name, a password string,
 * many nullable Boolean flags, several always-set boolean flags, audit dates and times, and
 * many-to-one links to CadCadastro, FinancCc, CadFilial and FatTransacao. Lombok generates the
 * accessors, builder and constructors. The hand-written isX methods read each nullable flag as
 * false when it is null, and two JavaFX BooleanProperty views are built from stored flags on first
 * use for UI binding. merge overwrites this instance with the persisted fields of another instance
 * and returns this.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.CustomDateDeserializer;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.empresa.FinancCc;
import com.zalralia.service.AbstractUUIDClassDomain;
import com.zalralia.utils.DataTypes;

import java.sql.Time;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ForeignKey;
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

import org.apache.commons.lang3.ObjectUtils;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@EqualsAndHashCode(callSuper = false)
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Entity
@Table(name = "usuario", schema = "padrao")
public class Usuario extends AbstractUUIDClassDomain {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY means the database assigns the key on insert. The 0 is only the value a
     * no-arg-constructed instance holds before then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;

    /**
     * When the schema is generated from these mappings, this adds a unique constraint, so a second
     * row with the same usuario fails on insert.
     */
    @Column(unique = true)
    private String usuario;

    /**
     * Wrapper flags like this one can be null when the column is null. The generated getAlterar
     * returns that raw null, while isAlterar further down returns false for it.
     */
    private Boolean alterar;
    @Column(name = "alterar_docto_emitido")
    private Boolean alterarDoctoEmitido;
    @Column(name = "alterar_parcela_docto_emitido")
    private Boolean alterarParcelaDoctoEmitido;
    @Column
    private Boolean bfactoring;
    private Boolean bfaturamento;
    private Boolean bfinanceiro;
    private Boolean bgrafico;
    private Boolean blctoframe;
    private Boolean blctonfceframe;
    private Boolean bos;
    private Boolean bprincipal;
    private Boolean butils;

    /**
     * NotFoundAction.IGNORE makes a cad_cadastro_id that matches no row load as a null cadastro
     * instead of raising an error. The same rule applies to ccPadrao, cadFilial and
     * transacaoMobile.
     */
    @ManyToOne()
    @JoinColumn(name = "cad_cadastro_id", foreignKey = @ForeignKey(name = "none"))
    @NotFound(action = NotFoundAction.IGNORE)
    private CadCadastro cadastro;

    private Boolean consultar;
    private Boolean copiar;
    /**
     * TemporalType.DATE keeps only the date part in the column, so the hours, minutes and seconds
     * in the JSON pattern are not kept across a save and reload. The clock times live in the
     * separate Time fields.
     */
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @Temporal(TemporalType.DATE)
    private Date dataalteracao;
    @Temporal(TemporalType.DATE)
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date datainclusao;
    @Temporal(TemporalType.DATE)
    @JsonDeserialize(using = CustomDateDeserializer.class)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    private Date datanasc;
    private Boolean desativado;
    /**
     * The column default fills rows that exist when the column is added through DDL. The field
     * initializer covers instances created in Java with new.
     */
    @Column(columnDefinition = "boolean default false")
    private boolean emailConfirmado = false;

    private String email;
    private Boolean excluir;
    @Column(name = "excluir_docto_emitido")
    private Boolean excluirDoctoEmitido;

    /**
     * The column name is given explicitly, so it does not depend on how the naming strategy would
     * turn excluirDoctoStatus539 into a column name.
     */
    @DataTypes.CheckBox
    @Column(name = "excluir_docto_status_539", columnDefinition = "boolean default false")
    private boolean excluirDoctoStatus539 = false;

    @DataTypes.CheckBox
    @Column(columnDefinition = "boolean default true")
    private boolean alterarDataEmissaoDocto = true;

    @DataTypes.CheckBox
    @Column(columnDefinition = "boolean default true")
    private boolean editarProduto = true;

    @DataTypes.CheckBox
    @Column(columnDefinition = "boolean default true")
    private boolean editarCadastro = true;

    @Column(name = "excluir_parcela_docto_emitido")
    private Boolean excluirParcelaDoctoEmitido;

    @Column(name = "autoriza_lcto")
    private Boolean autorizaLcto;

    /**
     * Time values kept next to the date-only dataalteracao and datainclusao, so together each pair
     * gives a full timestamp.
     */
    private Time horaalteracao;
    private Time horainclusao;
    private String impressora;
    private Boolean inserir;
    private Boolean instanciarnovasvendas;
    private String nome;
    private Boolean referenciar;
    private Boolean rule;
    private Boolean visualizarRelatoriosPDF;
    private String senha;
    @Column(name = "superusuario")
    private Boolean superUsuario;
    private String tipo;
    private Boolean trigger;
    private String usuarioalteracao;
    private String usuarioinclusao;

    /**
     * TEXT columns have no length limit. The string is stored and merged as-is, and nothing in
     * this class parses it.
     */
    @Column(columnDefinition = "TEXT")
    private String transacoesHabilitadas;

    @Column(columnDefinition = "TEXT")
    private String condPgsHabilitadas;

    @ManyToOne()
    @JoinColumn(name = "financ_cc_id", foreignKey = @ForeignKey(name = "none"))
    @NotFound(action = NotFoundAction.IGNORE)
    private FinancCc ccPadrao;

    @ManyToOne()
    @JoinColumn(name = "cad_filial_id", foreignKey = @ForeignKey(name = "none"))
    @NotFound(action = NotFoundAction.IGNORE)
    private CadFilial cadFilial;

    private Boolean aniversPeloCadastro;
    private Boolean aniversPeloContato;
    private Integer diasAniversariantes;

    @ManyToOne()
    @JoinColumn(name = "transacao_mobile_id", foreignKey = @ForeignKey(name = "none"))
    @NotFound(action = NotFoundAction.IGNORE)
    private FatTransacao transacaoMobile;

    @Column(columnDefinition = "TEXT")
    private String empresaHabilitadas;


    @Column(columnDefinition = "TEXT")
    private String urlImage;


    @DataTypes.CheckBox
    @Column(columnDefinition = "boolean default false")
    private boolean filtraCadastroPorVendedor = false;


    @DataTypes.CheckBox
    @Column(columnDefinition = "boolean default true")
    private boolean alterarLctoGeradoMovto = true;

    @Column(columnDefinition = "boolean default false")
    private boolean mfa = false;


    /**
     * Returns the property's current value, not the desativado field. The two can differ after a
     * UI edit to the property or after setDesativado, because neither side updates the other.
     */
    public boolean isDesativadoProperty() {
        return getDesativadoProperty().get();
    }


    // Property is created lazily from the persisted value on first access
    public BooleanProperty getDesativadoProperty() {
        // The property is built only once. Example: with desativado null, the first call creates a
        // property holding false. A later setDesativado(true) or merge leaves that property at
        // false, and toggling the property never writes back to desativado.
        if (desativadoProperty == null)
            desativadoProperty = new SimpleBooleanProperty(ObjectUtils.defaultIfNull(desativado, false));
        return desativadoProperty;
    }

    /**
     * Same rule as isDesativadoProperty: this reads the property, which can drift from
     * visualizarRelatoriosPDF once the property exists.
     */
    public boolean isVisualizarRelatoriosPDFProperty() {
        return getVisualizarRelatoriosPDFProperty().get();
    }

    public BooleanProperty getVisualizarRelatoriosPDFProperty() {
        if (visualizarRelatoriosPDFProperty == null)
            visualizarRelatoriosPDFProperty = new SimpleBooleanProperty(ObjectUtils.defaultIfNull(visualizarRelatoriosPDF, false));
        return visualizarRelatoriosPDFProperty;
    }

    /**
     * Transient keeps these fields out of the table, JsonIgnore keeps them out of JSON, and the
     * Exclude keeps them out of equals and hashCode. Because of this, two entities with the same
     * data compare equal whether or not their properties have been created yet.
     */
    @JsonIgnore
    @Transient
    @EqualsAndHashCode.Exclude
    private BooleanProperty desativadoProperty=null;
    @JsonIgnore
    @Transient
    @EqualsAndHashCode.Exclude
    private BooleanProperty visualizarRelatoriosPDFProperty=null;

    /**
     * The return type is the Boolean wrapper, but the result is never null. A null field reads as
     * false.
     */
    public Boolean isAlterar() {
        return ObjectUtils.defaultIfNull(alterar, false);
    }

    public Boolean isAlterarDoctoEmitido() {
        return ObjectUtils.defaultIfNull(alterarDoctoEmitido, false);
    }

    public Boolean isAlterarParcelaDoctoEmitido() {
        return ObjectUtils.defaultIfNull(alterarParcelaDoctoEmitido, false);
    }

    public Boolean isBfactoring() {
        return ObjectUtils.defaultIfNull(bfactoring, false);
    }

    public Boolean isBfaturamento() {
        return ObjectUtils.defaultIfNull(bfaturamento, false);
    }

    public Boolean isBfinanceiro() {
        return ObjectUtils.defaultIfNull(bfinanceiro, false);
    }

    public Boolean isBgrafico() {
        return ObjectUtils.defaultIfNull(bgrafico, false);
    }

    public Boolean isBlctoframe() {
        return ObjectUtils.defaultIfNull(blctoframe, false);
    }

    public Boolean isBlctonfceframe() {
        return ObjectUtils.defaultIfNull(blctonfceframe, false);
    }

    public Boolean isBos() {
        return ObjectUtils.defaultIfNull(bos, false);
    }

    public Boolean isBprincipal() {
        return ObjectUtils.defaultIfNull(bprincipal, false);
    }

    public Boolean isButils() {
        return ObjectUtils.defaultIfNull(butils, false);
    }

    public Boolean isConsultar() {
        return ObjectUtils.defaultIfNull(consultar, false);
    }

    public Boolean isCopiar() {
        return ObjectUtils.defaultIfNull(copiar, false);
    }

    public Boolean isDesativado() {
        return ObjectUtils.defaultIfNull(desativado, false);
    }

    public Boolean isExcluir() {
        return ObjectUtils.defaultIfNull(excluir, false);
    }

    public Boolean isExcluirDoctoEmitido() {
        return ObjectUtils.defaultIfNull(excluirDoctoEmitido, false);
    }

    public Boolean isVisualizarRelatoriosPDF() {
        return ObjectUtils.defaultIfNull(visualizarRelatoriosPDF, false);
    }

    public Boolean isExcluirParcelaDoctoEmitido() {
        return ObjectUtils.defaultIfNull(excluirParcelaDoctoEmitido, false);
    }

    public Boolean isAutorizaLcto() {
        return ObjectUtils.defaultIfNull(autorizaLcto, false);
    }

    public Boolean isInserir() {
        return ObjectUtils.defaultIfNull(inserir, false);
    }

    public Boolean isInstanciarnovasvendas() {
        return ObjectUtils.defaultIfNull(instanciarnovasvendas, false);
    }

    public Boolean isReferenciar() {
        return ObjectUtils.defaultIfNull(referenciar, false);
    }

    public Boolean isRule() {
        return ObjectUtils.defaultIfNull(rule, false);
    }

    /**
     * This goes through the generated getSuperUsuario instead of the field, which yields the same
     * value because that getter returns the field unchanged.
     */
    public Boolean isSuperUsuario() {
        return ObjectUtils.defaultIfNull(this.getSuperUsuario(), false);
    }

    public Boolean isTrigger() {
        return ObjectUtils.defaultIfNull(trigger, false);
    }

    public Boolean isAniversPeloCadastro() {
        return ObjectUtils.defaultIfNull(aniversPeloCadastro, false);
    }

    public Boolean isAniversPeloContato() {
        return ObjectUtils.defaultIfNull(aniversPeloContato, false);
    }

    /**
     * Hand-written, so Lombok does not generate this getter. Every reader, including merge, gets 0
     * instead of null when the column is null.
     */
    public Integer getDiasAniversariantes() {
        return ObjectUtils.defaultIfNull(diasAniversariantes, 0);
    }

    /**
     * Stores null as given. The 0 default is applied only when the value is read.
     */
    public void setDiasAniversariantes(Integer diasAniversariantes) {
        this.diasAniversariantes = diasAniversariantes;
    }


    public Usuario merge(Usuario command) {
        this.setUsuario(command.getUsuario());
        this.setAlterar(command.getAlterar());
        this.setAlterarDoctoEmitido(command.getAlterarDoctoEmitido());
        this.setAlterarParcelaDoctoEmitido(command.getAlterarParcelaDoctoEmitido());
        this.setBfactoring(command.getBfactoring());
        this.setBfaturamento(command.getBfaturamento());
        this.setBfinanceiro(command.getBfinanceiro());
        this.setBgrafico(command.getBgrafico());
        this.setBlctoframe(command.getBlctoframe());
        this.setBlctonfceframe(command.getBlctonfceframe());
        this.setBos(command.getBos());
        this.setBprincipal(command.getBprincipal());
        this.setButils(command.getButils());
        this.setCadastro(command.getCadastro());
        this.setConsultar(command.getConsultar());
        this.setCopiar(command.getCopiar());
        this.setDataalteracao(command.getDataalteracao());
        this.setDatainclusao(command.getDatainclusao());
        this.setDatanasc(command.getDatanasc());
        this.setDesativado(command.getDesativado());
        this.setEmail(command.getEmail());
        this.setExcluir(command.getExcluir());
        this.setExcluirDoctoEmitido(command.getExcluirDoctoEmitido());
        this.setExcluirParcelaDoctoEmitido(command.getExcluirParcelaDoctoEmitido());
        this.setAutorizaLcto(command.getAutorizaLcto());
        this.setHoraalteracao(command.getHoraalteracao());
        this.setHorainclusao(command.getHorainclusao());
        this.setImpressora(command.getImpressora());
        this.setInserir(command.getInserir());
        this.setInstanciarnovasvendas(command.getInstanciarnovasvendas());
        this.setNome(command.getNome());
        this.setReferenciar(command.getReferenciar());
        this.setRule(command.getRule());
        // The password string is copied verbatim, so a command without one leaves this instance
        // with a null senha.
        this.setSenha(command.getSenha());
        this.setSuperUsuario(command.getSuperUsuario());
        this.setTipo(command.getTipo());
        this.setTrigger(command.getTrigger());
        this.setUsuarioalteracao(command.getUsuarioalteracao());
        this.setUsuarioinclusao(command.getUsuarioinclusao());
        this.setTransacoesHabilitadas(command.getTransacoesHabilitadas());
        this.setCondPgsHabilitadas(command.getCondPgsHabilitadas());
        this.setVisualizarRelatoriosPDF(command.getVisualizarRelatoriosPDF());
        this.setCcPadrao(command.getCcPadrao());
        this.setCadFilial(command.getCadFilial());
        this.setAniversPeloCadastro(command.isAniversPeloCadastro());
        this.setAniversPeloContato(command.isAniversPeloContato());
        this.setTransacaoMobile(command.getTransacaoMobile());
        this.setDiasAniversariantes(command.getDiasAniversariantes());
        this.setEmpresaHabilitadas(command.getEmpresaHabilitadas());
        this.setUrlImage(command.getUrlImage());
        // The primitive booleans from here on can never be null, so the command's value, including
        // the defaults of a fresh instance, always overwrites the target.
        this.setEmailConfirmado(command.isEmailConfirmado());
        this.setFiltraCadastroPorVendedor(command.isFiltraCadastroPorVendedor());
        this.setAlterarDataEmissaoDocto(command.isAlterarDataEmissaoDocto());
        this.setAlterarLctoGeradoMovto(command.isAlterarLctoGeradoMovto());
        this.setExcluirDoctoStatus539(command.isExcluirDoctoStatus539());
        this.setEditarCadastro(command.isEditarCadastro());
        this.setEditarProduto(command.isEditarProduto());
        this.setMfa(command.isMfa());


        // Returning this lets a caller merge and then save or chain in one expression.
        return this;
    }


}
