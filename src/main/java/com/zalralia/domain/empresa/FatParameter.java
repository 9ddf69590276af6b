package com.zalralia.domain.empresa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The company's invoicing parameters, one row per default filial (fatFilialPadrao). The defaults
 * it holds are ids: filial, cadastro, condição de pagamento, lista de preço and tabela, and the
 * transaction codes used for each kind of sale. The columns read by native SQL
 * (FatProdutoRepository) keep their lower-case names.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "fat_parameters")
public class FatParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Column(name = "fatfilialpadrao")
	private Integer fatFilialPadrao;

	@Column(name = "fatlistaprecopadrao")
	private Integer fatListaPrecoPadrao;

	@Column(name = "fattabelavendapadrao")
	private Integer fatTabelaVendaPadrao;

	@Column(name = "fatlistaprecopadrao2")
	private Integer fatListaPrecoPadrao2;

	@Column(name = "fattabelavendapadrao2")
	private Integer fatTabelaVendaPadrao2;

	/** cadastro id */
	private Integer fatClientePadraoVenda;

	/** cadastro id used by the production orders */
	private Integer facclientepadrao;

	/** FatCondPg id */
	private Integer fatCondpgtoPadraoVenda;

	// Transaction ids, one for each kind of sale.
	private Integer fatTransacaoPadraoVenda;
	private Integer fattransacaopadraovendaLcto;
	private Integer fattransacaopadraovendaNfce;
	private Integer fatTransacaoPadraoCarrinho;
	private Integer fatTransacaoPadraoOs;
	private Integer fatTransacaoPadraoTeleVendas;
	private Integer fatTransacaoPadraoMDFe;
	private Integer transacaoEcommerce;
	/**
	 * Null or 0 when marketplace orders have no transaction configured.
	 */
	private Integer transacaoPedidoMarketPlace;
	private Integer transacaoMobile;

	/** Transactions of the cash settlement of receivables and payables. */
	private Integer financtransacaoRecAVista;
	private Integer financtransacaoPagAVista;

	/** FinancCc id of the cash account */
	private Integer financCcCaixa;

	private String financmoedapadrao;
	private String financtipojuro;
	private String financtipotaxa;
	/** days of early-payment discount */
	private BigDecimal financdescate;
	/** early-payment discount */
	private BigDecimal financdescanterior;

	/**
	 * Financial entries dated before this day are refused. Null when no period is closed.
	 */
	@Temporal(TemporalType.DATE)
	private Date dataFechamentoPeriodo;

	/** DFe environment code, compared trimmed with DFAmbiente codes */
	private String nfeambiente;

	/** local path of the default logo */
	private String nfeLogotipo;

	/**
	 * An unsaved row for the given id and default filial; the fallback when no row exists.
	 */
	public FatParameter(Integer id, Integer fatFilialPadrao) {
		this.id = id;
		this.fatFilialPadrao = fatFilialPadrao;
	}
}
