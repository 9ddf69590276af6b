/*
 * JPA entity for one payment destination of a CadCadastro. It holds bank account data, Pix key
 * data and CNAB 240 options such as launch form, TED/DOC purpose and clearing chamber. Lombok
 * generates the accessors, builder and constructors. A transient JavaFX BooleanProperty mirrors
 * the primary-account flag for binding. merge copies the editable fields from another instance
 * onto this one, and getCadastro builds a display label for the owning record in JSON.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.zalralia.domain.adapter.cnab240.pagamentos.enums.CodigoCamaraCentralizadora;
import com.zalralia.domain.adapter.cnab240.pagamentos.enums.CodigoFinalidadeDOC;
import com.zalralia.domain.adapter.cnab240.pagamentos.enums.CodigoFinalidadeTED;
import com.zalralia.domain.adapter.cnab240.pagamentos.enums.FormaLancamento;
import com.zalralia.domain.adapter.cnab240.pagamentos.enums.TipoConta;
import com.zalralia.domain.adapter.cnab240.pagamentos.enums.TipoPix;
import com.zalralia.domain.padrao.FinancBanco;
import com.zalralia.monads.Try;
import com.zalralia.service.AbstractUUIDClassDomain;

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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "cad_cadastro_pgto")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CadCadastroPagamento extends AbstractUUIDClassDomain  {

    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private  Integer id = 0;
    private String classificacao;
    /**
     * The owner is hidden from JSON, and getCadastro exposes a text label in its place. Deleting
     * the owning row deletes these rows at the database level.
     */
    @JsonIgnore
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    @JoinColumn(name = "cad_cadastro_id")
    private CadCadastro cadCadastro;

    private String cpfCnpj;
    private String chaveAleatoria;
    @Column(name = "email")
    private String email;
    private String telefone;
    @Enumerated(EnumType.STRING)
    private FormaLancamento formaLancamento = FormaLancamento.CREDITO_CONTA_CORRENTE_SALARIO;
    @Enumerated(EnumType.STRING)
    private TipoPix tipoPix = TipoPix.CHAVE_ALEATORIA;
    @Enumerated(EnumType.STRING)
    private CodigoFinalidadeTED finalidadeTED;
    @Enumerated(EnumType.STRING)
    private CodigoFinalidadeDOC codigoFinalidadeDOC;
    private CodigoCamaraCentralizadora camaraCentralizadora ;
    @Enumerated(EnumType.STRING)
    private TipoConta tipoConta = TipoConta.CONTA_CORRENTE;
    @ManyToOne
    private FinancBanco banco;
    private String agencia;
    private String dvAgencia;
    private String contaCorrente;
    private String dvContaCorrente;
    private String codigoFinalidadeComplementar;
    private String avisoFavorecido;
    @Column(columnDefinition = "boolean default false")
    @Getter
    @Setter
    private boolean contaPrincipal = false;
    /**
     * Neither persisted nor serialized; it starts null and is built on demand by the getter below.
     */
    @JsonIgnore
    @Transient
    @Getter
    @Setter
    private BooleanProperty contaPrincipalProperty = null;

    /**
     * Reading this creates the property if needed.
     */
    public boolean isContaPrincipalProperty() {
        return getContaPrincipalProperty().get();
    }

    // Created lazily from contaPrincipal on first access
    public BooleanProperty getContaPrincipalProperty() {
        if (contaPrincipalProperty==null){
            // The property takes contaPrincipal's value only at creation; later writes to either
            // one are not copied to the other.
            contaPrincipalProperty = new SimpleBooleanProperty(ObjectUtils.defaultIfNull(contaPrincipal, false));
        }
        return contaPrincipalProperty;
    }

    @JsonSerialize
    public String getCadastro(){
        // For id 7 and pessoa "Fisica" this gives "7 - <cpf> - <nomeFantasia>"; any other pessoa
        // uses inscricaoFederal. A missing owner or pessoa makes the lambda throw, and Try turns
        // that into "".
        return Try.ofFailable(()-> cadCadastro.getId()+" - "+(cadCadastro.getPessoa().equals("Fisica")? cadCadastro.getCpf(): cadCadastro.getInscricaoFederal())+" - "+cadCadastro.getNomeFantasia()).orElse("");
    }


    public CadCadastroPagamento merge(CadCadastroPagamento command){
        // Every source value, null included, replaces the current one; id and the transient
        // property are not copied.
        this.cadCadastro = command.getCadCadastro();
        // A null or blank classificacao is stored as "0".
        this.classificacao = StringUtils.defaultIfBlank(command.getClassificacao(), "0");
        this.formaLancamento=command.getFormaLancamento();
        this.banco = command.getBanco();
        this.agencia = command.getAgencia();
        this.dvAgencia = command.getDvAgencia();
        this.contaCorrente = command.getContaCorrente();
        this.dvContaCorrente =command.getDvContaCorrente();
        this.tipoPix=command.getTipoPix();
        this.cpfCnpj= command.getCpfCnpj();
        this.chaveAleatoria=command.getChaveAleatoria();
        this.email=command.getEmail();
        this.telefone = command.getTelefone();
        this.finalidadeTED = command.getFinalidadeTED();
        this.codigoFinalidadeDOC = command.getCodigoFinalidadeDOC();
        this.codigoFinalidadeComplementar=command.getCodigoFinalidadeComplementar();
        this.avisoFavorecido=command.getAvisoFavorecido();
        this.camaraCentralizadora = command.getCamaraCentralizadora();
        this.contaPrincipal=command.isContaPrincipal();
        this.tipoConta = command.getTipoConta();

        // Returns this for chaining; persisting the merged entity is left to the caller.
        return this;
    }
}
