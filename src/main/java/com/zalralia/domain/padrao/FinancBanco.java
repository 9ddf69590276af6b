/*
 * JPA entity for a bank record in table padrao.financ_banco, tied to a branch through the
 * inherited filial accessors. Lombok generates its accessors, constructors, builder, toString and
 * equality, and equality leaves out the superclass's fields. Besides its own columns, it takes
 * JSON keys such as "ISPB" and "Nome_Extenso" into public fields. merge copies one instance's
 * state onto another.
 */
package com.zalralia.domain.padrao;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.service.AbstractFilialClassDomain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "financ_banco", schema = "padrao")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
public class FinancBanco extends AbstractFilialClassDomain {
    /**
     * The database assigns the key on insert; the no-arg constructor starts it at 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id = 0;

    private String codigo;

    @Temporal(TemporalType.DATE)
    private java.util.Date dataalteracao;

    @Temporal(TemporalType.DATE)
    private java.util.Date datainclusao;

    private String descricao;

    @Column(name = "digito_verificador")
    private String digitoVerificador;

    private java.sql.Time horaalteracao;

    private java.sql.Time horainclusao;

    @Column(name = "tagbanco")
    private String tagBanco;

    private String usuarioalteracao;

    private String usuarioinclusao;

    @JsonProperty("ISPB")
    public String ispb;

    @JsonProperty("Numero_Codigo")
    public String numeroCodigo;

    @JsonProperty("Participa_da_Compe")
    public String participaDaCompe;

    @JsonProperty("Acesso_Principal")
    public String acessoPrincipal;

    @JsonProperty("Nome_Extenso")
    public String nomeExtenso;

    /**
     * Reads and writes the date as text, so "05/03/2021" becomes 5 March 2021.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
    @JsonProperty("Inicio_da_Operacao")
    public java.util.Date inicioDaOperacao;

    /**
     * Sets only the branch; id stays 0 and every other field stays null.
     */
    public FinancBanco(CadFilial cadFilial) {
        this.setFilial(cadFilial);
    }

    /**
     * Overwrites every field except id with the command's values, nulls included, and returns this
     * so calls can be chained.
     */
    public FinancBanco merge(FinancBanco command) {
        this.dataalteracao = command.getDataalteracao();
        this.codigo = command.getCodigo();
        this.datainclusao = command.getDatainclusao();
        this.descricao = command.getDescricao();
        this.digitoVerificador = command.getDigitoVerificador();
        this.horaalteracao = command.getHoraalteracao();
        this.horainclusao = command.getHorainclusao();
        this.tagBanco = command.getTagBanco();
        this.usuarioalteracao = command.getUsuarioalteracao();
        this.usuarioinclusao = command.getUsuarioinclusao();
        // The branch is replaced too, so merging a command without a branch clears it.
        this.setFilial(command.getFilial());
        this.ispb = command.getIspb();
        this.numeroCodigo = command.getNumeroCodigo();
        this.participaDaCompe = command.getParticipaDaCompe();
        this.acessoPrincipal = command.getAcessoPrincipal();
        this.nomeExtenso = command.getNomeExtenso();
        this.inicioDaOperacao = command.getInicioDaOperacao();
        return this;
    }
}
