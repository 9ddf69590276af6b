/*
 * Holds a company's numbered settings both as typed fields and as a raw map from setting number to
 * text. The no-arg constructor calls init to give each field its default. preenche is then called
 * once per stored (number, text) pair: it records the trimmed text in mapOfValues and converts it
 * into the field that the number selects. getICMSDePara reads that map directly, so ICMS and CSOSN
 * lookups only see texts that went through preenche or a map set with the Lombok setter.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalralia.def.CST_ICMS;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Lombok generates getters and setters for every field, mapOfValues included, and keeps the
 * hand-written getDiretiva and getPropriedade. The generated equals and hashCode cover every
 * field, so the entity references and the map take part in comparisons.
 */
@Data
public class Diretiva  {
	
	/**
	 * A single number/text pair set only by the two-arg constructor; preenche never reads or
	 * writes these two fields.
	 */
	int diretiva;
	String propriedade;
	
	/**
	 * Stores one pair with the text trimmed, and a null text stays null. It does not call init, so
	 * typed fields keep only their declaration initializers. For example
	 * d157EntraDesdobramentoParcela is true and d422TipoPAgtoRecbto is "1 - Dinheiro", while
	 * fields that only init sets, such as d12Natureza, stay null, false or 0.
	 */
	public Diretiva(int diretiva, String propriedade) {
		this.diretiva = diretiva;
		this.propriedade = StringUtils.trim(propriedade);
	}
	/**
	 * Field initializers run before this body, so whatever init assigns replaces the declaration
	 * default of the same field.
	 */
	public Diretiva() {
		init();
	}
	
	/**
	 * Resets typed fields to defaults: many text settings become "?", ids become 0 and most
	 * booleans false. It does not clear mapOfValues. It also leaves d120EntraItemCB,
	 * d136ImpressoraPadraoDFE, d142TrasacaoGerarLcto, d153TrasacaoPadraoBaixa, d158IncideICMSLcto,
	 * d159FormularioReciboEntrega, d160AutorizarNFeDesdobramentoParcela, d162VerificaCpfCnpjIe,
	 * d425EntraDoctoNCheque, d428PriorizaValorLto, the entity fields and d81ICMS1 to d821ICMSL
	 * untouched. Calling it on a loaded object therefore keeps those values.
	 */
	public void init() {
    d11ComissionaVendedores = 0;
    // Text settings start as "?" until preenche stores the loaded text over them.
    d12Natureza              = "?";

    d13TipoDocumento         = "?";

    d14CalcularICMS          = false;
    d15CalcularIPI           = false;
    d16CalcularFunrual       = "N";

    d17ClassificacaoFiscal   = "?";
    d18UsarClassificaoFiscal = "?";

    d19Devolucao             = false;
    d26AtualizaEstoque       = false;
    d27TipoMovimentacao      = "?";

    d28AlterarCustoMedio         = false;
    d29AlterarCustoUltimaCompra  = false;
    d47ImprimirComprovante       = false;
		d48GerarChequePre            = false;
    d49LancarContasReceberPagar  = false;

    d71ClassificacaoGerencial1 = 0;

    d72ClassificacaoGerencial2 = 0;

    d73ClassificacaoGerencial3 = 0;

    d110Serie       = "?";
    d111Vendedor    = 0;
    d112ListaPreco  = 0;

    d113TabelaPreco = 0;

    d114CondPg      = 0;
    d152TipoSyncMlb = 0;


    d115Formulario1 = "?";

    d116Formulario2 = "?";

    d117Formulario3 = "?";

    d131FormularioDFe = "?";
    d156FormularioDFe2 = "?";

    // Starts true, as do d135, d144 and d155; the other boolean settings in init start false.
    d157EntraDesdobramentoParcela = true;
    d124CupomFiscal = false;

    d118ClassificacaoGerencialProduto = false;

    d119NFe = false;

    d210ChecarEstoque = "?";

    d411TipoLancamento = "0";
    d410AtSaldoCC = false;
    d412Natureza = "?";
    d413Comissao = "?";
    d414ConciliarAutomatico = false;

    d121TipoDoLancamento = 0;

    d122Operacao = 9;

    d123SerieDoctoId = 0;

    d125ImprimeNoLancamento = false;

    d129EnviaEmailNoLancamento = false;

    d130ObrigatorioInformeVendedodr = false;

    d126FinalidadeEmissaoNFe = 1;

    d127UsarClassTrib = 2;

    d128ClassTrib = "?";

    d145FinalidadeEmissaoCTe = "0-CT-e Normal";

    d146TipoServicoCTe = "0-CT-e Normal";

    d415ImprimirCheque = false;

    d416PortaParalelaImpCheque = "LPT1";

    d417FormularioRecibo = "JKReciboComprovante";

    d132FilialPadrao = 1;

    d211BaixaPedOrc = "?";
		
    // CTRC
    d133ObrigatorioCPVinculadaCad = 1; // [0=nao] [1=atencao] [2=obrigatorio]

    // CTRC
    d134ObrigatorioInformePrecoTabela = 1; // [0=nao] [1=atencao] [2=obrigatorio]

    // CTRC
    d135ChecaOcorrenciaCadastro = true;

    // CTRC
    d137OrdemImpressao = 3; // [1=original] [2=duplicata] [3=original - duplicata]

    // CTRC
    d138ImpressoraPadraoForm1 = "";

    // CTRC
    d139ImpressoraPadraoForm2 = "";

    // CTRC
    d140ImpressoraPadraoForm3 = "";

    // CTRC
    d418ImpressoraPadraoRecibo = "";

    // COBRANCA -
    d419BaixaCHPD = false; // Baixar o cheque pre e data de vencimento

    // CTRC -
    d141CadastroPadrao = 0; // Cadastro Padrao

    // CTRC -
    d143PermitePrecoZero = "S";

    // CTRC -
    d144InformeDescontoItem = true;

    // MLB DESDOBRAMENTO
    d423GerarFatura = "?"; // Gerar Fatura mlb

    // MLB DESDOBRAMENTO
    d424GerarFaturaCondPgto = 0; // Cond Pgto da fatura

    // MLB DESDOBRAMENTO
    d420CCPadrao = 0; // CC Padrao nas baixas

    // MLB DESDOBRAMENTO
    d421FilialPadrao = 0; // Filial Padrao

    // MLB DESDOBRAMENTO
    d422TipoPAgtoRecbto = "1 - Dinheiro"; // Tipo de Recebimento

    d147Formulario1UIPU = false;

    d148Formulario2UIPU = false;

    d149Formulario3UIPU = false;

    d150FormularioDFeUIPU = false;

    d155RecalculaPrecos = true;

    // MLB DOCTO
    d151TextoAdicionalPadrao = 0; // ID DO TEXTO ADICIONAL PADRAO

    // MLB DOCTO
    d61LancarContabilidade = false; // CONTABILIDADE LCTO AUTOMATICO

    d161PortaParalelaImpEtiqueta = "LPT1";
	}
	
	/**
	 * Applies one stored setting to diretivaObjeto and returns the same object, so callers can
	 * feed every row for a company through it. The text is trimmed and then read three ways for
	 * the branches to pick from: value is its first character, booleanValue tests whether it
	 * starts with S or s, and intValue is the whole text as a number when it is all digits. Only
	 * the branch whose number equals diretiva runs.
	 */
	public static Diretiva preenche(int diretiva, String propriedade, Diretiva diretivaObjeto){
	  //no caso de ficar vazio no sistema ainda
    propriedade = StringUtils.trim(propriedade);
	  // First character only: "Entrada" gives "E", an empty text gives "", and null stays null.
	  String value = StringUtils.substring(propriedade, 0,1);
	  // A null text counts as true, but an empty or blank text counts as false after trimming.
	  // "Sim" gives true, "nao" gives false, null gives true and "" gives false.
	  boolean booleanValue = StringUtils.substring(StringUtils.defaultString(propriedade,"S"), 0, 1).equalsIgnoreCase("S") ? true : false;
	  // Only plain digit strings convert: "007" gives 7, while "-1", "2.5", "3-Conta", empty and
	  // null give 0. A digit string past the int range makes Integer.valueOf throw.
	  Integer intValue = Integer.valueOf(StringUtils.isNumeric(propriedade) ? propriedade : "0");
 
	  // The trimmed text is recorded for every number before any branch runs, even numbers with no
	  // typed field. A repeated number replaces the earlier text. getICMSDePara reads codes 81 to
	  // 821 from this map.
	  diretivaObjeto.getMapOfValues().put(diretiva, propriedade);
	  if (diretiva == 11){
	    // A decimal such as "2.5" is kept; text that is not a number becomes 0.0.
	    diretivaObjeto.d11ComissionaVendedores = Double.valueOf(NumberUtils.isParsable(propriedade) ? propriedade: "0");
	  }
	  if (diretiva == 12){
	    diretivaObjeto.d12Natureza = propriedade;
	  }
	  if (diretiva == 13){
	    diretivaObjeto.d13TipoDocumento = propriedade;
	  }
	  if (diretiva == 14){
	    diretivaObjeto.d14CalcularICMS = booleanValue;
	  }
	  if (diretiva == 15){
	    diretivaObjeto.d15CalcularIPI = booleanValue;
	  }

	  // Keeps the first letter only, so "Sim" is stored as "S"; settings 18, 27, 128, 143, 210,
	  // 211, 411 to 413 and 423 work the same way.
	  if (diretiva == 16){
	    diretivaObjeto.d16CalcularFunrual = value;
	  }
	  if (diretiva == 17){
	    diretivaObjeto.d17ClassificacaoFiscal = propriedade;
	  }
	  if (diretiva == 18){
	    diretivaObjeto.d18UsarClassificaoFiscal = value;
	  }
	  if (diretiva == 19){
	    diretivaObjeto.d19Devolucao = booleanValue;
	  }

	  if (diretiva == 26){
	    diretivaObjeto.d26AtualizaEstoque = booleanValue;
	  }
	  if (diretiva == 27){
	    diretivaObjeto.d27TipoMovimentacao = value;
	  }
	  if (diretiva == 28){
	    diretivaObjeto.d28AlterarCustoMedio = booleanValue;
	  }
	  if (diretiva == 29){
	    diretivaObjeto.d29AlterarCustoUltimaCompra = booleanValue;
	  }
	  if (diretiva == 211){
	    diretivaObjeto.d211BaixaPedOrc = value;
	  }
	  if (diretiva == 47){
	    diretivaObjeto.d47ImprimirComprovante = booleanValue;
	  }
	  if (diretiva == 48){
	    diretivaObjeto.d48GerarChequePre = booleanValue;
	  }
	  if (diretiva == 49){
	    diretivaObjeto.d49LancarContasReceberPagar = booleanValue;
	  }

	  if (diretiva == 71){
	    diretivaObjeto.d71ClassificacaoGerencial1 = intValue;
	  }

	  if (diretiva == 72){
	    diretivaObjeto.d72ClassificacaoGerencial2 = intValue;
	  }

	  if (diretiva == 73){
	    diretivaObjeto.d73ClassificacaoGerencial3 = intValue;
	  }
	  if (diretiva == 110){
	    diretivaObjeto.d110Serie  = propriedade;
	  }
	  if (diretiva == 111){
	    diretivaObjeto.d111Vendedor = intValue;
	  }
	  if (diretiva == 112){
	    diretivaObjeto.d112ListaPreco = intValue;
	  }
	  if (diretiva == 113){
	    diretivaObjeto.d113TabelaPreco = intValue;
	  }
	  if (diretiva == 114){
	    diretivaObjeto.d114CondPg = intValue;
	  }

	  if (diretiva == 115){
	    diretivaObjeto.d115Formulario1 =  propriedade;
	  }
	  if (diretiva == 116){
	    diretivaObjeto.d116Formulario2 = propriedade;
	  }
	  if (diretiva == 117){
	    diretivaObjeto.d117Formulario3 = propriedade;
	  }

	  if (diretiva == 124){
	    diretivaObjeto.d124CupomFiscal = booleanValue;
	  }
	  if (diretiva == 125){
	    diretivaObjeto.d125ImprimeNoLancamento = booleanValue;
	  }
	  // Reads the first character as the number: "2-Complementar" gives 2. The text must be
	  // non-null and start with a digit, because substring and Integer.valueOf run unchecked. Only
	  // one digit is read. The same holds for 121, 127, 133, 134 and 137.
	  if (diretiva == 126){
	    diretivaObjeto.d126FinalidadeEmissaoNFe =  Integer.valueOf(propriedade.substring(0,1));
	  }

	  if (diretiva == 127){
	    diretivaObjeto.d127UsarClassTrib =  Integer.valueOf(propriedade.substring(0,1));
	  }
	  if (diretiva == 128){
	    diretivaObjeto.d128ClassTrib =  value;
	  }
	  if (diretiva == 129){
	    diretivaObjeto.d129EnviaEmailNoLancamento = booleanValue;
	  }

	  if (diretiva == 130){
	    diretivaObjeto.d130ObrigatorioInformeVendedodr = booleanValue;
	  } 

	  if (diretiva == 141){
	    diretivaObjeto.d141CadastroPadrao = intValue;
	  }
	  if (diretiva == 142){
	    diretivaObjeto.d142TrasacaoGerarLcto = intValue;
	  }
	  if (diretiva == 145){
	    diretivaObjeto.d145FinalidadeEmissaoCTe = propriedade;
	  }
	  if (diretiva == 146){
	    diretivaObjeto.d146TipoServicoCTe = propriedade;
	  }

	  if (diretiva == 147){
	    diretivaObjeto.d147Formulario1UIPU = booleanValue;
	  }
	  if (diretiva == 148){
	    diretivaObjeto.d148Formulario2UIPU = booleanValue;
	  }
	  if (diretiva == 149){
	    diretivaObjeto.d149Formulario3UIPU = booleanValue;
	  }
	  if (diretiva == 150){
	    diretivaObjeto.d150FormularioDFeUIPU = booleanValue;
	  }

	  if (diretiva == 151){
	    diretivaObjeto.d151TextoAdicionalPadrao = intValue;
	  }
	  if (diretiva == 152){
	    // Takes the part before the first hyphen, so multi-digit codes work: "12-Texto" gives 12.
	    // That part must be digits only, so "1 - Texto" leaves "1 " and fails to parse. A null or
	    // empty text leaves no element at index 0.
	    diretivaObjeto.d152TipoSyncMlb = Integer.valueOf(StringUtils.split(propriedade, "-")[0]);
	  } 

	  if (diretiva == 131){
	    diretivaObjeto.d131FormularioDFe = propriedade;
	  } 

	  if (diretiva == 118){
	    diretivaObjeto.d118ClassificacaoGerencialProduto = booleanValue;
	  }
	  if (diretiva == 119){
	    diretivaObjeto.d119NFe = booleanValue;
	  }
	  if (diretiva == 120){
	    diretivaObjeto.d120EntraItemCB = booleanValue;
	  }
	  if (diretiva == 210){
	    diretivaObjeto.d210ChecarEstoque = value;
	  }

	  if (diretiva == 121){
	    diretivaObjeto.d121TipoDoLancamento =  Integer.valueOf(propriedade.substring(0,1));
	  }
	  if (diretiva == 122){
	    // Uses the same hyphen split as 152, which lets "10-Parcela" give 10 where a
	    // first-character read would give 1.
	    diretivaObjeto.d122Operacao =  Integer.valueOf(StringUtils.split(propriedade, "-")[0]);
	  }
	  if (diretiva == 123){
	    diretivaObjeto.d123SerieDoctoId = intValue;
	  }

	  if (diretiva == 132){
	    diretivaObjeto.d132FilialPadrao = intValue;
	  }
	  if (diretiva == 133){
	    diretivaObjeto.d133ObrigatorioCPVinculadaCad =  Integer.valueOf(propriedade.substring(0,1));
	  }
	  if (diretiva == 134){
	    diretivaObjeto.d134ObrigatorioInformePrecoTabela = Integer.valueOf(propriedade.substring(0,1));
	  };
	  if (diretiva == 135){
	    diretivaObjeto.d135ChecaOcorrenciaCadastro = booleanValue;
	  };
	  if (diretiva == 136){
	    diretivaObjeto.d136ImpressoraPadraoDFE = propriedade;
	  };
	  if (diretiva == 137){
	    diretivaObjeto.d137OrdemImpressao = Integer.valueOf(propriedade.substring(0,1));
	  };
	  if (diretiva == 138){
	    diretivaObjeto.d138ImpressoraPadraoForm1 = propriedade;
	  };
	  if (diretiva == 139){
	    diretivaObjeto.d139ImpressoraPadraoForm2 = propriedade;
	  };
	  if (diretiva == 140){
	    diretivaObjeto.d140ImpressoraPadraoForm3 = propriedade;
	  };
	  if (diretiva == 143){
	    diretivaObjeto.d143PermitePrecoZero = value;
	  };
	  if (diretiva == 144){
	    diretivaObjeto.d144InformeDescontoItem = booleanValue;
	  };
	  if (diretiva == 153){
	    diretivaObjeto.d153TrasacaoPadraoBaixa = intValue;
	  };
	  if (diretiva == 155){
	    diretivaObjeto.d155RecalculaPrecos = booleanValue;
	  };
	  if (diretiva == 156){
	    diretivaObjeto.d156FormularioDFe2 = propriedade;
	  }; 
	  if (diretiva == 157){
	    diretivaObjeto.d157EntraDesdobramentoParcela = booleanValue;
	  };
	  if (diretiva == 158){
	    diretivaObjeto.d158IncideICMSLcto = booleanValue;
	  };
	  if (diretiva == 159){
	    diretivaObjeto.d159FormularioReciboEntrega = propriedade;
	  };
	  if (diretiva == 160){
	    diretivaObjeto.d160AutorizarNFeDesdobramentoParcela = booleanValue;
	  };
	  if (diretiva == 161){
	    diretivaObjeto.d161PortaParalelaImpEtiqueta = propriedade;
	  };
	  if (diretiva == 162){
	    diretivaObjeto.d162VerificaCpfCnpjIe = booleanValue;
	  };

	  if (diretiva == 410){
	    diretivaObjeto.d410AtSaldoCC = booleanValue;
	  };
	  if (diretiva == 411){
	    diretivaObjeto.d411TipoLancamento = value;
	  };
	  if (diretiva == 412){
	    diretivaObjeto.d412Natureza = value;
	  };
	  if (diretiva == 413){
	    diretivaObjeto.d413Comissao = value;
	  };
	  if (diretiva == 414){
	    diretivaObjeto.d414ConciliarAutomatico = booleanValue;
	  };
	  if (diretiva == 415){
	    diretivaObjeto.d415ImprimirCheque = booleanValue;
	  };
	  if (diretiva == 416){
	    diretivaObjeto.d416PortaParalelaImpCheque = propriedade;
	  };
	  if (diretiva == 417){
	    diretivaObjeto.d417FormularioRecibo = propriedade;
	  };
	  if (diretiva == 418){
	    diretivaObjeto.d418ImpressoraPadraoRecibo = propriedade;
	  };
	  if (diretiva == 419){
	    diretivaObjeto.d419BaixaCHPD = booleanValue;
	  };
	  if (diretiva == 420){
	    diretivaObjeto.d420CCPadrao = intValue;
	  };
	  if (diretiva == 421){
	    diretivaObjeto.d421FilialPadrao = intValue;
	  };
	  if (diretiva == 422){
	    diretivaObjeto.d422TipoPAgtoRecbto = propriedade;
	  };
	  if (diretiva == 423){
	    diretivaObjeto.d423GerarFatura = value;
	  };
	  if (diretiva == 424){
	    diretivaObjeto.d424GerarFaturaCondPgto = intValue;
	  };
	  if (diretiva == 425){
	    diretivaObjeto.d425EntraDoctoNCheque = booleanValue;
	  };
	  if (diretiva == 428){
	    // Evaluates exactly like booleanValue, including the null case.
	    diretivaObjeto.d428PriorizaValorLto =  StringUtils.defaultString(propriedade,"S").substring(0,1).equalsIgnoreCase("S");
	  };
	  if (diretiva == 61){
	    diretivaObjeto.d61LancarContabilidade = booleanValue;
	  };

	  // Codes 81 to 89 and 810 to 821 also copy the text into the matching field. getICMSDePara
	  // does not read these fields; it reads the same text from mapOfValues.
	  if (diretiva == 81){
	    diretivaObjeto.d81ICMS1 = propriedade;
	  };
	  if (diretiva == 82){
	    diretivaObjeto.d82ICMS2 = propriedade;
	  };
	  if (diretiva == 83){
	    diretivaObjeto.d83ICMS3 = propriedade;
	  };
	  if (diretiva == 84){
	    diretivaObjeto.d84ICMS4 = propriedade;
	  };
	  if (diretiva == 85){
	    diretivaObjeto.d85ICMS5 = propriedade;
	  };
	  if (diretiva == 86){
	    diretivaObjeto.d86ICMS6 = propriedade;
	  };
	  if (diretiva == 87){
	    diretivaObjeto.d87ICMS7 = propriedade;
	  };
	  if (diretiva == 88){
	    diretivaObjeto.d88ICMS8 = propriedade;
	  };
	  if (diretiva == 89){
	    diretivaObjeto.d89ICMS9 = propriedade;
	  };
	  if (diretiva == 810){
	    diretivaObjeto.d810ICMSA = propriedade;
	  };
	  if (diretiva == 811){
	    diretivaObjeto.d811ICMSB = propriedade;
	  };
	  if (diretiva == 812){
	    diretivaObjeto.d812ICMSC = propriedade;
	  };
	  if (diretiva == 813){
	    diretivaObjeto.d813ICMSD = propriedade;
	  };
	  if (diretiva == 814){
	    diretivaObjeto.d814ICMSE = propriedade;
	  };
	  if (diretiva == 815){
	    diretivaObjeto.d815ICMSF = propriedade;
	  };
	  if (diretiva == 816){
	    diretivaObjeto.d816ICMSG = propriedade;
	  };
	  if (diretiva == 817){
	    diretivaObjeto.d817ICMSH = propriedade;
	  };
	  if (diretiva == 818){
	    diretivaObjeto.d818ICMSI = propriedade;
	  };
	  if (diretiva == 819){
	    diretivaObjeto.d819ICMSJ = propriedade;
	  };
	  if (diretiva == 820){
	    diretivaObjeto.d820ICMSK = propriedade;
	  };
	  if (diretiva == 821){
	    diretivaObjeto.d821ICMSL = propriedade;
	  };
	  
	  // Returns the object passed in, after the map and at most one typed field have changed.
	  return diretivaObjeto;
	}
	
	/**
	 * Maps a CST or CSOSN tax situation to the text stored for it. The eleven CST constants 000 to
	 * 090 read keys 81 to 89, 810 and 811 in order, and the ten CSOSN constants 101 to 900 read
	 * keys 812 to 821; for example ICMS_070 looks up 810. The result is null when that key never
	 * reached preenche, when its stored text was null, or when the constant has no case. A null
	 * argument makes the switch throw.
	 */
	public String  getICMSDePara(CST_ICMS cst_icms){
	  String para = null;
	  switch (cst_icms) {
	  case ICMS_000:
	    para = getMapOfValues().get(81);
	    break;
	  case ICMS_010:
	    para = getMapOfValues().get(82);
	    break;
	  case ICMS_020:
	    para = getMapOfValues().get(83);
	    break;
	  case ICMS_030:
	    para = getMapOfValues().get(84);
	    break;
	  case ICMS_040:
	    para = getMapOfValues().get(85);
	    break;
	  case ICMS_041:
	    para = getMapOfValues().get(86);
	    break;
	  case ICMS_050:
	    para = getMapOfValues().get(87);
	    break;
	  case ICMS_051:
	    para = getMapOfValues().get(88);
	    break;
	  case ICMS_060:
	    para = getMapOfValues().get(89);
	    break;
	  case ICMS_070:
	    para = getMapOfValues().get(810);
	    break;
	  case ICMS_090:
	    para = getMapOfValues().get(811);
	    break;

	  case CSOSN_101:
	    para = getMapOfValues().get(812);
	    break;
	  case CSOSN_102:
	    para = getMapOfValues().get(813);
	    break;
	  case CSOSN_103:
	    para = getMapOfValues().get(814);
	    break;
	  case CSOSN_201:
	    para = getMapOfValues().get(815);
	    break;
	  case CSOSN_202:
	    para = getMapOfValues().get(816);
	    break;
	  case CSOSN_203:
	    para = getMapOfValues().get(817);
	    break;
	  case CSOSN_300:
	    para = getMapOfValues().get(818);
	    break;
	  case CSOSN_400:
	    para = getMapOfValues().get(819);
	    break;
	  case CSOSN_500:
	    para = getMapOfValues().get(820);
	    break;
	  case CSOSN_900:
	    para = getMapOfValues().get(821);
	    break;
	  default:
	    break;
	  }
	  return para;
	}

	////////////////////////////////////////////////////
  public int  getDiretiva() {return diretiva;}
	public String  getPropriedade() {return propriedade;}
  
  // TRANSACAO
	private int transacaoCodigo = 0;
	

  // VENDA
  private boolean d19Devolucao;

  private boolean d144InformeDescontoItem;

  private String d110Serie;
  /**
   * Id parsed from setting 111; 0 means it was not given or was not all digits.
   */
  private int d111Vendedor;
  @JsonIgnore
  private CadCadastro d111VendedorEntity;

  private int d112ListaPreco;
  @JsonIgnore
  private FatListaPreco d112ListaPrecoEntity;
 
  private int d113TabelaPreco;
  
  private int d114CondPg;
  @JsonIgnore
  private FatCondPg d114CondPgEntity;

  private String d115Formulario1;
  
  private String d116Formulario2;
  
  private String d117Formulario3;

  private String d131FormularioDFe;
  
  private boolean d124CupomFiscal;

  private boolean d118ClassificacaoGerencialProduto;

  private boolean d119NFe;

  // FECHAMENTO
  private double d11ComissionaVendedores;

  /**
   * Set only by preenche for 120 and not reset by init, so it is false until loaded.
   */
  private boolean d120EntraItemCB;

  private String d12Natureza;

  private String d13TipoDocumento;

  /**
   * True when setting 14 starts with S, or when its stored text was null.
   */
  private boolean d14CalcularICMS;

  private boolean d15CalcularIPI;

  private String d16CalcularFunrual;

  private String d17ClassificacaoFiscal;

  private String d18UsarClassificaoFiscal;

  private boolean d19Devobooleanlucao;

  private String d210ChecarEstoque;

  private String d211BaixaPedOrc;

  private boolean d26AtualizaEstoque;

  private String d27TipoMovimentacao; // [E]ntrada [S]aida [T]ransferencia ?[MANTER]

  private boolean d28AlterarCustoMedio;

  private boolean d29AlterarCustoUltimaCompra;


  // COBRANCA
  private boolean d410AtSaldoCC;
  private String d411TipoLancamento ; // 0 DEBITO | 1 CREDITO
  private String d412Natureza;
  private String d413Comissao ; //O - Outros Lancamentos S-Sem Comissao | 0-Outros Lancamentos | 1-Gera Comissao

  
  private boolean d414ConciliarAutomatico;
  
  private boolean d47ImprimirComprovante;
  
  private boolean d48GerarChequePre;

  private boolean d49LancarContasReceberPagar;

  private boolean d415ImprimirCheque;
  private String d416PortaParalelaImpCheque;
  private String d417FormularioRecibo;

  //CLASSIFICADORES
  private int d71ClassificacaoGerencial1;

  private int d72ClassificacaoGerencial2;

  private int d73ClassificacaoGerencial3;

  // TRANSACAO
  // GERAL
  private int d121TipoDoLancamento ; // 1-Nota Fiscal/Danf/Ctrc ,2-Nota/So Emisscao ,3-Apenas Duplicatas ,4-Nota e Duplicatas s/Danf
  
  private int d122Operacao ; //9-Nenhum ,1-Composto,2-Conta Fixa,3-CNF,4-Cupom Fiscal,5-Documento a Receber,6-Duplicata,7-Nota de Servico,8-Nota Fiscal/Conjugado,9-Apontamento,10-Parcela
  
  private int d123SerieDoctoId; // id da serie
  
  private boolean d125ImprimeNoLancamento;
  
  private boolean d129EnviaEmailNoLancamento;

  private boolean d130ObrigatorioInformeVendedodr;
  
  //RODAPE
  private int d126FinalidadeEmissaoNFe; // 1-NF-e normal | 2-Complementar | 3-Ajuste | 4-Devoluçao
  private int d127UsarClassTrib; // 1-Manter | 2-Apenas se informado | 3-Desconsiderar
  private String d128ClassTrib;

  private int d132FilialPadrao; // id filial que emite
  private int d133ObrigatorioCPVinculadaCad; // [0=nao] [1=atencao] [2=obrigatorio]
  private int d134ObrigatorioInformePrecoTabela; // [0=nao] [1=atencao] [2=obrigatorio]
  private String d143PermitePrecoZero; // [S=sim] [A=atençao] [N=nao] se nao permitir o preço de item=zero emite o erro!
  private boolean d135ChecaOcorrenciaCadastro;
  /**
   * Filled only by preenche for 136; init leaves it null on a fresh object.
   */
  private String d136ImpressoraPadraoDFE;
  private int d137OrdemImpressao; // [1=original] [2=duplicata] [3=original - duplicata]
  private String d138ImpressoraPadraoForm1;
  private String d139ImpressoraPadraoForm2;

  private String d145FinalidadeEmissaoCTe; //'0-CT-e Normal',
  private String d146TipoServicoCTe; //'0-CT-e Normal',
  
  private String d140ImpressoraPadraoForm3;
  private String d418ImpressoraPadraoRecibo;
  private boolean d419BaixaCHPD; // Baixar o cheque pre e data de vencimento
  private int d141CadastroPadrao = 0; // Cadastro Padrao
  @JsonIgnore
  private CadCadastro d141CadastroPadraoEntity;
  private int d142TrasacaoGerarLcto; // Transacao a gerar os lancamentos no contas de cadastro
  /**
   * These initializers repeat what init sets, so they only matter for objects built with the
   * two-arg constructor, which skips init.
   */
  private int d420CCPadrao = 0; // CC Padrao nas baixas
  private int d421FilialPadrao = 0; // Filial Padrao
  @JsonIgnore
  private CadFilial d421FilialPadraoEntity; // Filial Padrao
  private String d422TipoPAgtoRecbto= "1 - Dinheiro"; // Tipo de Recebimento
  private String d423GerarFatura= "?"; // Gerar Fatura mlb
  private int d424GerarFaturaCondPgto= 0; // Cond Pgto da fatura
  private boolean d425EntraDoctoNCheque=false ;
  /**
   * True by default, which matches a null text in preenche; init does not reset it.
   */
  private boolean d428PriorizaValorLto=true;
  private boolean d158IncideICMSLcto=false;
  
  private boolean d147Formulario1UIPU;

  private boolean d148Formulario2UIPU;
  private boolean d149Formulario3UIPU;
  private boolean d150FormularioDFeUIPU;
  
  private int d151TextoAdicionalPadrao=0; // ID DO TEXTO ADICIONAL PADRAO

  private int d153TrasacaoPadraoBaixa=0;
  
  private String d156FormularioDFe2;

  private boolean d157EntraDesdobramentoParcela=true;
  
  /**
   * Empty rather than null by default; preenche for 159 replaces it and init leaves it alone.
   */
  private String d159FormularioReciboEntrega = "";

  private boolean d160AutorizarNFeDesdobramentoParcela=false;

  
  /**
   * Per-code tax texts filled by preenche for 81 to 821. getICMSDePara reads the same texts from
   * mapOfValues rather than from these fields.
   */
  private String d81ICMS1=null;
  private String d82ICMS2=null;
  private String d83ICMS3=null;
  private String d84ICMS4=null;
  private String d85ICMS5=null;
  private String d86ICMS6=null;
  private String d87ICMS7=null;
  private String d88ICMS8=null;
  private String d89ICMS9=null;
  private String d810ICMSA=null;
  private String d811ICMSB=null;
  private String d812ICMSC=null;
  private String d813ICMSD=null;
  private String d814ICMSE=null;
  private String d815ICMSF=null;
  private String d816ICMSG=null;
  private String d817ICMSH=null;
  private String d818ICMSI=null;
  private String d819ICMSJ=null;
  private String d820ICMSK=null;
  private String d821ICMSL=null;

  private boolean d155RecalculaPrecos=true;
  
  private boolean d61LancarContabilidade=false;

  private String d161PortaParalelaImpEtiqueta;
  
  /**
   * Starts true and is not reset by init; preenche for 162 sets it from the S test.
   */
  private boolean d162VerificaCpfCnpjIe=true;
  
  @JsonIgnore
  private FatTransacao d153TrasacaoPadraoBaixaEntity;
  
  /**
   * Number before the first hyphen of setting 152; 0 until loaded.
   */
  private int d152TipoSyncMlb = 0;
  	 
	/**
	 * Raw trimmed text of every setting passed to preenche, keyed by its number, including numbers
	 * with no typed field. Null texts are stored as values. The map is created once per object and
	 * init does not clear it.
	 */
	Map<Integer, String> mapOfValues = new HashMap<>();
}
