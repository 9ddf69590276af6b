/*
 * Read-side queries for product groups: paged listings and searches by branch, by e-commerce flag
 * and by parent group, plus category-path building and per-group attachment lookup. Most listing
 * methods replace the caller's sort with a fixed one, run one repository query and pass the page
 * through loadGrupoImage, which sets an image URL on each group that has a stored attachment. The
 * storefront listings take a two-step path. A projection query returns one page of group ids with
 * the totals, findByIdIn loads those groups, and then reloadPrecoMinMax and
 * reloadProdutosAndImages fill in price ranges, products, image URLs and counts on the same
 * objects. The price table and price list come from the branch's FatParameter and the e-commerce
 * transaction's Diretiva, and a zero table throws IllegalArgumentException wherever it is
 * computed. findByBranch walks a group's root chain upward and feeds both the category-tree
 * strings and updateClassificacao.
 */
package com.zalralia.service;

import com.zalralia.domain.adapter.FatGrupoProdutoAdapter;
import com.zalralia.domain.adapter.FatProdutoImageAdapter;
import com.zalralia.domain.adapter.GroupByProjection;
import com.zalralia.domain.empresa.CadArquivo;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadArquivoRepository;
import com.zalralia.repository.empresa.FatGrupoProdutoRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatProdutoAnexoRepository;
import com.zalralia.repository.empresa.FatProdutoPrecoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;
import com.zalralia.service.marketplace.skyhub.utils.Tree;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Keeps no mutable state of its own. Results are built from repository reads, and apart from
 * updateClassificacao, which saves through the repository, methods only set values on the loaded
 * objects before returning them.
 */
@Service
@Lazy
public class FatGrupoProdutoQueryService implements DefaultQueryService<FatGrupoProduto,Integer> {

	  @Lazy @Inject private FatGrupoProdutoRepository fatGrupoProdutoRepository;
	  @Lazy @Inject private FatProdutoRepository fatProdutoRepository;
	  @Lazy @Inject private FatProdutoPrecoRepository fatProdutoPrecoRepository;
	  /**
	   * Supplies the e-commerce transaction and its Diretiva, whose table and list fields take
	   * priority over the FatParameter defaults in every price lookup here.
	   */
	  @Lazy @Inject private FatTransacaoQueryService fatTransacaoQueryService;
	  @Lazy @Inject private FatParameterRepository fatParameterRepository;
	  @Lazy @Inject private CadArquivoRepository cadArquivoRepository;
	  @Lazy @Inject private FatProdutoAnexoRepository fatProdutoAnexoRepository;
	  @Lazy @Inject private FatProdutoQueryService fatProdutoQueryService;
	
	/**
	 * Returns null, not an empty Optional, when no row has this id.
	 */
	public FatGrupoProduto get(Integer id) {
		return fatGrupoProdutoRepository.findById(id).orElse(null);
	}

	/**
	 * Satisfies DefaultQueryService by delegating to get, so it also yields null for an unknown
	 * id.
	 */
	@Override
	public FatGrupoProduto getOne(Integer id) {
		return get(id);
	}

	/**
	 * Scoped lookup that finds the group only when it belongs to the given branch.
	 */
	public Optional<FatGrupoProduto> get(Integer filialId, Integer id){
		return this.fatGrupoProdutoRepository.findByFilialIdAndId(filialId, id);
	}
	/**
	 * Uses the caller's Pageable unchanged, including its sort, unlike the branch-scoped listings
	 * that force their own order.
	 */
	public Page<FatGrupoProduto> lista(Pageable pageable){		
		return loadGrupoImage(this.fatGrupoProdutoRepository.findAll(pageable));
	}

	/**
	 * Matches description text ignoring case, or the numeric value of the search as an id. A
	 * search that Integer.parseInt rejects, such as "camisa", contributes 0 as the id term.
	 */
	public Page<com.zalralia.domain.empresa.FatGrupoProduto> pesquisa(String search, PageRequest pageRequest) {
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByDescricaoContainingIgnoreCaseOrId(search, Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), pageRequest));
	}
	public Page<com.zalralia.domain.empresa.FatGrupoProduto> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		// StringUtils.isNumeric accepts only digits, so "12" tries an exact id first, while "-12",
		// "1.5" or null go straight to the text search.
		if (StringUtils.isNumeric(search)){
			// A digit string too large for an int, e.g. "99999999999", makes Integer.valueOf
			// throw; Try turns that into an empty Optional, and the text search runs instead.
			Optional<FatGrupoProduto> fatGrupoProduto = Try.ofFailable(()-> this.fatGrupoProdutoRepository.findByFilialIdAndId(filialId,Integer.valueOf(search))).orElse(Optional.empty());
			if (fatGrupoProduto.isPresent()){
				// An id hit returns a one-element unpaged PageImpl directly, so it does not pass
				// through loadGrupoImage and does not use the caller's page number and size.
				return new PageImpl<FatGrupoProduto>(Arrays.asList(fatGrupoProduto.get()));
			}
		}
		// Keeps the page number and size but replaces any sort with ascending descricao.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao"));
		// The search is upper-cased before the query, the repository method still matches ignoring
		// case, and the id term is 0 when the search is not an int.
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId, StringUtils.upperCase(search), Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), pageRequest));
	}
	public Page<FatGrupoProduto> pesquisaV2(Integer filialId, String filialAccess, String search, PageRequest pageRequest) {
		// Expands the branch and its access string into the list of branch ids the query may span;
		// the contents of that list come from CadCadastroQueryService.
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		if (StringUtils.isNumeric(search)){
			// Same exact-id shortcut as pesquisa, but across all accessible branches, so several
			// groups sharing the id can come back. A failing query or an overflowing number yields
			// an empty list and falls through to the text search.
			List<FatGrupoProduto> grupos = Try.ofFailable(()-> this.fatGrupoProdutoRepository.findByFilialIdInAndId(filialAccessList,Integer.valueOf(search))).orElse(new ArrayList<>());
			if (!grupos.isEmpty()){
				return new PageImpl<FatGrupoProduto>(grupos);
			}
		}
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("descricao"));
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByFilialIdInAndDescricaoContainingIgnoreCaseOrId(filialAccessList, StringUtils.upperCase(search), Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), pageRequest));
	}
	public Page<FatGrupoProduto> pesquisaEmProdutos(Integer filialId, String search, PageRequest pageRequest) {
		// The sort path names the group relation on the product entity, because the page comes
		// from a product query rather than a group query.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("fatGrupoprodutos.id"));
		Page<FatGrupoProdutoAdapter> gruposByFilialIdAndSearch = fatProdutoRepository.findGruposByFilialIdAndSearch(filialId, StringUtils.upperCase(search), Try.ofFailable(()-> Integer.parseInt(search)).orElse(0), pageRequest);
		// Unwraps each adapter to its group and rebuilds the page with the product query's total,
		// so paging counts follow that query. PageImpl is used raw here, so the element type is
		// unchecked.
		return loadGrupoImage(new PageImpl(gruposByFilialIdAndSearch.getContent().stream().map(FatGrupoProdutoAdapter::getFatGrupoProduto).collect(Collectors.toList())
										, pageRequest
										, gruposByFilialIdAndSearch.getTotalElements()));
	}
	public Page<FatGrupoProduto> listaEmProdutos(int filialId, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("fatGrupoprodutos.id"));
		// Same unwrapping as pesquisaEmProdutos, listing every group reached through the branch's
		// products with no text filter.
		Page<FatGrupoProdutoAdapter> gruposByFilialId = fatProdutoRepository.findGruposByFilialId(filialId, pageRequest);
		return loadGrupoImage(new PageImpl(gruposByFilialId.getContent().stream().map(FatGrupoProdutoAdapter::getFatGrupoProduto).collect(Collectors.toList())
										, pageRequest
										, gruposByFilialId.getTotalElements()));
	}
	public Page<FatGrupoProduto> lista(int filialId, PageRequest pageRequest) {
		// Forces an id-then-descricao order regardless of the caller's sort.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByFilialId(filialId, pageRequest ));
	}
	public Page<FatGrupoProduto> listaV2(int filialId, String filialAccess, PageRequest pageRequest) {
		// Like lista, but over every branch id the access list yields.
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByFilialIdIn(filialAccessList, pageRequest ));
	}

	public List<FatGrupoProduto> ecommerce() {
		// Unpaged: loads every e-commerce group and runs one attachment lookup per group, so cost
		// grows with the number of such groups.
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByEcommerce(true));
	}
	
	public List<FatGrupoProduto> ecommerceEmPromocao(int filialId) {
		// The parameter lookup falls back to the first stored FatParameter and then to a new
		// FatParameter(1, 1). Because Optional.orElse takes a value, findAll runs on every call,
		// even when the branch has its own row.
		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));
		
		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		// Resolves the Diretiva for the parameter row's default branch, which need not equal
		// filialId, keyed by the e-commerce transaction's id.
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());
		
		// The directive's table wins when it is positive; otherwise the parameter's default sale
		// table is used. D113 = 4 gives 4; D113 = 0 with a default of 2 gives 2; both 0 gives 0,
		// and the next check throws.
		int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco(): fatParameter.getFatTabelaVendaPadrao();
		if (tabela == 0){
			// The message ends with the transaction code left-padded to five digits, followed by
			// its description; e.g. code 42 becomes "00042".
			throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !" + StringUtils.leftPad(transacao.getCodigo() + "", 5, "0") + transacao.getDescricao() );
		}
		// Same priority rule as the table, but a zero list is passed on without an error.
		int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();
		
		// Unpaged variant that, unlike the paged overload, sets attachment image URLs but not
		// price ranges.
		return loadGrupoImage(this.fatProdutoPrecoRepository.findGruposECommerceEmPromocao(filialId, false, tabela, lista));  
	}
	public Page<FatGrupoProduto> ecommerceEmPromocao(int filialId, PageRequest pageRequest) {
		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));
		
		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());
		
		int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco(): fatParameter.getFatTabelaVendaPadrao();
		if (tabela == 0){
			throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !" + StringUtils.leftPad(transacao.getCodigo() + "", 5, "0") + transacao.getDescricao() );
		}
		int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

		// The repository filters by branch, price table and list. reloadPrecoMinMax then runs one
		// min/max price query per group on the page, before the images are set.
		Page<FatGrupoProduto> gruposECommerceEmPromocao = fatProdutoPrecoRepository.findGruposECommerceEmPromocao(filialId, false, tabela, lista, pageRequest);
		
		reloadPrecoMinMax(gruposECommerceEmPromocao, diretiva, fatParameter, transacao);
				
		return loadGrupoImage(gruposECommerceEmPromocao);
	}
	
	/**
	 * Lists e-commerce groups in id-then-descricao order; the query receives only the flag and the
	 * page.
	 */
	public Page<FatGrupoProduto> ecommerce(int filialId, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByEcommerce(true, pageRequest));
	}
	/**
	 * Filters e-commerce groups on the parent flag as well as the e-commerce flag.
	 */
	public Page<FatGrupoProduto> ecommerce(boolean parent, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByEcommerceAndParent(true, parent, pageRequest));
	}
	/**
	 * Sets a single group image URL on each group whose cadArquivoUUID is not blank and resolves
	 * to a stored CadArquivo; other groups keep whatever images they already had. Each parallel
	 * task writes only to its own entity, and the same page object is returned.
	 */
	private Page<FatGrupoProduto> loadGrupoImage(Page<FatGrupoProduto> fatGrupoProdutos){
		fatGrupoProdutos.getContent().parallelStream().forEach(fatGrupoProduto -> {	
			if (findAnexoFromGrupo(Optional.ofNullable(fatGrupoProduto)).isPresent()){
				// The URL is built from the group id, e.g. group 15 gets
				// "/api/shop/grupo/image/15".
				fatGrupoProduto.setImages(new String[]{ "/api/shop/grupo/image/" + fatGrupoProduto.getId()});
			}
		});
		
		return fatGrupoProdutos;		
	}
	/**
	 * List counterpart of the page version above, with the same rules; the input list is modified
	 * in place and returned.
	 */
	private List<FatGrupoProduto> loadGrupoImage(List<FatGrupoProduto> fatGrupoProdutos){
		fatGrupoProdutos.parallelStream().forEach(fatGrupoProduto -> {			
			if (findAnexoFromGrupo(Optional.ofNullable(fatGrupoProduto)).isPresent()){
				fatGrupoProduto.setImages(new String[]{ "/api/shop/grupo/image/" + fatGrupoProduto.getId()});
			}				
		});
		
		return fatGrupoProdutos;		
	}
	public Page<FatGrupoProduto> searchEcommerce(int filialId, String search, PageRequest pageRequest) {
		// Search over e-commerce groups; the query receives the flag, the upper-cased text and the
		// parsed id, which is 0 when the search is not an int.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		return loadGrupoImage(this.fatGrupoProdutoRepository.findByEcommerceAndDescricaoContainingIgnoreCaseOrId(true
								, StringUtils.upperCase(search)								
								, Try.ofFailable(()-> Integer.parseInt(search)).orElse(0)
								, pageRequest));
	}

	/**
	 * Storefront listing of the e-commerce children of rootId. A projection query pages the group
	 * ids, findByIdIn loads those groups, and then prices and products are attached.
	 */
	public Page<FatGrupoProduto> findAdapterByRootEcommerce(int rootId, PageRequest pageRequest) {
		// The entry log is wrapped so that a failure in LogAction cannot abort the query. The exit
		// log further down has no such guard, so an exception there propagates after all the work
		// is done.
		try {
			// new Object() {}.getClass().getEnclosingMethod() returns the java.lang.reflect.Method
			// of this method through an anonymous class, giving the log the current method without
			// hard-coding its name.
			com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
					this.getClass(),
					new Object() {}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName()
			);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sorting by id gives page boundaries a fixed order across requests.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));
		Page<GroupByProjection> page = fatGrupoProdutoRepository.findGruposByRootIdAndEcommerce(rootId, true, pageRequest);
		// The id list follows the projection page's order, since a parallel stream over a List
		// keeps encounter order when collected.
		List<Integer> list = page.getContent().parallelStream().map(GroupByProjection::getId).collect(Collectors.toList());
		// An empty page skips the second query and uses an empty content list. The page keeps the
		// projection's Pageable and total, so paging metadata follows the id query, while the
		// content order is whatever findByIdIn returns.
		PageImpl<FatGrupoProduto> fatGrupoProdutoPage = new PageImpl<>(CollectionUtils.isEmpty(list) ? new ArrayList<>() : fatGrupoProdutoRepository.findByIdIn(list)
										, page.getPageable()
										, page.getTotalElements());

		// Looks up the parameter row for branch id 1 rather than a caller-supplied branch.
		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());

		// reloadPrecoMinMax writes only precos, while reloadProdutosAndImages writes images,
		// produtos and totals, so these two calls do not overwrite each other.
		reloadPrecoMinMax(fatGrupoProdutoPage, diretiva, fatParameter, transacao);

		// Passes the id list rather than the loaded content; when the list is empty the call does
		// nothing.
		reloadProdutosAndImages(list, fatGrupoProdutoPage);

		com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
				this.getClass(),
				new Object() {}.getClass().getEnclosingMethod(),
				Thread.currentThread().getName()
		);
		return fatGrupoProdutoPage;
	}

	/**
	 * Same flow as the overload above, with optional colour and size filters deciding which id
	 * query runs.
	 */
	public Page<FatGrupoProduto> findAdapterByRootEcommerce(int rootId, List<String> cores, List<String> tamanhos, PageRequest pageRequest) {
		try {
			com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
					this.getClass(),
					new Object() {}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName()
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));
		// The unfiltered query always runs first. The checks below replace its result when a
		// filter is present, so with both filters empty this page is the one used.
		Page<GroupByProjection> page = fatGrupoProdutoRepository.findGruposByRootIdAndEcommerce(rootId, true, pageRequest);
		// The three conditions are mutually exclusive. Empty cores with tamanhos ["M"] picks the
		// size query, cores ["AZUL"] with empty tamanhos picks the colour query, and both
		// non-empty picks the combined one.
		if (CollectionUtils.isEmpty(cores) && CollectionUtils.isNotEmpty(tamanhos)){
			page = fatGrupoProdutoRepository.findGruposByRootIdAndEcommerceAndTamanhos(rootId, true, tamanhos, pageRequest);
		}
		if (CollectionUtils.isEmpty(tamanhos) && CollectionUtils.isNotEmpty(cores)){
			page = fatGrupoProdutoRepository.findGruposByRootIdAndEcommerceAndCores(rootId, true, cores, pageRequest);
		}
		if (CollectionUtils.isNotEmpty(tamanhos) && CollectionUtils.isNotEmpty(cores)){
			page = fatGrupoProdutoRepository.findGruposByRootIdAndEcommerceAndCoresAndTamanhos(rootId, true, cores, tamanhos, pageRequest);
		}

		List<Integer> list = page.getContent().parallelStream().map(GroupByProjection::getId).collect(Collectors.toList());

		PageImpl<FatGrupoProduto> fatGrupoProdutoPage = new PageImpl<>(CollectionUtils.isEmpty(list) ? new ArrayList<>() : fatGrupoProdutoRepository.findByIdIn(list)
										, page.getPageable()
										, page.getTotalElements());

		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());

		reloadPrecoMinMax(fatGrupoProdutoPage, diretiva, fatParameter, transacao);
		reloadProdutosAndImages(list, fatGrupoProdutoPage);


		com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
				this.getClass(),
				new Object() {}.getClass().getEnclosingMethod(),
				Thread.currentThread().getName()
		);
		return fatGrupoProdutoPage;
	}
	/**
	 * Filtered storefront listing: the price window, colours, sizes, brands, disabled flag and
	 * root group all go into one id query, after which the usual load, price and product steps
	 * run.
	 */
	public Page<FatGrupoProduto> listaECommerce(int filialId, Boolean desativado, Integer rootId, BigDecimal inicio, BigDecimal fim, List<String> cores, List<String> tamanhos, List<Integer> marcas, PageRequest pageRequest) {

		// Same parameter fallback chain as ecommerceEmPromocao, keyed by the caller's branch.
		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());

		int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
		if (tabela == 0){
			throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !" + StringUtils.leftPad(transacao.getCodigo() + "", 5, "0") + transacao.getDescricao() );
		}
		int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

		// sem filtro informado: usa todos os valores do e-commerce
		if (CollectionUtils.emptyIfNull(cores).size() == 0) {

			// A missing filter list is replaced by every value the e-commerce products use; e.g.
			// cores = null loads all colours. When there are none, a one-value placeholder is
			// used, so the repository never receives an empty list.
			cores = fatProdutoRepository.getCoresEcommerceGroupBy();

			if (CollectionUtils.isEmpty(cores)){
				cores = Arrays.asList("COR");
			}

		}
		// Same defaulting for sizes. ListUtils.emptyIfNull here and CollectionUtils.emptyIfNull
		// above both turn null into an empty list before the size check.
		if (ListUtils.emptyIfNull(tamanhos).size() == 0) {
			tamanhos = fatProdutoRepository.getTamanhosEcommerceGroupBy();

			if (CollectionUtils.isEmpty(tamanhos)){
				tamanhos = Arrays.asList("P");
			}

		}
		if (ListUtils.emptyIfNull(marcas).size() == 0) {
			marcas = fatProdutoRepository.getMarcasEcommerceGroupBy();

			if (CollectionUtils.isEmpty(marcas)){
				// Brand ids default the same way, with 0 as the placeholder id.
				marcas = Arrays.asList(0);
			}
		}

		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));
		// desativado, rootId, inicio and fim are passed through unchanged, including null; how
		// null narrows the query is up to the repository.
		Page<GroupByProjection> page = fatGrupoProdutoRepository.findAllECommerce(true, desativado, rootId, tabela, lista, inicio, fim, cores, tamanhos, marcas, pageRequest);
		List<Integer> list = page.getContent().parallelStream().map(GroupByProjection::getId).collect(Collectors.toList());
		PageImpl<FatGrupoProduto> fatGrupoProdutoPage = new PageImpl<>(CollectionUtils.isEmpty(list) ? new ArrayList<>() : fatGrupoProdutoRepository.findByIdIn(list)
				, page.getPageable()
				, page.getTotalElements());

		// reloadPrecoMinMax recomputes the table and list from the same diretiva and fatParameter,
		// so it arrives at the same values as above.
		reloadPrecoMinMax(fatGrupoProdutoPage, diretiva, fatParameter, transacao);
		reloadProdutosAndImages(list, fatGrupoProdutoPage);


		com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
				this.getClass(),
				new Object() {}.getClass().getEnclosingMethod(),
				Thread.currentThread().getName()
		);
		return fatGrupoProdutoPage;
	}

	/**
	 * Promotional storefront listing. Ids come from the promotion query under the resolved table
	 * and list, and the groups then get prices, products and images.
	 */
	public Page<FatGrupoProduto> listaECommerceEmPromocao(int filialId, Boolean desativado, Integer rootId, PageRequest pageRequest) {
		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(filialId).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());

		int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
		if (tabela == 0){
			throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !" + StringUtils.leftPad(transacao.getCodigo() + "", 5, "0") + transacao.getDescricao());
		}
		int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));
		// Unlike ecommerceEmPromocao, this query takes rootId and desativado rather than filialId;
		// here filialId only selects the parameter row.
		Page<GroupByProjection> page = fatGrupoProdutoRepository.findGruposECommerceEmPromocao(desativado, tabela, lista, rootId, pageRequest);
		List<Integer> list = page.getContent().parallelStream().map(GroupByProjection::getId).collect(Collectors.toList());
		PageImpl<FatGrupoProduto> fatGrupoProdutoPage = new PageImpl<>(CollectionUtils.isEmpty(list) ? new ArrayList<>() : fatGrupoProdutoRepository.findByIdIn(list)
				, page.getPageable()
				, page.getTotalElements());

		reloadPrecoMinMax(fatGrupoProdutoPage, diretiva, fatParameter, transacao);
		reloadProdutosAndImages(list, fatGrupoProdutoPage);

		com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
				this.getClass(),
				new Object() {}.getClass().getEnclosingMethod(),
				Thread.currentThread().getName()
		);
		return fatGrupoProdutoPage;
	}

	/**
	 * No colour or size filter is applied: it runs the same root and e-commerce id query as
	 * findAdapterByRootEcommerce(int, PageRequest) and repeats its steps.
	 */
	public Page<FatGrupoProduto> findGruposByRootIdAndEcommerceAndCoresAndTamanhos(int rootId, PageRequest pageRequest) {
		try {
			com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
					this.getClass(),
					new Object() {}.getClass().getEnclosingMethod(),
					Thread.currentThread().getName()
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));
		Page<GroupByProjection> page = this.fatGrupoProdutoRepository.findGruposByRootIdAndEcommerce(rootId, true, pageRequest);
		List<Integer> list = page.getContent().parallelStream().map(GroupByProjection::getId).collect(Collectors.toList());

		PageImpl<FatGrupoProduto> fatGrupoProdutoPage = new PageImpl<>(CollectionUtils.isEmpty(list) ? new ArrayList<>() : this.fatGrupoProdutoRepository.findByIdIn(list)
				, page.getPageable()
				, page.getTotalElements());
		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());

		reloadPrecoMinMax(fatGrupoProdutoPage, diretiva, fatParameter, transacao);
		reloadProdutosAndImages(list, fatGrupoProdutoPage);


		com.zalralia.utils.LogAction.printLog(LogActionEnum.ALL,
				this.getClass(),
				new Object() {}.getClass().getEnclosingMethod(),
				Thread.currentThread().getName()
		);
		return fatGrupoProdutoPage;
	}

	/**
	 * Fills products, image URLs and counts for the groups on the page. Product rows come from one
	 * query over all listed group ids and are bucketed by grupoId, so each group receives only its
	 * own products. With an empty id list nothing happens.
	 */
	private void reloadProdutosAndImages(List<Integer> list, Page<FatGrupoProduto> fatGrupoProdutoPage) {
		if (CollectionUtils.isNotEmpty(list)) {
			List<FatProdutoImageAdapter> adapter = this.fatGrupoProdutoRepository.findAdapterByGrupoEcommerce(false, list, true);
			Map<Integer, List<FatProdutoImageAdapter>> groupByGrupoId = adapter.stream().collect(Collectors.groupingBy(FatProdutoImageAdapter::getGrupoId));

			// no maximo 5 imagens por produto
			groupByGrupoId.entrySet().parallelStream().forEach(integerListEntry -> {
				integerListEntry.getValue().parallelStream().forEach(fatProdutoImageAdapter -> {
					// Each product's image count comes from the attachment repository; a failing
					// count becomes 0.
					fatProdutoImageAdapter.setTotalImages(Try.ofFailable(() ->
							fatProdutoAnexoRepository.countByFatProdutoIdAndImageTrue(fatProdutoImageAdapter.getProdutoId())
					).orElse(0L));
					String urlBase = "/api/shop/image/" + fatProdutoImageAdapter.getProdutoId() + "/";
					// Builds at most five URLs indexed from 0: 7 images give ".../0" through
					// ".../4", 3 images give ".../0" through ".../2", and 0 images give an empty
					// list.
					fatProdutoImageAdapter.setImages(IntStream.range(0, (int) (fatProdutoImageAdapter.getTotalImages() > 5 ? 5 : fatProdutoImageAdapter.getTotalImages())).mapToObj(index -> urlBase + index).collect(Collectors.toList()));

				});

			});

			// Runs per group in parallel; each task sets fields only on its own group, while the
			// repository counts and attachment lookups run concurrently.
			fatGrupoProdutoPage.getContent().parallelStream().forEach(fatGrupoProduto -> {
				if (findAnexoFromGrupo(Optional.ofNullable(fatGrupoProduto)).isPresent()) {
					fatGrupoProduto.setImages(new String[]{"/api/shop/grupo/image/" + fatGrupoProduto.getId()});
				}
				// Map.get yields null for a group with no matching products, so produtos is null
				// rather than an empty list in that case.
				fatGrupoProduto.setProdutos(groupByGrupoId.get(fatGrupoProduto.getId()));

				// Two count queries per group: its product total, and the number of e-commerce
				// groups whose root is this group.
				fatGrupoProduto.setTotalProdutos(fatGrupoProdutoRepository.countByGrupoEcommerce(false, fatGrupoProduto.getId()));
				fatGrupoProduto.setTotalSubGrupos(fatGrupoProdutoRepository.countByRootIdAndEcommerce(fatGrupoProduto.getId(), true));
			});

		}
	}

	/**
	 * Sets each group's precos to the min/max price result for the resolved table and list, using
	 * one query per group; the first repository argument is fixed at 1 rather than taken from a
	 * caller.
	 */
	private void reloadPrecoMinMax(Page<FatGrupoProduto> fatGrupoProdutoPage, Diretiva diretiva, FatParameter fatParameter, FatTransacao transacao) {
		// Recomputes the table and list with the same rule the callers use, so it also throws when
		// both sources give 0.
		int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();
		if (tabela == 0){
			throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !" + StringUtils.leftPad(transacao.getCodigo() + "", 5, "0") + transacao.getDescricao());
		}
		int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();

		fatGrupoProdutoPage.getContent().parallelStream()
					   .forEach(fatGrupoProduto -> {
					   fatGrupoProduto.setPrecos(this.fatProdutoPrecoRepository.findMinMaxPrecoByGrupoEcommerce(1, false, tabela, lista, fatGrupoProduto.getId(), true));
		});
	}

	/**
	 * Text or id search limited to e-commerce groups under rootId, followed by the same load,
	 * price and product steps as the other storefront listings.
	 */
	public Page<FatGrupoProduto> searchEcommerceByRoot(int rootId, String search, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id"));

		Page<GroupByProjection> page = this.fatGrupoProdutoRepository.findGruposSearchAndEcommerceAndRootId(StringUtils.upperCase(search)
				, Try.ofFailable(() -> Integer.parseInt(search)).orElse(0)
				, true
				, rootId
				, pageRequest);

		List<Integer> list = page.getContent().parallelStream().map(GroupByProjection::getId).collect(Collectors.toList());
		PageImpl<FatGrupoProduto> fatGrupoProdutoPage = new PageImpl<>(CollectionUtils.isEmpty(list) ? new ArrayList<>() : this.fatGrupoProdutoRepository.findByIdIn(list)
				, page.getPageable()
				, page.getTotalElements());

		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());

		reloadPrecoMinMax(fatGrupoProdutoPage, diretiva, fatParameter, transacao);
		reloadProdutosAndImages(list, fatGrupoProdutoPage);

		return fatGrupoProdutoPage;
	}

	/**
	 * Loads full group entities in one paged query, so the id list for reloadProdutosAndImages is
	 * taken from the page content rather than from a projection.
	 */
	public Page<FatGrupoProduto> findByRootEcommerce(int rootId, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("id", "descricao"));
		Page<FatGrupoProduto> page = this.fatGrupoProdutoRepository.findByRootIdAndEcommerce(rootId, true, pageRequest );

		FatParameter fatParameter = fatParameterRepository.findByFatFilialPadrao(1).orElse(fatParameterRepository.findAll().stream().findFirst().orElse(new FatParameter(1, 1)));

		FatTransacao transacao = fatTransacaoQueryService.get(fatParameter.getTransacaoEcommerce());
		Diretiva diretiva = fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(), transacao.getId());

		reloadPrecoMinMax(page, diretiva, fatParameter, transacao);
		reloadProdutosAndImages(page.getContent().parallelStream().map(FatGrupoProduto::getId).collect(Collectors.toList()), page);

		return page;
	}

	// sobe pela cadeia de grupos "root" e monta a arvore do topo ate o grupo informado
	public Tree<FatGrupoProduto> findByBranch(Integer id){
		// peso counts steps up from the starting group: 0 is the group itself, 1 its root, 2 the
		// root's root. The TreeMap is reverse-ordered, so iteration starts at the highest peso,
		// the topmost ancestor found.
		Integer peso = 0;
		// The starting id must exist, because get() on an empty Optional throws
		// NoSuchElementException.
		Optional<FatGrupoProduto> fatGrupoProduto = this.fatGrupoProdutoRepository.findById(id);
		Map<Integer, FatGrupoProduto> map = new TreeMap<>(Collections.reverseOrder());
		map.put(peso, fatGrupoProduto.get());
		do {
			// Each pass reloads the current id, records its root under the next peso and moves up;
			// the first pass reloads the starting group itself.
			Optional<FatGrupoProduto> root = this.fatGrupoProdutoRepository.findById(id);
			peso++;
			System.out.println("ID:" + id + ", PESO" + peso + ":" + (root.isPresent() ? root.get().getRoot() : ""));
			if (root.isPresent() && root.get().getRoot() != null) {
				id = root.get().getRoot().getId();
				// A group whose root is itself ends the walk without adding a duplicate entry.
				if (root.get().getRoot().getId() == root.get().getId()){
					fatGrupoProduto = Optional.empty();
				}else {
					map.put(peso, root.get().getRoot());
					fatGrupoProduto = Optional.of(root.get().getRoot());
				}
			} else {
				// A missing row or a null root marks the top and ends the loop.
				fatGrupoProduto = Optional.empty();
			}
		} while (fatGrupoProduto.isPresent());

		// Worked example: group 30 with root 20, whose root is 10, whose root is null, gives
		// {2:10, 1:20, 0:30}. Iteration visits 10, 20 and then 30, so 10 becomes the tree's head,
		// and 20 and then 30 are passed to addLeaf in that order.
		Iterator<Map.Entry<Integer, FatGrupoProduto>> iterator = map.entrySet().iterator();
		// tree cannot still be null after the loop, because the map always holds entry 0.
		Tree<FatGrupoProduto> tree = null;
		while (iterator.hasNext()){
			Map.Entry<Integer, FatGrupoProduto> entry = iterator.next();
			if (tree == null){
				tree = new Tree<>(entry.getValue());
			}else{
				tree.addLeaf(entry.getValue());
			}
			System.out.println("Key : " + entry.getKey()
					+ " Value :" + entry.getValue());
		}
		System.out.println(tree.toString());
		return tree;
	}
	/**
	 * Renders the branch of group id, from its top ancestor down, using descricao only; the text
	 * format comes from Tree.
	 */
	public String toSkyHubCategoryTreeDescricao(int id){
		return this.findByBranch(id).printTreeFatGrupoProdutoDescricao(0);
	}
	/**
	 * Same branch rendered with both codigo and descricao.
	 */
	public String toSkyHubCategoryTreeCodigoDescricao(int id){
		return this.findByBranch(id).printTreeFatGrupoProdutoCodigoDescricao(0);
	}
	/**
	 * Recomputes the stored classificacao of group id and then, depth-first, of every group whose
	 * root is id. A parent group takes its own classification code, and any other group takes the
	 * classification printed from its branch.
	 */
	public Optional<FatGrupoProduto> updateClassificacao(int id){
		Optional<FatGrupoProduto> root = this.fatGrupoProdutoRepository.findById(id);
		if (root.isPresent()){
			
			if (root.get().isParent()){
				root.get().setClassificacao(root.get().getClassificacaoCode());
			}else{
				root.get().setClassificacao(this.findByBranch(id).printClassificacao(0));	
			}	
			// Saved and flushed before recursing, so each child is processed after its parent's
			// new value has been written.
			this.fatGrupoProdutoRepository.saveAndFlush(root.get());
		}
		// Children are processed even when id itself is missing.
		List<FatGrupoProduto> depen = this.fatGrupoProdutoRepository.findByRootId(id);
		depen.forEach(fatGrupoProduto -> {
			// Skipping the group itself stops endless recursion on a self-rooted group.
			if (fatGrupoProduto.getId() != id){
				this.updateClassificacao(fatGrupoProduto.getId());
			}
		});
		return root;
	}
	/**
	 * Collects the distinct colours across the given groups from their comma-separated cores,
	 * trimmed, in first-seen order; "AZUL, VERDE" and "VERDE" give [AZUL, VERDE]. A null cores
	 * contributes one empty-string entry through the default array.
	 */
	public List<String> findCores(List<Integer> grupos){
		return fatGrupoProdutoRepository.findByIdIn(grupos).parallelStream().flatMap(fatGrupoProduto -> {
			return Stream.of(ObjectUtils.defaultIfNull(StringUtils.split(fatGrupoProduto.getCores(), ","), new String[]{""})).map(StringUtils::trim);
		})
					   .distinct()
					   .collect(Collectors.toList());

	}
	/**
	 * Maps each colour to the sorted union of sizes of every group that lists it, with colours in
	 * ascending order. Group A with cores "AZUL,VERDE" and tamanhos "P,M", plus group B with
	 * "AZUL" and "G", give {AZUL=[G, M, P], VERDE=[M, P]}.
	 */
	public Map findCoresAndTamanhos(List<Integer> grupos) {
		List<FatGrupoProduto> grupoProdutos = fatGrupoProdutoRepository.findByIdIn(grupos);

		HashMap<String,HashSet<String>> tamanhosPorCor = new HashMap<>();

		grupoProdutos.stream().forEach(fatGrupoProduto -> {
			Stream.of(ObjectUtils.defaultIfNull(StringUtils.split(fatGrupoProduto.getCores(), ","), new String[]{""})).map(StringUtils::trim).sorted(Comparator.naturalOrder())
					.forEach(s -> {

						// getOrDefault followed by put merges sizes across groups that share a
						// colour, and the HashSet drops duplicates.
						HashSet<String> tam = tamanhosPorCor.getOrDefault(s, new HashSet<>());
						tam.addAll(Stream.of(ObjectUtils.defaultIfNull(StringUtils.split(fatGrupoProduto.getTamanhos(), ","), new String[]{""})).map(StringUtils::trim).sorted(Comparator.naturalOrder()).collect(Collectors.toList()));
						tamanhosPorCor.put(s, tam);

					});

		});


		// Sorted into a LinkedHashMap so callers see keys in order; the merge function never runs,
		// because the keys are already unique.
		return tamanhosPorCor.entrySet().stream().sorted(Map.Entry.comparingByKey()).map(stringHashSetEntry -> {
			return new AbstractMap.SimpleEntry<>(stringHashSetEntry.getKey(), stringHashSetEntry.getValue().stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList()));
		}).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
	}
	/**
	 * Same as findCores, but over the tamanhos field.
	 */
	public List<String> findTamanhos(List<Integer> grupos){
		return fatGrupoProdutoRepository.findByIdIn(grupos).parallelStream().flatMap(fatGrupoProduto -> {
			return Stream.of(ObjectUtils.defaultIfNull(StringUtils.split(fatGrupoProduto.getTamanhos(), ","), new String[]{""})).map(StringUtils::trim);
		})
					   .distinct()
					   .collect(Collectors.toList());
	}
	/**
	 * Finds the attachment for a product's group. With primeiroNivel it climbs the root chain to
	 * the first group marked parent, or to the last non-null ancestor if the chain ends first. For
	 * a product in C, where C's root is B and B's root is A, a parent, it returns A's attachment.
	 */
	public Optional<CadArquivo> findAnexoFromGrupoByProduto(Integer id, boolean primeiroNivel){
		Optional<FatProduto> produto = fatProdutoRepository.findById(id);
		if (produto.isPresent()){
			if (primeiroNivel){
				FatGrupoProduto grupoProduto = produto.get().getFatGrupoprodutos();
				FatGrupoProduto valid = grupoProduto;
				while (grupoProduto != null && !grupoProduto.isParent() ){
					grupoProduto = grupoProduto.getRoot();
					if (grupoProduto != null){
						valid = grupoProduto;
					}
				}
				return findAnexoFromGrupo(valid.getId());
			}else {
				return findAnexoFromGrupo(produto.get().getFatGrupoprodutos().getId());
			}
		}
		// An unknown product id yields an empty result.
		return Optional.empty();
	}
	public Optional<CadArquivo> findAnexoFromGrupo(Integer id){
		return findAnexoFromGrupo(fatGrupoProdutoRepository.findById(id));
	}
	/**
	 * Empty when the group is absent, its UUID is blank, or no CadArquivo has that UUID; orElse
	 * flattens the nested Optional from findByUuid.
	 */
	public Optional<CadArquivo> findAnexoFromGrupo(Optional<FatGrupoProduto> fatGrupoProduto){
		return fatGrupoProduto.map(FatGrupoProduto::getCadArquivoUUID).filter(StringUtils::isNotBlank).map(cadArquivoRepository::findByUuid).orElse(Optional.empty());
	}
	/**
	 * Stores the lookup result, possibly empty, on the given group and returns the same object.
	 */
	public FatGrupoProduto loadAnexo(FatGrupoProduto fatGrupoProduto){
		fatGrupoProduto.setCadArquivo(findAnexoFromGrupo(Optional.ofNullable(fatGrupoProduto)));
		return fatGrupoProduto;
	}

}
