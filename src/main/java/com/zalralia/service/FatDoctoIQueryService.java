/*
 * Serves the line items of a document header: it reads them through the repository (by key, by
 * header, paged, searched, optionally across a list of branches) and recalculates their money, tax
 * and weight fields. Paged reads turn a direction string and an order name into a PageRequest
 * through getPageRequestOrder. The proration methods split freight, accessory expenses, insurance
 * and discounts from the header over the items and move any rounding residue onto one item, so the
 * item values add up to the header's value. recalcTotais fills the net and gross totals that the
 * proration and IBPT methods later read. The remaining methods are null-tolerant sums over item
 * lists or single-item tax products. Apart from the injected collaborators there is no shared
 * state; the recalculation methods change the FatDoctoI objects they are given and return the same
 * objects.
 */
package com.zalralia.service;

import com.zalralia.def.DefaultOrder;
import com.zalralia.def.TipoRegimeTributacao;
import com.zalralia.domain.adapter.FatDoctoIProjection;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.padrao.FatClassTipi;
import com.zalralia.domain.padrao.FatClassTributaria;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatClassTipiRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.padrao.FatClassTributariaRepository;
import com.zalralia.utils.FatOperationUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FatDoctoIQueryService {

	/**
	 * Used only by getByControleEProduto, to load the header half of the composite key.
	 */
	@Lazy
	@Inject
	private FatDoctoCQueryService fatDoctoCQueryService;
	
	/**
	 * Supplies products for key building, default prices for getPrecoPadrao and stock balances for
	 * recalcSaldo.
	 */
	@Lazy
    @Inject
    private FatProdutoQueryService fatProdutoQueryService;


	/**
	 * Backs every read method and existence check in this class.
	 */
	@Lazy
	@Inject
	private FatDoctoIRepository fatDoctoIRepository;

	// ClassTipi Repository
	@Lazy
	@Inject
	private FatClassTipiRepository classTipiRepository;

	/**
	 * Looked up by RICMS code in reloadFatClassTributaria and getPrecoPadrao.
	 */
	@Inject
	private FatClassTributariaRepository fatClassTributariaRepository;

	/**
	 * Direct lookup by the composite key; absence is an empty Optional.
	 */
	public Optional<FatDoctoI> getOne(FatDoctoIPK id) {
		return fatDoctoIRepository.findById(id);
	}

  /**
   * Checks a single branch and returns the repository's Boolean unchanged.
   */
  public Boolean getExists(Integer filialId,
                           Long controle,
                           Integer produtoId){
		return fatDoctoIRepository.findFatDoctIExists(filialId, controle, produtoId);
  }

    /**
     * getFilialAccessList widens the branch id into a list built from filialAccess, and the check
     * then matches an item in any branch of that list.
     */
    public Boolean getExistsV2(Integer filialId,
                               String filialAccess,
                               Long controle,
                               Integer produtoId){
      List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
      return fatDoctoIRepository.findFatDoctIExists(filialAccessList, controle, produtoId);
    }

	public Optional<FatDoctoI> getByControleEProduto(Long controle, Integer produtoId) {
		// Both halves are loaded by their own services before the key exists, so two lookups run
		// before findById.
		FatDoctoIPK id = new FatDoctoIPK(fatDoctoCQueryService.getOne(controle), fatProdutoQueryService.getById(produtoId));
		return fatDoctoIRepository.findById(id);
	}

	public List<FatDoctoI> listaFiliais(String descricao) {
		return null;
	}

	public List<FatDoctoI> listByDoctoC(FatDoctoC fatDoctoC) {
	    // Returned in getFatDoctoISort order, so items come back in entry order before any date or
	    // time key.
	    return fatDoctoIRepository.findByIdFatDoctoCId(fatDoctoC, getFatDoctoISort());
	}

    public List<FatDoctoIProjection> listByDoctoC(Long controle) {
      // Returns projections rather than entities, and this overload passes no sort.
      return fatDoctoIRepository.findByIdFatDoctoCIdControle(controle);
    }

    /**
     * Fixed ascending sort on four properties, the first deciding and the rest breaking ties;
     * getPageRequestOrder builds the same keys but with a chosen direction.
     */
    public static Sort getFatDoctoISort() {
    return Sort.by(
        Sort.Direction.ASC,
        "ordemdigitacao",
        "issueDate",
        "datainclusao",
        "horainclusao");
  }

  /**
   * The order name is matched case-insensitively against DefaultOrder names, so "codigo" selects
   * CODIGO; a null or unknown name becomes NENHUM, which gets the default four-key sort.
   */
  public Page<FatDoctoI> page(
      int filial,
      long controle,
      String direction,
      String order,
      int page,
      int size) {
    return fatDoctoIRepository.findByIdFatDoctoCIdControleAndIdFatDoctoCIdFilialId(
        controle,
        filial,
        getPageRequestOrder(
            direction,
            Arrays.asList(DefaultOrder.values()).stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(DefaultOrder.NENHUM),
            PageRequest.of(page, size)));
  }

    /**
     * Same as page, but it restricts to every branch in the list that getFilialAccessList builds
     * from filial and filialAccess.
     */
    public Page<FatDoctoI> pageV2(
        int filial,
        String filialAccess,
        long controle,
        String direction,
        String order,
        int page,
        int size) {
      List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filial, filialAccess);

      return fatDoctoIRepository.findByIdFatDoctoCIdControleAndIdFatDoctoCIdFilialIdIn(
          controle,
          filialAccessList,
          getPageRequestOrder(
              direction,
              Arrays.asList(DefaultOrder.values()).stream()
                  .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                  .findAny()
                  .orElse(DefaultOrder.NENHUM),
              PageRequest.of(page, size)));
    }

  /**
   * Ordering follows the same name-to-DefaultOrder rules as page.
   */
  public Page<FatDoctoI> search(
      int filial,
      long controle,
      String search,
      String direction,
      String order,
      int page,
      int size) {
    // search is upper-cased, and null becomes empty. When it is all digits it is also passed as an
    // integer, otherwise -1. A digit string beyond int range is also passed as -1.
    return fatDoctoIRepository.searchItens(
        controle,
        filial,
        StringUtils.defaultString(StringUtils.upperCase(search)),
        StringUtils.isNumeric(search)
            ? NumberUtils.toInt(search, -1)
            : -1,
        getPageRequestOrder(
            direction,
            Arrays.asList(DefaultOrder.values()).stream()
                .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                .findAny()
                .orElse(DefaultOrder.NENHUM),
            PageRequest.of(page, size)));
  }

    /**
     * Unlike search, an all-digit string beyond int range reaches Integer.valueOf, which throws
     * NumberFormatException instead of yielding -1; a null search still becomes "" and -1.
     */
    public Page<FatDoctoI> searchV2(
        int filial,
        String filialAccess,
        long controle,
        String search,
        String direction,
        String order,
        int page,
        int size) {
      List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filial, filialAccess);

      return fatDoctoIRepository.searchItens(
          controle,
          filialAccessList,
          StringUtils.defaultString(StringUtils.upperCase(search)),
          StringUtils.isNumeric(search)
              ? Integer.valueOf(search)
              : -1,
          getPageRequestOrder(
              direction,
              Arrays.asList(DefaultOrder.values()).stream()
                  .filter(val -> StringUtils.equalsIgnoreCase(val.name(), order))
                  .findAny()
                  .orElse(DefaultOrder.NENHUM),
              PageRequest.of(page, size)));
    }

	/**
	 * Unfiltered page over all items; the sort comes only from the given PageRequest.
	 */
	public Page<FatDoctoI> lista(PageRequest pageRequest) {
		return fatDoctoIRepository.findAll(pageRequest);
	}

	public FatDoctoI getByCodigo(Integer codigo) {
		// Returns null rather than an empty Optional when nothing matches.
		return fatDoctoIRepository.findById(codigo).orElse(null);
	}



	/**
	 * Splits the header's freight over the items in proportion to each item's net total, then puts
	 * the rounding residue on the item with the largest freight. Items must already carry
	 * valorTotalLiquido, as set by recalcTotais.
	 */
	public List<FatDoctoI> recalcLctoFrete(FatDoctoC lcto, List<FatDoctoI> lctoItems) {
	    try {
	    	// The enclosing method is found through an anonymous class for the log line; any
	    	// exception from logging is printed and the calculation goes on.
	    	LogAction.printLog(LogActionEnum.ALL,
	    			getClass(), new Object() {
	    			}.getClass().getEnclosingMethod(),
	    			Thread.currentThread().getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		BigDecimal valorFrete = ObjectUtils.defaultIfNull(lcto.getFreteValor(), BigDecimal.ZERO);
		// May be null here; the lambda below treats null as zero.
		BigDecimal total = lcto.getTotalliquidoprodutos();
		 
		//Rateia Frete pelo total de liquido dos itens
		lctoItems.stream()
			.forEach(a -> {
				// divide(divisor, RoundingMode) keeps the dividend's scale of 2, so the share is
				// rounded to hundredths: net 30.00 over a total of 90.00 gives 0.33, and freight
				// of 10.00 then gives 3.30 per item. intValue truncates, so any total under 1 in
				// magnitude, such as 0.75, also divides by ONE.
				BigDecimal percDoFrete = ObjectUtils.defaultIfNull(a.getValorTotalLiquido(), BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
						.divide((ObjectUtils.defaultIfNull(total, BigDecimal.ZERO).intValue()==0? BigDecimal.ONE: ObjectUtils.defaultIfNull(total, BigDecimal.ZERO))
																	, RoundingMode.HALF_UP);
				 
				 a.setTotalFrete(ObjectUtils.defaultIfNull(valorFrete,BigDecimal.ZERO)
						 	.multiply(percDoFrete)
						 		.setScale(2, RoundingMode.HALF_UP));
			 });
		
		// Every item was given a freight value just above, so the sum meets no null; with three
		// items of 3.30 it is 9.90.
		BigDecimal totalFrete=lctoItems.stream()
			.map(a -> a.getTotalFrete())
			.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP); 
				
		//Acerto de soma de itens com total da NF
		BigDecimal diff = 
				valorFrete.subtract(totalFrete);
		
		// In the three-item example the residue is 10.00 minus 9.90, or 0.10, and the item with
		// the most freight gets 3.40. With an empty list the residue lands on a new FatDoctoI that
		// is not returned.
		if (!diff.equals(BigDecimal.ZERO)){
			//atualiza valor do FreteTotal no item de maior frete
			FatDoctoI lctoItem = lctoItems.stream().max(Comparator.comparing(FatDoctoI::getTotalFrete, Comparator.nullsLast(Comparator.naturalOrder()))).orElse(new FatDoctoI());
			
			lctoItem.setTotalFrete(ObjectUtils.defaultIfNull(lctoItem.getTotalFrete(),BigDecimal.ZERO).add(diff));
		}
		
		return lctoItems;
	}
	
	/**
	 * Prorates the header's accessory expenses exactly as recalcLctoFrete prorates freight, with
	 * each share rounded to hundredths and the residue given to the item with the most expenses.
	 */
	public List<FatDoctoI> recalcLctoDespAces(FatDoctoC lcto, List<FatDoctoI> lctoItems) {
	    try {
	    	LogAction.printLog(LogActionEnum.ALL,
	    			getClass(), new Object() {
	    			}.getClass().getEnclosingMethod(),
	    			Thread.currentThread().getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		BigDecimal valorDespAces = ObjectUtils.defaultIfNull(lcto.getDespesaValor(), BigDecimal.ZERO);
		// Defaulted here rather than inside the lambda; a total under 1 in magnitude still makes
		// the division use ONE.
		BigDecimal total = ObjectUtils.defaultIfNull(lcto.getTotalliquidoprodutos(), BigDecimal.ZERO);
		
		//Rateia Desp. Acessórias pelo total de liquido dos itens
		lctoItems.stream()
			.forEach(a -> {
				BigDecimal percDoDespAces = ObjectUtils.defaultIfNull(a.getValorTotalLiquido(), BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
						.divide(total.intValue()==0? BigDecimal.ONE: total, RoundingMode.HALF_UP);
				 
				 a.setTotalDespAces(
						 valorDespAces
						 	.multiply(percDoDespAces)
						 		.setScale(2, RoundingMode.HALF_UP));
			 });
		
		BigDecimal totalDespAces=lctoItems.stream()
			.map(a -> a.getTotalDespAces())
			.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP); 
				
		//Acerto de soma de itens com total da NF
		BigDecimal diff = 
				valorDespAces.subtract(totalDespAces);
		
		if (!diff.equals(BigDecimal.ZERO)){
			//atualiza valor do Desp. Acessórias Total no item de maior Desp. Acessórias
			FatDoctoI lctoItem = lctoItems.stream().max(Comparator.comparing(FatDoctoI::getTotalDespAces, Comparator.nullsLast(Comparator.naturalOrder()))).orElse(new FatDoctoI());
			
			lctoItem.setTotalDespAces(ObjectUtils.defaultIfNull(lctoItem.getTotalDespAces(),BigDecimal.ZERO).add(diff));
		}
		
		return lctoItems;
	}

	/**
	 * Prorates the header's insurance with the same share and residue scheme as freight and
	 * accessory expenses.
	 */
	public List<FatDoctoI> recalcLctoSeguro(FatDoctoC lcto, List<FatDoctoI> lctoItems) {
	    try {
	    	LogAction.printLog(LogActionEnum.ALL,
	    			getClass(), new Object() {
	    			}.getClass().getEnclosingMethod(),
	    			Thread.currentThread().getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		BigDecimal valorSeguro = ObjectUtils.defaultIfNull(lcto.getSeguroValor(), BigDecimal.ZERO);
		BigDecimal total = ObjectUtils.defaultIfNull(lcto.getTotalliquidoprodutos(), BigDecimal.ZERO);
		
		//Rateia Seguro pelo total de liquido dos itens
		lctoItems.stream()
			.forEach(a -> {
				BigDecimal percDoSeguro = ObjectUtils.defaultIfNull(a.getValorTotalLiquido(), BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
						.divide(total.intValue()==0? BigDecimal.ONE: total, RoundingMode.HALF_UP);
				 
				 a.setTotalSeguro(
						 valorSeguro
						 	.multiply(percDoSeguro)
						 		.setScale(2, RoundingMode.HALF_UP));
			 });
		
		BigDecimal totalSeguro=lctoItems.stream()
			.map(a -> a.getTotalSeguro())
			.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP); 
				
		//Acerto de soma de itens com total da NF
		BigDecimal diff = 
				valorSeguro.subtract(totalSeguro);
		
		if (!diff.equals(BigDecimal.ZERO)){
			//atualiza valor do Seguro Total no item de maior seguro
			FatDoctoI lctoItem = lctoItems.stream().max(Comparator.comparing(FatDoctoI::getTotalSeguro, Comparator.nullsLast(Comparator.naturalOrder()))).orElse(new FatDoctoI());
			
			lctoItem.setTotalSeguro(ObjectUtils.defaultIfNull(lctoItem.getTotalSeguro(),BigDecimal.ZERO).add(diff));
		}
		
		return lctoItems;
	}

	/**
	 * Rebuilds each item's total discount from its own per-unit discounts, then makes the item sum
	 * match the header's two discount fields combined. getQtde is used without a null check, so
	 * every item needs a quantity.
	 */
	public List<FatDoctoI> recalcLctoDescontos(FatDoctoC lcto, List<FatDoctoI> lctoItems) {
	    try {
	    	LogAction.printLog(LogActionEnum.ALL,
	    			getClass(), new Object() {
	    			}.getClass().getEnclosingMethod(),
	    			Thread.currentThread().getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		
		// The header total is the document discount plus the discount value, each null counted as
		// zero.
		BigDecimal valorDescontos = ObjectUtils.defaultIfNull(lcto.getDescontodoctoValor(), BigDecimal.ZERO)
			.add(ObjectUtils.defaultIfNull(lcto.getDescontoValor(), BigDecimal.ZERO));
		
		//Calcula o total de descontos de cada item
		lctoItems.stream()
			.forEach(a -> {
				// Quantity and discount are each rounded to hundredths before multiplying: qtde 3
				// with descValorNf 0.50 gives 1.50.
				a.setTotalDescontos(
					a.getQtde().setScale(2, RoundingMode.HALF_UP)
					.multiply(ObjectUtils.defaultIfNull(a.getDescValorNf(),BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP))
					.setScale(2, RoundingMode.HALF_UP));
				
				// The unit discount is added to that: with descValorUnitario 1.00 the item total
				// becomes 1.50 + 3.00 = 4.50.
				a.setTotalDescontos(
						a.getTotalDescontos().add(a.getQtde().setScale(2, RoundingMode.HALF_UP)
							.multiply(ObjectUtils.defaultIfNull(a.getDescValorUnitario(),BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP))
						)
						.setScale(2, RoundingMode.HALF_UP)
				);
			 });
		
		BigDecimal totalDescontos=lctoItems.stream()
			.map(a -> a.getTotalDescontos().setScale(2, RoundingMode.HALF_UP))
			.reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP); 
				
		//Acerto de soma de itens com total da NF
		BigDecimal diff = 
				valorDescontos.subtract(totalDescontos);
		
		//Redistribui a diferença de descontos entre os itens
		if (diff.compareTo(BigDecimal.ZERO) > 0){
			//soma a diferença no item de maior valor liquido que a comporte
			BigDecimal val = diff;
			// A positive residue goes to the item with the largest net total among those whose net
			// total is above the residue, so the discount cannot exceed that item's value. Each
			// valorTotalLiquido must be non-null for the filter.
			FatDoctoI lctoItem = lctoItems.stream().filter(doctoI -> doctoI.getValorTotalLiquido().compareTo(val)>0)
			  .max(Comparator.comparing(FatDoctoI::getValorTotalLiquido, Comparator.nullsLast(Comparator.naturalOrder()))).orElse(new FatDoctoI());
			
			lctoItem.setTotalDescontos(ObjectUtils.defaultIfNull(lctoItem.getTotalDescontos(),BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).add(diff.setScale(2, RoundingMode.HALF_UP)));
		}else if (diff.compareTo(BigDecimal.ZERO) < 0){
			// Only a negative difference lands here; a zero difference leaves the items as they are.
			BigDecimal descMax;
			BigDecimal desconto;
			// Each pass takes the item with the largest discount and lowers it by the remaining
			// residue, clamped at zero. For residue -5.00 with discounts 3.00 and 2.50, the first
			// pass zeroes 3.00 and leaves -2.00, and the second pass turns 2.50 into 0.50 and
			// ends.
			do {
				//abate a diferença do item de maior desconto
				FatDoctoI lctoItem = lctoItems.stream()
						.max(Comparator.comparing(FatDoctoI::getTotalDescontos, 
						Comparator.nullsLast(Comparator.naturalOrder()))).orElse(new FatDoctoI());

				descMax=lctoItem.getTotalDescontos().setScale(2, RoundingMode.HALF_UP);
				desconto = lctoItem.getTotalDescontos().setScale(2, RoundingMode.HALF_UP).add(diff);
				lctoItem.setTotalDescontos(desconto.compareTo(BigDecimal.ZERO)<0? BigDecimal.ZERO: desconto);
				
				lctoItem.getTotalDescontos();
				
				// When the item could not absorb the whole residue, only the part it held is taken
				// off the residue; otherwise the residue is fully used up.
				if (descMax.compareTo(diff.abs()) < 0){
					diff=diff.add(descMax);
				}else{
					diff = BigDecimal.ZERO;
				}
			}while(diff.compareTo(BigDecimal.ZERO)!=0);
		}
		
		return lctoItems;
	}
	
	
	/**
	 * Derives the net unit price, net total and gross total from quantity, unit price and unit
	 * discount. qtde and valorUnitario must be non-null, since setScale is called on them before
	 * any null default applies.
	 */
	public FatDoctoI recalcTotais(FatDoctoI fatDoctoI, Diretiva diretiva) {
	  try{
	    LogAction.printLog(
	        LogActionEnum.ALL,
	        getClass(),
	        new Object() {
	        }.getClass().getEnclosingMethod(),
	        Thread.currentThread().getName());
	  }catch(Exception e){
	    e.printStackTrace();
    }

		if (fatDoctoI != null) {
			// Net unit price is the unit price minus the unit discount, each null counted as zero:
			// 10.00 minus 1.50 gives 8.50.
			fatDoctoI.setValorUnitarioLiquido(
					ObjectUtils.defaultIfNull(fatDoctoI.getValorUnitario(), BigDecimal.ZERO).subtract(
							ObjectUtils.defaultIfNull(fatDoctoI.getDescValorUnitario(), BigDecimal.ZERO)));
			// Both factors go to scale 6, so the product has scale 12: qtde 2 and net 8.50 give
			// 17.000000000000. setScale(6) without a rounding mode throws ArithmeticException if a
			// value has more than six decimals.
			fatDoctoI.setValorTotalLiquido(
					ObjectUtils.defaultIfNull(fatDoctoI.getQtde().setScale(6), BigDecimal.ZERO).multiply(fatDoctoI.getValorUnitarioLiquido().setScale(6)));
			// Gross total uses the undiscounted unit price, so the same item gives
			// 20.000000000000.
			fatDoctoI.setValorTotal(ObjectUtils.defaultIfNull(fatDoctoI.getQtde().setScale(6), BigDecimal.ZERO)
					.multiply(ObjectUtils.defaultIfNull((fatDoctoI.getValorUnitario().setScale(6)), BigDecimal.ZERO)));

		}
		return fatDoctoI;
	}

  /**
   * Same calculation as the two-argument overload, without the Diretiva argument.
   */
  public FatDoctoI recalcTotais(FatDoctoI fatDoctoI) {
      try {
        try {
          LogAction.printLog(LogActionEnum.ALL,
              getClass(), new Object() {
              }.getClass().getEnclosingMethod(),
              Thread.currentThread().getName());
        }catch(Exception e){
          e.printStackTrace();
        }
      }catch(Exception e){
          e.printStackTrace();
      }

    // A null item is returned as null without any change.
    if (fatDoctoI != null) {
      fatDoctoI.setValorUnitarioLiquido(
          ObjectUtils.defaultIfNull(fatDoctoI.getValorUnitario(), BigDecimal.ZERO).subtract(
              ObjectUtils.defaultIfNull(fatDoctoI.getDescValorUnitario(), BigDecimal.ZERO)));
      fatDoctoI.setValorTotalLiquido(
          ObjectUtils.defaultIfNull(fatDoctoI.getQtde().setScale(6), BigDecimal.ZERO).multiply(fatDoctoI.getValorUnitarioLiquido().setScale(6)));
      fatDoctoI.setValorTotal(ObjectUtils.defaultIfNull(fatDoctoI.getQtde().setScale(6), BigDecimal.ZERO)
          .multiply(ObjectUtils.defaultIfNull((fatDoctoI.getValorUnitario().setScale(6)), BigDecimal.ZERO)));

    }
    return fatDoctoI;
  }

  /**
   * Queries the stock balance of each item's product for the header's branch, then attaches the
   * given list to the header as its items and returns the header.
   */
  public FatDoctoC recalcSaldo(FatDoctoC doctoC, List<FatDoctoI> itens) {
	  itens.forEach(i -> 
	  	fatProdutoQueryService.getSaldoByFilialId(
	  			i.getProduto(), doctoC.getFilial().getId())
	  );
	  doctoC.setItems(itens);
	  return doctoC;
	}

	
	/**
	 * Adds approximate tax values to each item from the ClassTipi rates of its product's NCM code,
	 * then totals them on the header. It reads valorTotal, so recalcTotais must have run first.
	 */
	public List<FatDoctoI> recalcImpostosIBPT(FatDoctoC doctoC, List<FatDoctoI> itens) {
	    try {
	    	LogAction.printLog(LogActionEnum.ALL,
	    			getClass(), new Object() {
	    			}.getClass().getEnclosingMethod(),
	    			Thread.currentThread().getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		List<BigDecimal> impostoEstadual = new ArrayList<>();
		List<BigDecimal> impostoFed = new ArrayList<>();
		List<BigDecimal> impostoMun = new ArrayList<>();
		List<BigDecimal> impostoIm = new ArrayList<>();
		FatClassTipi classTipigeral = new FatClassTipi();

		// Items with no product or a blank NCM code are left out of the returned list; the items
		// kept are the same objects, changed in place.
		List<FatDoctoI> list = itens
			//Filtro produtos
			.stream()
			.filter(val -> val.getId().getFatProduto() != null)
			.filter(val -> StringUtils.isNotBlank(val.getId().getFatProduto().getClasstipiCodigonbm()))
			//Mapea ClassTipi caso tenha
			.map(doctoI -> {
				// Only the first ClassTipi found for the code is used; when none is found the item
				// passes through unchanged.
				Optional<FatClassTipi> classTipi = classTipiRepository
						.findByCodigoNcm(doctoI.getId().getFatProduto().getClasstipiCodigonbm())
						.stream().findFirst();

				if (classTipi.isPresent()) {
					classTipigeral.setFonte(StringUtils.defaultIfBlank(classTipi.get().getFonte(), "IBPT"));
					classTipigeral.setChave(classTipi.get().getChave());

					// The rate is divided at scale 5, HALF_DOWN: 13.45 gives 0.13450, and on a
					// valorTotal of 50.00 that is 6.7250000. getValorTotal must not be null.
					BigDecimal itemEst = ObjectUtils.defaultIfNull(classTipi.get().getAliqEst(), BigDecimal.ZERO)
							.divide(new BigDecimal("100.00").setScale(5, RoundingMode.HALF_DOWN), 5, RoundingMode.HALF_DOWN)
							.multiply(doctoI.getValorTotal());

					impostoEstadual.add(itemEst);

					BigDecimal itemFed = ObjectUtils.defaultIfNull(classTipi.get().getAliqNac(), BigDecimal.ZERO)
							.divide(new BigDecimal("100.00").setScale(5, RoundingMode.HALF_DOWN), 5, RoundingMode.HALF_DOWN)
							.multiply(doctoI.getValorTotal());

					impostoFed.add(itemFed);

					BigDecimal itemMun = ObjectUtils.defaultIfNull(classTipi.get().getAliqMun(), BigDecimal.ZERO)
							.divide(new BigDecimal("100.00").setScale(5, RoundingMode.HALF_DOWN), 5, RoundingMode.HALF_DOWN)
							.multiply(doctoI.getValorTotal());

					impostoMun.add(itemMun);

					BigDecimal itemIm = ObjectUtils.defaultIfNull(classTipi.get().getAliqImp(), BigDecimal.ZERO)
							.divide(new BigDecimal("100.00").setScale(5, RoundingMode.HALF_DOWN), 5, RoundingMode.HALF_DOWN)
							.multiply(doctoI.getValorTotal());

					impostoIm.add(itemIm);

					String itemDef = "Trib aprox R$: "
							+ FatOperationUtils.roundTwo(itemFed) + " Federal , "
							+ FatOperationUtils.roundTwo(itemEst) + " Estadual e "
							+ FatOperationUtils.roundTwo(itemMun) + " Municipal  Fonte: " + classTipi.get().getFonte() + " "
							+ classTipi.get().getChave();

					// The item's value sums state, municipal and federal amounts only; the import
					// rate amount is not part of it.
					BigDecimal totalItem = itemEst.add(itemMun).add(itemFed);

					doctoI.setNcmVlimposto(
							FatOperationUtils.roundTwo(totalItem));
				}
				return doctoI;
			})
			.collect(Collectors.toList());
			
		//calcula total de impostos
		try{
			// The header total sums the header's own items, not the list built here, skipping null
			// values. A failure such as a null items list is printed, and the header field keeps
			// its old value.
			doctoC.setNcmtotalvlimposto(
					FatOperationUtils.roundTwo(doctoC.getItems().stream()
							.map(FatDoctoI::getNcmVlimposto)
							.filter(Objects::nonNull)
							.reduce(BigDecimal.ZERO, BigDecimal::add)));
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * A null list counts as empty and null totals as zero. The parallel stream gives the same sum,
	 * because BigDecimal addition is exact and associative.
	 */
	public BigDecimal sumTotal(List<FatDoctoI> list) {
	    try {
	    	LogAction.printLog(LogActionEnum.ALL,
	    			getClass(), new Object() {
	    			}.getClass().getEnclosingMethod(),
	    			Thread.currentThread().getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).parallelStream().map(a -> ObjectUtils.defaultIfNull(a.getValorTotal(), BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Same null handling as sumTotal, applied to the net totals.
	 */
	public BigDecimal sumTotalLiquido(List<FatDoctoI> list) {
	    try {
	    	LogAction.printLog(LogActionEnum.ALL,
	    			getClass(), new Object() {
	    			}.getClass().getEnclosingMethod(),
	    			Thread.currentThread().getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).parallelStream().map(a -> ObjectUtils.defaultIfNull(a.getValorTotalLiquido(), BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Adds the per-unit prorated values as they are, without multiplying by quantity.
	 */
	public BigDecimal sumTotalRateio(List<FatDoctoI> list) {
       try {
    	   LogAction.printLog(LogActionEnum.ALL,
    			   getClass(), new Object() {
    			   }.getClass().getEnclosingMethod(),
    			   Thread.currentThread().getName());
       }catch(Exception e){
    	   e.printStackTrace();
       }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream().map(a -> ObjectUtils.defaultIfNull(a.getValorUnitarioRateio(), BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	
	/**
	 * Sums unit discount times quantity per item, with no rounding; a null factor counts as zero.
	 */
	public BigDecimal sumDesconto(List<FatDoctoI> list) {
        try {
        	LogAction.printLog(LogActionEnum.ALL,
        			getClass(), new Object() {
        			}.getClass().getEnclosingMethod(),
        			Thread.currentThread().getName());
        }catch(Exception e){
        	e.printStackTrace();
        }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream().map(a -> 
			ObjectUtils.defaultIfNull(a.getDescValorUnitario(), BigDecimal.ZERO)
				.multiply(ObjectUtils.defaultIfNull(a.getQtde(), BigDecimal.ZERO))
		)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Items without a product are skipped; each other item adds product volume times quantity.
	 * Every item needs a non-null id.
	 */
	public BigDecimal sumVolumes(List<FatDoctoI> list) {
        try {
        	LogAction.printLog(LogActionEnum.ALL,
        			getClass(), new Object() {
        			}.getClass().getEnclosingMethod(),
        			Thread.currentThread().getName());
        }catch(Exception e){
        	e.printStackTrace();
        }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.filter(fatDoctoI -> fatDoctoI.getId().getFatProduto() != null)
				.map(a ->
					ObjectUtils.defaultIfNull(a.getId().getFatProduto().getVolume(), BigDecimal.ZERO).multiply(ObjectUtils.defaultIfNull(a.getQtde(), BigDecimal.ZERO))
				).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Sums product net weight times quantity, and only positive results count, so zero or negative
	 * weights or quantities add nothing.
	 */
	public BigDecimal sumPesoLiquido(List<FatDoctoI> list) {
       try {
    	   LogAction.printLog(LogActionEnum.ALL,
    			   getClass(), new Object() {
    			   }.getClass().getEnclosingMethod(),
    			   Thread.currentThread().getName());
       }catch(Exception e){
    	   e.printStackTrace();
       }

		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.filter(fatDoctoI -> fatDoctoI.getId().getFatProduto() != null)
				.map(a ->{
			        BigDecimal valor = ObjectUtils.defaultIfNull(a.getId().getFatProduto().getPesoliquido(), BigDecimal.ZERO)
                            .multiply(ObjectUtils.defaultIfNull(a.getQtde(), BigDecimal.ZERO));
					return ObjectUtils.defaultIfNull(valor, BigDecimal.ZERO);
				})
                .filter(val -> Objects.nonNull(val) && val.compareTo(BigDecimal.ZERO)>0)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/**
	 * Same rule as sumPesoLiquido, applied to gross weight.
	 */
	public BigDecimal sumPesoBruto(List<FatDoctoI> list) {
       try {
    	   LogAction.printLog(LogActionEnum.ALL,
    			   getClass(), new Object() {
    			   }.getClass().getEnclosingMethod(),
    			   Thread.currentThread().getName());
       }catch(Exception e){
    	   e.printStackTrace();
       }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.filter(fatDoctoI -> fatDoctoI.getId().getFatProduto() != null)
				.map(a-> {
			BigDecimal valor = ObjectUtils.defaultIfNull(a.getId().getFatProduto().getPesobruto(), BigDecimal.ZERO)
					.multiply(ObjectUtils.defaultIfNull(a.getQtde(), BigDecimal.ZERO));
					return ObjectUtils.defaultIfNull(valor, BigDecimal.ZERO);
				})
				.filter(val -> Objects.nonNull(val) && val.compareTo(BigDecimal.ZERO)>0)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	
	
	/**
	 * Only items with a product and a positive ICMS base are counted.
	 */
	public BigDecimal sumIcmsBaseCalculo(List<FatDoctoI> list) {
        try {
        	LogAction.printLog(LogActionEnum.ALL,
        			getClass(), new Object() {
        			}.getClass().getEnclosingMethod(),
        			Thread.currentThread().getName());
        }catch(Exception e){
        	e.printStackTrace();
        }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.filter(fatDoctoI -> fatDoctoI.getId().getFatProduto() != null)
				.map(a ->ObjectUtils.defaultIfNull(a.getIcmsBasecalculo(), BigDecimal.ZERO))
				.filter(val -> Objects.nonNull(val) && val.compareTo(BigDecimal.ZERO)>0)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	
	/**
	 * Only items with a product and a positive ICMS value are counted.
	 */
	public BigDecimal sumIcmsValor(List<FatDoctoI> list) {
        try {
        	LogAction.printLog(LogActionEnum.ALL,
        			getClass(), new Object() {
        			}.getClass().getEnclosingMethod(),
        			Thread.currentThread().getName());
        }catch(Exception e){
        	e.printStackTrace();
        }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>()))
				.stream()
				.filter(fatDoctoI -> fatDoctoI.getId().getFatProduto() != null)
				.map(a ->ObjectUtils.defaultIfNull(a.getIcmsValor(), BigDecimal.ZERO))
				.filter(val -> Objects.nonNull(val) && val.compareTo(BigDecimal.ZERO)>0)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	/**
	 * Adds the IPI value and the other IPI amount per item; if reading the other amount throws,
	 * Try turns it into zero.
	 */
	public BigDecimal sumTotalIpiValor(List<FatDoctoI> list) {
		try {
			LogAction.printLog(LogActionEnum.ALL,
					getClass(), new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.map(a ->
                        ObjectUtils.defaultIfNull(a.getIpiValor(), BigDecimal.ZERO)
                        	.add(
								ObjectUtils.defaultIfNull(
										Try.ofFailable(() -> a.getIpiOutros())
										.orElse(BigDecimal.ZERO),
								BigDecimal.ZERO))
				).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	/**
	 * Same pattern for PIS: value plus other amount, and an exception on the other amount counts
	 * as zero.
	 */
	public BigDecimal sumTotalPisValor(List<FatDoctoI> list) {
		try {
			LogAction.printLog(LogActionEnum.ALL,
					getClass(), new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.map(a ->
						ObjectUtils.defaultIfNull(a.getPisValor(),
								BigDecimal.ZERO).add(ObjectUtils.defaultIfNull(Try.ofFailable(() -> a.getPisOutros()).orElse(BigDecimal.ZERO),
								BigDecimal.ZERO))
				).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	/**
	 * Same pattern for COFINS.
	 */
	public BigDecimal sumTotalCofinsValor(List<FatDoctoI> list) {
		try {
			LogAction.printLog(LogActionEnum.ALL,
					getClass(), new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.map(a ->
						ObjectUtils.defaultIfNull(a.getCofinsValor(),
								BigDecimal.ZERO).add(
						ObjectUtils.defaultIfNull(Try.ofFailable(() -> a.getCofinsOutros()).orElse(BigDecimal.ZERO),
								BigDecimal.ZERO))
				).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

    /**
     * Unlike the ICMS sums above, there is no product filter and no positivity filter, so negative
     * values reduce the total.
     */
    public BigDecimal sumIcmsSt(List<FatDoctoI> list) {
        try {
            LogAction.printLog(LogActionEnum.ALL,
                    getClass(), new Object() {
                    }.getClass().getEnclosingMethod(),
                    Thread.currentThread().getName());
        }catch(Exception e){
            e.printStackTrace();
        }
        return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
                .map(a ->ObjectUtils.defaultIfNull(a.getIcmsSubstValor(), BigDecimal.ZERO))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

	/**
	 * Same value-plus-other pattern for FUNRURAL.
	 */
	public BigDecimal sumTotalFunRuralValor(List<FatDoctoI> list) {
		try {
			LogAction.printLog(LogActionEnum.ALL,
					getClass(), new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.map(a ->
						ObjectUtils.defaultIfNull(a.getFunruralValor(),
								BigDecimal.ZERO).add(ObjectUtils.defaultIfNull(Try.ofFailable(() ->
										a.getFunruralOutros()).orElse(BigDecimal.ZERO),
								BigDecimal.ZERO))
				).reduce(BigDecimal.ZERO, BigDecimal::add);
	}


	/**
	 * Recomputes IPI as base times rate over 100, dividing in DECIMAL128 (34 significant digits)
	 * so no scale limit applies; a base of 200 at 5 percent adds 10.
	 */
	public BigDecimal sumTotalIpi(List<FatDoctoI> list) {
        try {
        	LogAction.printLog(LogActionEnum.ALL,
        			getClass(), new Object() {
        			}.getClass().getEnclosingMethod(),
        			Thread.currentThread().getName());
        }catch(Exception e){
        	e.printStackTrace();
        }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.map(a ->
						ObjectUtils.defaultIfNull(a.getIpiBasecalculo(),
								BigDecimal.ZERO)
							.multiply(ObjectUtils.defaultIfNull(a.getIpiPercentual(),
								BigDecimal.ZERO).divide(new BigDecimal("100.00").setScale(5, RoundingMode.HALF_DOWN),
										MathContext.DECIMAL128)
						)
				).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	public BigDecimal sumTotalImportacao(List<FatDoctoI> list) {
        try {
        	LogAction.printLog(LogActionEnum.ALL,
        			getClass(), new Object() {
        			}.getClass().getEnclosingMethod(),
        			Thread.currentThread().getName());
        }catch(Exception e){
        	e.printStackTrace();
        }
		return ((List<FatDoctoI>) ObjectUtils.defaultIfNull(list, new ArrayList<>())).stream()
				.map(a ->ObjectUtils.defaultIfNull(
						a.getImportacaoValorImpostoImportacao(), BigDecimal.ZERO)
				).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	
	/**
	 * Quantity times unit discount with no rounding; quantity must be non-null.
	 */
	public BigDecimal getDescontoItem(FatDoctoI item) {
          try {
            LogAction.printLog(LogActionEnum.ALL,
                getClass(), new Object() {
                }.getClass().getEnclosingMethod(),
                Thread.currentThread().getName());
          }catch(Exception e){
            e.printStackTrace();
          }
		return item.getQtde().multiply(ObjectUtils.defaultIfNull(item.getDescValorUnitario(), BigDecimal.ZERO));
	}
	
	/**
	 * The rate divided by 100 is exact, because dividing by 100 always ends. A base of 150.00 at
	 * 12 percent gives 0.12, which becomes 0.120000, and the result is 18.000000 at scale 6 with
	 * HALF_DOWN.
	 */
	public BigDecimal sumTotalIpi(FatDoctoI a) {
		try {
			LogAction.printLog(LogActionEnum.ALL,
					getClass(), new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return ObjectUtils.defaultIfNull(a.getIpiBasecalculo(),
								BigDecimal.ZERO)
							.multiply(ObjectUtils.defaultIfNull(a.getIpiPercentual(),
								BigDecimal.ZERO).divide(new BigDecimal("100.00").setScale(6, RoundingMode.HALF_DOWN))
										.setScale(6, RoundingMode.HALF_DOWN)
						).setScale(6, RoundingMode.HALF_DOWN);
	}
	
	
	/**
	 * Same scale-6 calculation as the single-item IPI, using the FUNRURAL base and rate.
	 */
	public BigDecimal totalFunRural(FatDoctoI a) {
		try {
			LogAction.printLog(LogActionEnum.ALL,
					getClass(), new Object() {
					}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return ObjectUtils.defaultIfNull(a.getFunruralBasecalculo(),
								BigDecimal.ZERO)
							.multiply(ObjectUtils.defaultIfNull(a.getFunruralPerc(),
								BigDecimal.ZERO).divide(new BigDecimal("100.00").setScale(6, RoundingMode.HALF_DOWN))
										.setScale(6, RoundingMode.HALF_DOWN)
						).setScale(6, RoundingMode.HALF_DOWN);
	}
	
	
	/**
	 * Same scale-6 calculation, using the ISS base and rate.
	 */
	public BigDecimal totalIss(FatDoctoI a) {
        try {
        	LogAction.printLog(LogActionEnum.ALL,
        			getClass(), new Object() {
        			}.getClass().getEnclosingMethod(),
        			Thread.currentThread().getName());
        }catch(Exception e){
        	e.printStackTrace();
        }
		return ObjectUtils.defaultIfNull(a.getIssBasecalculo(),
								BigDecimal.ZERO)
							.multiply(ObjectUtils.defaultIfNull(a.getIssPerc(),
								BigDecimal.ZERO).divide(new BigDecimal("100.00").setScale(6, RoundingMode.HALF_DOWN))
										.setScale(6, RoundingMode.HALF_DOWN)
						).setScale(6, RoundingMode.HALF_DOWN);
	}

	public FatDoctoI reloadFatClassTributaria(FatDoctoI doctoI) {
        // A null RICMS code falls back to "D" and is trimmed before lookup; no match leaves the
        // item's tax class null.
        doctoI.setFatClassTributaria(fatClassTributariaRepository.findByCodigoricms(StringUtils.defaultString(doctoI.getIcmsRicms(), "D").trim()).orElse(null));

    System.out.println("doctoI.getFatClassTributaria() = " + doctoI.getFatClassTributaria());
    return doctoI;
  }


  /**
   * For an item with a product, it reloads the tax class, replaces the product with one priced
   * from the header's price list and table, and copies that price into the unit price. The header
   * and its price list must be non-null.
   */
  public FatDoctoI getPrecoPadrao(FatDoctoI doctoI){
    try {
    	LogAction.printLog(LogActionEnum.ALL,
    			getClass(), new Object() {
    			}.getClass().getEnclosingMethod(),
    			Thread.currentThread().getName());
    }catch(Exception e){
    	e.printStackTrace();
    }
	    FatDoctoC fatDoctoC = doctoI.getId().getFatDoctoCId();
    if (doctoI.getId().getFatProduto() != null){
      FatProduto fatProduto = doctoI.getId().getFatProduto();
      doctoI.setFatClassTributaria(fatClassTributariaRepository.findByCodigoricms(StringUtils.defaultString(doctoI.getIcmsRicms(), "D").trim()).orElse(null));
      doctoI.setFatProduto(
          fatProdutoQueryService.getPrecoPadrao(
          fatDoctoC.getFatListaPreco().getId(),
          fatDoctoC.getFatListaPrecoTabelaId(),
          fatProduto));
      // The price is read from the product held in the item's id.
      doctoI.setValorUnitario(doctoI.getId().getFatProduto().getPreco());
    }
	  return doctoI;
  }

    /**
     * Returns the item it was given. The regime read falls back to SIMPLES_FEDERAL's code if
     * getFilial() or its getter throws.
     */
    public FatDoctoI checkRegimeTributacao(FatDoctoI doctoI){
      try {
      	LogAction.printLog(LogActionEnum.ALL,
      			getClass(), new Object() {
      			}.getClass().getEnclosingMethod(),
      			Thread.currentThread().getName());
      }catch(Exception e){
      	e.printStackTrace();
      }
        if (StringUtils.equalsAnyIgnoreCase(
            Try.ofFailable(
                () -> doctoI.getFilial().getRegimeTributacao())
                .orElse(TipoRegimeTributacao.SIMPLES_FEDERAL.getTipo()),
								TipoRegimeTributacao.LUCRO_REAL.getTipo(),
                TipoRegimeTributacao.PRESUMIDO.getTipo())){
        }
        return doctoI;
    }

    /**
     * Null list and null values count as zero; no product filter is applied.
     */
    public BigDecimal sumIcmsDeson(List<FatDoctoI> items){
      try {
      	LogAction.printLog(LogActionEnum.ALL,
      			getClass(), new Object() {
      			}.getClass().getEnclosingMethod(),
      			Thread.currentThread().getName());
      }catch(Exception e){
      	e.printStackTrace();
      }
        return ((List<FatDoctoI>)ObjectUtils.defaultIfNull(items, new ArrayList<>()))
                .stream()
                .map(a -> ObjectUtils.defaultIfNull(a.getIcmsDesonValor(), BigDecimal.ZERO))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

  /**
   * Keeps the page number and size of the incoming request but replaces any sort it had.
   */
  public PageRequest getPageRequestOrder(
      String direction,
      DefaultOrder order,
      PageRequest pageRequest) {
    try {
    	LogAction.printLog(LogActionEnum.ALL,
    			getClass(), new Object() {
    			}.getClass().getEnclosingMethod(),
    			Thread.currentThread().getName());
    }catch(Exception e){
    	e.printStackTrace();
    }
    // Only "ASC" in any case gives ascending; null or any other string gives descending.
    Sort.Direction dir =
        StringUtils.equalsIgnoreCase(direction, "ASC") ? Sort.Direction.ASC : Sort.Direction.DESC;
    Sort orders = Sort.by(dir, "ordemdigitacao", "issueDate", "datainclusao", "horainclusao");

    // order must not be null, since a switch on a null enum throws NullPointerException; the
    // paging methods here always pass at least NENHUM.
    switch (order) {
      case CODIGO:
        // CODIGO sorts by entry order alone, with no date or time tie-breakers; every other
        // constant keeps the four-key sort.
        orders = Sort.by(dir, "ordemdigitacao");
        break;
      default:
        break;
    }
    return PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), orders);
  }
}
