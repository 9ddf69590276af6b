package com.zalralia.domain.empresa;

import com.fincatto.documentofiscal.nfe400.classes.NFNotaMotivoDesoneracaoICMS;
import com.zalralia.service.AbstractFilialClassDomain;
import java.math.BigDecimal;
import java.sql.Time;
import java.time.LocalTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * The single-column index serves lookups of all items of one fat_docto_c_controle. The composite
 * index serves lookups of one product within that document, and its leading column is the same
 * controle.
 */
@Entity
@Table(name = "fat_docto_i"
        , indexes = {
                @Index(name = "fat_docto_i_index_controle_docto_c", columnList = "fat_docto_c_controle"),
                @Index(name = "fat_docto_i_index_controle_produto", columnList = "fat_docto_c_controle,fat_produto_id")
        }
        )
public class FatDoctoI extends AbstractFilialClassDomain {

	@Column(name="fat_transacao_id")
	private Integer fatTransacaoId;

	// This field starts as null, not false.
	@Column(name="flag_entregue")
	private Boolean flagEntregue;

	@Column(name="flag_separado")
	private Boolean flagSeparado;

	// Unlike the other funrural amounts, this base has no default and stays null until it is set.
	@Column(name="funrural_basecalculo")
	private BigDecimal funruralBasecalculo;

	@Column(name="funrural_digitacaomanual")
	private Boolean funruralDigitacaomanual;

    // New items start at zero rather than null, so sums over a freshly created item do not need a
    // null check. The value new BigDecimal(0) has scale 0, so equals() against 0.00 is false;
    // compare amounts with compareTo() instead.
    @Column(name="funrural_isentos")
    private BigDecimal funruralIsentos = new BigDecimal(0);

    @Column(name="funrural_outros")
    private BigDecimal funruralOutros = new BigDecimal(0);

    @Column(name="funrural_perc")
    private BigDecimal funruralPerc = new BigDecimal(0);

    @Column(name="funrural_valor")
    private BigDecimal funruralValor = new BigDecimal(0);

	// Without @Column this field maps under the JPA default to a column of the same name. It has
	// no default value, so it stays null until it is set.
	private Time horaalteracao;

	// The time is taken once, when the object is constructed, from the JVM's default time zone.
	// Time.valueOf(LocalTime) drops the fraction of a second, so 10:15:30.750 is stored as
	// 10:15:30. For a row read from the database, the stored value replaces this construction-time
	// value.
	private Time horainclusao = Time.valueOf(LocalTime.now());

	// The scale only shapes the column definition when the schema is generated. A value set in
	// Java is not rounded, so 12.345 stays 12.345 in memory until the database applies its own
	// column type.
	@Column(name="icms_basecalculo", scale = 2)
	private BigDecimal icmsBasecalculo;

	// This field has its own column and is independent of icmsBasecalculo. Setting one never
	// changes the other.
	@Column(name="icms_basecalculo_2", scale = 2)
	private BigDecimal icmsBasecalculo2;

	@Column(name="icms_classorigem")
	private String icmsClassorigem;

	@Column(name="icms_classtrib")
	private String icmsClasstrib;

	// This is a Boolean wrapper, so it has three states: true, false and null on a new entity. A
	// check that unboxes it will throw on null. The same applies to the other digitacaomanual and
	// flag fields.
	@Column(name="icms_digitacaomanual")
	private Boolean icmsDigitacaomanual;

    // This field has no scale attribute while icmsOutros below has scale 2, so the two columns can
    // come out with different definitions when the schema is generated.
    @Column(name="icms_isentos")
    private BigDecimal icmsIsentos = new BigDecimal(0);

    @Column(name="icms_outros", scale = 2)
    private BigDecimal icmsOutros = new BigDecimal(0);
    @Column(name="icms_pdiferimento", scale = 2)
    private BigDecimal icmsPdiferimento = new BigDecimal(0);

    @Column(name="icms_pdiferimentoparcial", scale = 2)
    private BigDecimal icmsPdiferimentoparcial = new BigDecimal(0);

    @Column(name="icms_perc", scale = 2)
    private BigDecimal icmsPerc = new BigDecimal(0);

    @Column(name="icms_preducao", scale = 2)
    private BigDecimal icmsPreducao = new BigDecimal(0);

	@Column(name="icms_ricms")
	private String icmsRicms;

    // The substitution amounts default to zero, so an item without substitution carries zeros
    // rather than nulls. They are declared without a scale.
    @Column(name="icms_subst_aliq_dest")
    private BigDecimal icmsSubstAliqDest = new BigDecimal(0);

    @Column(name="icms_subst_aliq_prop")
    private BigDecimal icmsSubstAliqProp = new BigDecimal(0);

    @Column(name="icms_subst_basecalculo")
    private BigDecimal icmsSubstBasecalculo = new BigDecimal(0);

    @Column(name="icms_subst_mva")
    private BigDecimal icmsSubstMva = new BigDecimal(0);

    @Column(name="icms_subst_perc")
    private BigDecimal icmsSubstPerc = new BigDecimal(0);

    @Column(name="icms_subst_valor")
    private BigDecimal icmsSubstValor = new BigDecimal(0);

    @Column(name="icms_subst_perc_reducao")
    private BigDecimal icmsSubstPercReducao = new BigDecimal(0);

    // Both diferimento amounts default to zero and carry scale 2 in the generated column
    // definition.
    @Column(name="icms_diferimento_valor", scale = 2)
    private BigDecimal icmsDiferimentoValor = new BigDecimal(0);

    @Column(name="icms_diferimento_operacao", scale = 2)
    private BigDecimal icmsDiferimentoOperacao = new BigDecimal(0);

    // This is a fluent setter holder for item values. Every method stores its argument unchecked
    // and returns this same builder, so calls can be chained in any order.
    public static class FatDoctoIBuilder {
        /**
         * Builder fields carry no defaults. A field never set here stays null, unlike the zero
         * amounts and the current-time horainclusao set on the entity's own fields.
         */
        private Integer fatTransacaoId;
        private Boolean flagEntregue;
        private Boolean flagSeparado;
        private BigDecimal funruralBasecalculo;
        private Boolean funruralDigitacaomanual;
        private BigDecimal funruralIsentos;
        private BigDecimal funruralOutros;
        private BigDecimal funruralPerc;
        private BigDecimal funruralValor;
        private Time horaalteracao;
        private Time horainclusao;
        private BigDecimal icmsBasecalculo;
        private BigDecimal icmsBasecalculo2;
        private String icmsClassorigem;
        private String icmsClasstrib;
        private Boolean icmsDigitacaomanual;
        private BigDecimal icmsIsentos;
        private BigDecimal icmsOutros;
        private BigDecimal icmsPdiferimento;
        private BigDecimal icmsDiferimentoValor;
        private BigDecimal icmsDiferimentoOperacao;
        private BigDecimal icmsPdiferimentoparcial;
        private BigDecimal icmsPerc;
        private BigDecimal icmsPreducao;
        private String icmsRicms;
        private BigDecimal icmsSubstAliqDest;
        private BigDecimal icmsSubstAliqProp;
        private BigDecimal icmsSubstBasecalculo;
        private BigDecimal icmsSubstMva;
        private BigDecimal icmsSubstPerc;
        private BigDecimal icmsSubstValor;
        private BigDecimal icmsSubstPercReducao;
        private BigDecimal icmsValor;
        private BigDecimal icmsDesonValor;

        /**
         * A repeated call overwrites the earlier value, so the last call wins. Null is accepted
         * and stored as is.
         */
        public FatDoctoIBuilder fatTransacaoId(Integer fatTransacaoId) {
            this.fatTransacaoId = fatTransacaoId;
            return this;
        }

        public FatDoctoIBuilder flagEntregue(Boolean flagEntregue) {
            this.flagEntregue = flagEntregue;
            return this;
        }

        public FatDoctoIBuilder flagSeparado(Boolean flagSeparado) {
            this.flagSeparado = flagSeparado;
            return this;
        }

        public FatDoctoIBuilder funruralBasecalculo(BigDecimal funruralBasecalculo) {
            this.funruralBasecalculo = funruralBasecalculo;
            return this;
        }

        public FatDoctoIBuilder funruralDigitacaomanual(Boolean funruralDigitacaomanual) {
            this.funruralDigitacaomanual = funruralDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder funruralIsentos(BigDecimal funruralIsentos) {
            this.funruralIsentos = funruralIsentos;
            return this;
        }

        public FatDoctoIBuilder funruralOutros(BigDecimal funruralOutros) {
            this.funruralOutros = funruralOutros;
            return this;
        }

        public FatDoctoIBuilder funruralPerc(BigDecimal funruralPerc) {
            this.funruralPerc = funruralPerc;
            return this;
        }

        public FatDoctoIBuilder funruralValor(BigDecimal funruralValor) {
            this.funruralValor = funruralValor;
            return this;
        }

        public FatDoctoIBuilder horaalteracao(Time horaalteracao) {
            this.horaalteracao = horaalteracao;
            return this;
        }

        /**
         * If this is not called, the builder holds null here, not the current time that a new
         * entity gets by default.
         */
        public FatDoctoIBuilder horainclusao(Time horainclusao) {
            this.horainclusao = horainclusao;
            return this;
        }

        public FatDoctoIBuilder icmsBasecalculo(BigDecimal icmsBasecalculo) {
            this.icmsBasecalculo = icmsBasecalculo;
            return this;
        }

        public FatDoctoIBuilder icmsBasecalculo2(BigDecimal icmsBasecalculo2) {
            this.icmsBasecalculo2 = icmsBasecalculo2;
            return this;
        }

        public FatDoctoIBuilder icmsClassorigem(String icmsClassorigem) {
            this.icmsClassorigem = icmsClassorigem;
            return this;
        }

        public FatDoctoIBuilder icmsClasstrib(String icmsClasstrib) {
            this.icmsClasstrib = icmsClasstrib;
            return this;
        }

        public FatDoctoIBuilder icmsDigitacaomanual(Boolean icmsDigitacaomanual) {
            this.icmsDigitacaomanual = icmsDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder icmsIsentos(BigDecimal icmsIsentos) {
            this.icmsIsentos = icmsIsentos;
            return this;
        }

        public FatDoctoIBuilder icmsOutros(BigDecimal icmsOutros) {
            this.icmsOutros = icmsOutros;
            return this;
        }

        public FatDoctoIBuilder icmsPdiferimento(BigDecimal icmsPdiferimento) {
            this.icmsPdiferimento = icmsPdiferimento;
            return this;
        }

        public FatDoctoIBuilder icmsDiferimentoValor(BigDecimal icmsDiferimentoValor) {
            this.icmsDiferimentoValor = icmsDiferimentoValor;
            return this;
        }

        public FatDoctoIBuilder icmsDiferimentoOperacao(BigDecimal icmsDiferimentoOperacao) {
            this.icmsDiferimentoOperacao = icmsDiferimentoOperacao;
            return this;
        }

        public FatDoctoIBuilder icmsPdiferimentoparcial(BigDecimal icmsPdiferimentoparcial) {
            this.icmsPdiferimentoparcial = icmsPdiferimentoparcial;
            return this;
        }

        public FatDoctoIBuilder icmsPerc(BigDecimal icmsPerc) {
            this.icmsPerc = icmsPerc;
            return this;
        }

        public FatDoctoIBuilder icmsPreducao(BigDecimal icmsPreducao) {
            this.icmsPreducao = icmsPreducao;
            return this;
        }

        public FatDoctoIBuilder icmsRicms(String icmsRicms) {
            this.icmsRicms = icmsRicms;
            return this;
        }

        public FatDoctoIBuilder icmsSubstAliqDest(BigDecimal icmsSubstAliqDest) {
            this.icmsSubstAliqDest = icmsSubstAliqDest;
            return this;
        }

        public FatDoctoIBuilder icmsSubstAliqProp(BigDecimal icmsSubstAliqProp) {
            this.icmsSubstAliqProp = icmsSubstAliqProp;
            return this;
        }

        public FatDoctoIBuilder icmsSubstBasecalculo(BigDecimal icmsSubstBasecalculo) {
            this.icmsSubstBasecalculo = icmsSubstBasecalculo;
            return this;
        }

        public FatDoctoIBuilder icmsSubstMva(BigDecimal icmsSubstMva) {
            this.icmsSubstMva = icmsSubstMva;
            return this;
        }

        public FatDoctoIBuilder icmsSubstPerc(BigDecimal icmsSubstPerc) {
            this.icmsSubstPerc = icmsSubstPerc;
            return this;
        }

        public FatDoctoIBuilder icmsSubstValor(BigDecimal icmsSubstValor) {
            this.icmsSubstValor = icmsSubstValor;
            return this;
        }

        public FatDoctoIBuilder icmsSubstPercReducao(BigDecimal icmsSubstPercReducao) {
            this.icmsSubstPercReducao = icmsSubstPercReducao;
            return this;
        }

        /**
         * This setter and icmsDesonValor follow the same pattern as the other setters: store and
         * return this.
         */
        public FatDoctoIBuilder icmsValor(BigDecimal icmsValor) {
            this.icmsValor = icmsValor;
            return this;
        }

        public FatDoctoIBuilder icmsDesonValor(BigDecimal icmsDesonValor) {
            this.icmsDesonValor = icmsDesonValor;
            return this;
        }

        /**
         * The parameter is typed to the library enum, so only one of its constants or null can be
         * passed.
         */
        public FatDoctoIBuilder icmsMotDes(NFNotaMotivoDesoneracaoICMS icmsMotDes) {
            this.icmsMotDes = icmsMotDes;
            return this;
        }

        public FatDoctoIBuilder ipiBasecalculo(BigDecimal ipiBasecalculo) {
            this.ipiBasecalculo = ipiBasecalculo;
            return this;
        }

        public FatDoctoIBuilder ipiDigitacaomanual(Boolean ipiDigitacaomanual) {
            this.ipiDigitacaomanual = ipiDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder ipiIsentos(BigDecimal ipiIsentos) {
            this.ipiIsentos = ipiIsentos;
            return this;
        }

        public FatDoctoIBuilder ipiOutros(BigDecimal ipiOutros) {
            this.ipiOutros = ipiOutros;
            return this;
        }

        public FatDoctoIBuilder ipiPercentual(BigDecimal ipiPercentual) {
            this.ipiPercentual = ipiPercentual;
            return this;
        }

        public FatDoctoIBuilder ipiValor(BigDecimal ipiValor) {
            this.ipiValor = ipiValor;
            return this;
        }

        public FatDoctoIBuilder irfBasecalculo(BigDecimal irfBasecalculo) {
            this.irfBasecalculo = irfBasecalculo;
            return this;
        }

        public FatDoctoIBuilder irfDigitacaomanual(Boolean irfDigitacaomanual) {
            this.irfDigitacaomanual = irfDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder irfIsentos(BigDecimal irfIsentos) {
            this.irfIsentos = irfIsentos;
            return this;
        }

        public FatDoctoIBuilder irfOutros(BigDecimal irfOutros) {
            this.irfOutros = irfOutros;
            return this;
        }

        public FatDoctoIBuilder irfPerc(BigDecimal irfPerc) {
            this.irfPerc = irfPerc;
            return this;
        }

        public FatDoctoIBuilder irfValor(BigDecimal irfValor) {
            this.irfValor = irfValor;
            return this;
        }

        public FatDoctoIBuilder issBasecalculo(BigDecimal issBasecalculo) {
            this.issBasecalculo = issBasecalculo;
            return this;
        }

        public FatDoctoIBuilder issDigitacaomanual(Boolean issDigitacaomanual) {
            this.issDigitacaomanual = issDigitacaomanual;
            return this;
        }

        public FatDoctoIBuilder issIsentos(BigDecimal issIsentos) {
            this.issIsentos = issIsentos;
            return this;
        }

        public FatDoctoIBuilder issOutros(BigDecimal issOutros) {
            this.issOutros = issOutros;
            return this;
        }

        public FatDoctoIBuilder issPerc(BigDecimal issPerc) {
            this.issPerc = issPerc;
            return this;
        }

        public FatDoctoIBuilder issValor(BigDecimal issValor) {
            this.issValor = issValor;
            return this;
        }

        public FatDoctoIBuilder natoperaId(String natoperaId) {
            this.natoperaId = natoperaId;
            return this;
        }

        public FatDoctoIBuilder ncmAliq(BigDecimal ncmAliq) {
            this.ncmAliq = ncmAliq;
            return this;
        }

        public FatDoctoIBuilder ncmVlimposto(BigDecimal ncmVlimposto) {
            this.ncmVlimposto = ncmVlimposto;
            return this;
        }

        public FatDoctoIBuilder nfeChnfe(String nfeChnfe) {
            this.nfeChnfe = nfeChnfe;
            return this;
        }

        /**
         * The order number is held as a Long while its item number is an Integer, so the two take
         * different wrapper types.
         */
        public FatDoctoIBuilder nfePedidocompra(Long nfePedidocompra) {
            this.nfePedidocompra = nfePedidocompra;
            return this;
        }

        public FatDoctoIBuilder nfePedidocompraItem(Integer nfePedidocompraItem) {
            this.nfePedidocompraItem = nfePedidocompraItem;
            return this;
        }

        public FatDoctoIBuilder numeroDocto(Long numeroDocto) {
            this.numeroDocto = numeroDocto;
            return this;
        }

        public FatDoctoIBuilder ordemdigitacao(Integer ordemdigitacao) {
            this.ordemdigitacao = ordemdigitacao;
            return this;
        }

        public FatDoctoIBuilder outrasdespesas(BigDecimal outrasdespesas) {
            this.outrasdespesas = outrasdespesas;
            return this;
        }

        public FatDoctoIBuilder pisBasecalculo(BigDecimal pisBasecalculo) {
            this.pisBasecalculo = pisBasecalculo;
            return this;
        }

        public FatDoctoIBuilder pisIsentos(BigDecimal pisIsentos) {
            this.pisIsentos = pisIsentos;
            return this;
        }

        public FatDoctoIBuilder pisOutros(BigDecimal pisOutros) {
            this.pisOutros = pisOutros;
            return this;
        }

        public FatDoctoIBuilder pisPerc(BigDecimal pisPerc) {
            this.pisPerc = pisPerc;
            return this;
        }

        public FatDoctoIBuilder pisValor(BigDecimal pisValor) {
            this.pisValor = pisValor;
            return this;
        }

        /**
         * Each of qtde, qtde2 and qtde3 is stored separately, and none is derived from another
         * here.
         */
        public FatDoctoIBuilder qtde(BigDecimal qtde) {
            this.qtde = qtde;
            return this;
        }

        public FatDoctoIBuilder qtde2(BigDecimal qtde2) {
            this.qtde2 = qtde2;
            return this;
        }

        public FatDoctoIBuilder qtde3(BigDecimal qtde3) {
            this.qtde3 = qtde3;
            return this;
        }

        public FatDoctoIBuilder seqInclusao(Long seqInclusao) {
            this.seqInclusao = seqInclusao;
            return this;
        }

        public FatDoctoIBuilder serieId(String serieId) {
            this.serieId = serieId;
            return this;
        }

        public FatDoctoIBuilder seriedoctoCodigo(String seriedoctoCodigo) {
            this.seriedoctoCodigo = seriedoctoCodigo;
            return this;
        }

        public FatDoctoIBuilder seriedoctoId(Integer seriedoctoId) {
            this.seriedoctoId = seriedoctoId;
            return this;
        }

        public FatDoctoIBuilder tabcfopId(String tabcfopId) {
            this.tabcfopId = tabcfopId;
            return this;
        }

        public FatDoctoIBuilder usuarioalteracao(String usuarioalteracao) {
            this.usuarioalteracao = usuarioalteracao;
            return this;
        }

        public FatDoctoIBuilder usuarioinclusao(String usuarioinclusao) {
            this.usuarioinclusao = usuarioinclusao;
            return this;
        }

        /**
         * Each total and unit value is stored as given. No total is computed here from qtde and
         * valorUnitario.
         */
        public FatDoctoIBuilder valorTotal(BigDecimal valorTotal) {
            this.valorTotal = valorTotal;
            return this;
        }

        public FatDoctoIBuilder valorTotalLiquido(BigDecimal valorTotalLiquido) {
            this.valorTotalLiquido = valorTotalLiquido;
            return this;
        }

        public FatDoctoIBuilder valorUnitario(BigDecimal valorUnitario) {
            this.valorUnitario = valorUnitario;
            return this;
        }

        public FatDoctoIBuilder valorUnitarioLiquido(BigDecimal valorUnitarioLiquido) {
            this.valorUnitarioLiquido = valorUnitarioLiquido;
            return this;
        }

        public FatDoctoIBuilder valorUnitarioRateio(BigDecimal valorUnitarioRateio) {
            this.valorUnitarioRateio = valorUnitarioRateio;
            return this;
        }

        public FatDoctoIBuilder valorTotalRateio(BigDecimal valorTotalRateio) {
            this.valorTotalRateio = valorTotalRateio;
            return this;
        }

        public FatDoctoIBuilder conferido(BigDecimal conferido) {
            this.conferido = conferido;
            return this;
        }

        public FatDoctoIBuilder fcpBaseCalculo(BigDecimal fcpBaseCalculo) {
            this.fcpBaseCalculo = fcpBaseCalculo;
            return this;
        }

        public FatDoctoIBuilder fcpValor(BigDecimal fcpValor) {
            this.fcpValor = fcpValor;
            return this;
        }

        public FatDoctoIBuilder fcpSubstBaseCalculo(BigDecimal fcpSubstBaseCalculo) {
            this.fcpSubstBaseCalculo = fcpSubstBaseCalculo;
            return this;
        }

        public FatDoctoIBuilder fcpSubstValor(BigDecimal fcpSubstValor) {
            this.fcpSubstValor = fcpSubstValor;
            return this;
        }
    }
}
