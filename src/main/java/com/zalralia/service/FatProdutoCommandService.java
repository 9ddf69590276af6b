/*
 * Persists products (FatProduto) and their price rows for a branch, and wraps bulk sync calls in
 * SyncItem results. Single saves find the stored row by id, else by first barcode, else by uuid
 * for sync, then merge the incoming command into it and flush. A deactivated product that holds
 * the same barcode gives it up first. Copies (idem, create) clone a product under the branch's
 * next code, clear its codes, barcodes and uuid, save it, and then copy the source's price rows
 * through copyPrecoFromProduto. Sync methods start each SyncItem as FALHA and switch it to SUCESSO
 * only after the work returns without an exception or reports true.
 */
package com.zalralia.service;

import com.zalralia.def.StatusSync;
import com.zalralia.def.TabelasSistema;
import com.zalralia.domain.adapter.FatProdutoPrecoAdapter;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoPreco;
import com.zalralia.domain.empresa.FatProdutoPrecoPK;
import com.zalralia.domain.empresa.FinancClassificacaoGerencial;
import com.zalralia.domain.empresa.SyncItem;
import com.zalralia.domain.padrao.FatMarca;
import com.zalralia.domain.padrao.FatUnmedida;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatGrupoProdutoRepository;
import com.zalralia.repository.empresa.FatListaPrecoRepository;
import com.zalralia.repository.empresa.FatListaPrecoTabelaRepository;
import com.zalralia.repository.empresa.FatProdutoPrecoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;
import com.zalralia.repository.empresa.ProdutoAlternativoRepository;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatProdutoCommandService {

	@Lazy
	@Inject
	private FatProdutoRepository fatProdutoRepository;

	@Lazy @Inject
	private CadFilialQueryService cadFilialQueryService;

	@Lazy
	@Inject
	private FatProdutoPrecoRepository fatProdutoPrecoRepository;

	@Lazy
	@Inject
	private FatProdutoPrecoQueryService fatProdutoPrecoQueryService;
	
	@Lazy
	@Inject
	private FatProdutoPrecoCommandService fatProdutoPrecoCommandService;


	@Lazy
	@Inject
	private FatListaPrecoRepository fatListaPrecoRepository;

	@Lazy
	@Inject
	private FatListaPrecoTabelaRepository fatListaPrecoTabelaRepository;
	
	@Lazy
	@Inject
	private FatProdutoQueryService fatProdutoQueryService;

	@Lazy
	@Inject
	private CadFilialRepository cadFilialRepository;
	
	@Lazy
	@Inject
	private FatMarcaCommandService fatMarcaCommandService;
	
	@Lazy
	@Inject
	private FatUnmedidaCommandService fatUnmedidaCommandService;
	
	@Lazy
	@Inject
	private FatGrupoProdutoCommandService fatGrupoProdutoCommandService;

	@Lazy
	@Inject
	private FatGrupoProdutoRepository fatGrupoProdutoRepository;
	
	@Lazy
	@Inject
	private FinancClassificacaoGerencialCommandService classificacaoGerencialCommandService;
	

	@Lazy
	@Inject
	private ProdutoAlternativoRepository produtoAlternativoRepository;

	public FatProduto create() {
		return new FatProduto();
	}

	/**
	 * Takes any single product of the branch (the first page of size one from findAll), or an
	 * empty FatProduto when the branch has none. It then delegates to create, which saves a copy
	 * and copies its prices.
	 */
	public FatProduto createUsingFirstFound(int filialId) {
		FatProduto toCopy = fatProdutoRepository
				.findAll(filialId, false, 
						PageRequest.of(0, 1))
				.getContent()
				.stream()
				.findAny()
				.orElse(new FatProduto());

		return create(toCopy, filialId);
	}

	/**
	 * The branch is bound to the command before the id and barcode lookup, so a new product is
	 * created under that branch.
	 */
	public FatProduto saveOrUpdate(int filialId, FatProduto command) {
		command.setFilial(cadFilialQueryService.getOne(filialId));
		return saveOrUpdate(command);
	}

	/**
	 * Lookup order: a positive id wins, and an id that is not found falls back to a new entity,
	 * which creates a new row. Otherwise a non-blank first barcode selects the product that
	 * already carries it. The command is then merged onto the target and flushed.
	 */
	public FatProduto saveOrUpdate( FatProduto command) {
		FatProduto target = new FatProduto();
		// A null or zero id counts as a new product.
		if(ObjectUtils.defaultIfNull(command.getId(), 0) > 0) {
			target = fatProdutoRepository.findById(command.getId()).orElse(target);
		}else if(StringUtils.isNotBlank(command.getCodigobarra1())) {
			Optional<FatProduto> exists = fatProdutoRepository.findProdutoByCodigobarra1(command.getCodigobarra1());
			/*
			 * Tratar codigo de barras repetido**/
			if(exists.isPresent() && ObjectUtils.defaultIfNull(exists.get().getDesativado(), false)){
				exists.get().setCodigobarra1(null);
				fatProdutoRepository.save(exists.get());
				exists = Optional.empty();
			}
			
			target = exists.orElse(target);
		}
		
		// The deactivated flag is read from the target as loaded, before the command is merged. A
		// deactivated target loses its alternative-product links before the save.
		if(ObjectUtils.defaultIfNull(target.getDesativado(), false)) {
			produtoAlternativoRepository.deleteByProdutoId(target.getId());
		}
		return fatProdutoRepository.saveAndFlush(target.merge(command));
	}
	
	/**
	 * Same lookup as saveOrUpdate, without the alternative-product cleanup. The command's id is
	 * also forced onto the target, so an id that is not found stays on the new entity.
	 */
	public FatProduto saveOrUpdateOnImporta( FatProduto command) {
		FatProduto target = new FatProduto();
		
		if(ObjectUtils.defaultIfNull(command.getId(), 0) > 0) {
			target = fatProdutoRepository.findById(command.getId()).orElse(target);
			target.setId(command.getId());
		}else if(StringUtils.isNotBlank(command.getCodigobarra1())) {
			Optional<FatProduto> exists = fatProdutoRepository.findProdutoByCodigobarra1(command.getCodigobarra1());
			if(exists.isPresent() && ObjectUtils.defaultIfNull(exists.get().getDesativado(), false)){
				exists.get().setCodigobarra1(null);
				fatProdutoRepository.save(exists.get());
				exists = Optional.empty();
			}
			
			target = exists.orElse(target);
		}
		return fatProdutoRepository.saveAndFlush(target.merge(command));
	}

	public FatProduto saveOrUpdateOnSync(int filialId, FatProduto command) {

		// The branch must exist, because the get() calls below throw NoSuchElementException
		// otherwise.
		Optional<CadFilial> cadFilial = cadFilialRepository.findById(filialId);
		FatProduto target = new FatProduto(cadFilial.get());
		command.setFilial(cadFilial.get());
		if (StringUtils.isNotBlank(command.getUuid())) {
			// When the uuid matches nothing, target stays the fresh entity built for filialId, so
			// the branch check below passes. A stored product of another branch throws
			// IllegalArgumentException. Without a uuid, the command is always merged into a fresh
			// entity.
			target = fatProdutoRepository.findByUuid(command.getUuid()).orElse(target);
			if(!target.getFilial().getId().equals(filialId)) throw new IllegalArgumentException("Filial / Empresa  inválida");
		}
		return fatProdutoRepository.saveAndFlush(target.merge(command));
	}

	/**
	 * Upserts one price row per adapter and stops at the first unknown product or lista id,
	 * leaving earlier rows flushed. It returns the price list of the last adapter's product. With
	 * an empty array, produtoId stays 0.
	 */
	public  List<FatProdutoPrecoAdapter> savePrecos(int filialId, FatProdutoPrecoAdapter[] precos) {

		AtomicInteger produtoId = new AtomicInteger();
		AtomicReference<FatProduto> reference = new AtomicReference<FatProduto>();
		Arrays.asList(precos).forEach(adapter ->{
			produtoId.set(adapter.getProdutoId());
			// The product is looked up only when the adapter's product id differs from the cached
			// one. For example, adapters for products 5, 5 and 7 cause two lookups. The -1 default
			// forces a lookup for the first adapter.
			if(Optional.ofNullable(reference.get()).map(FatProduto::getId).orElse(-1) != adapter.getProdutoId()) {
				reference.set(
						this
						.fatProdutoRepository
						.findByFilialIdAndId(filialId, adapter.getProdutoId())
						.orElseThrow(() -> new IllegalArgumentException("Produto["+adapter.getProdutoId()+"] Não Encontrado! "))
						);
			
			}
			// The row key is product, tabela id and lista. The lista is loaded by id, and get()
			// throws when it is absent.
			FatProdutoPrecoPK pk = new FatProdutoPrecoPK(
					reference.get(), 
					adapter.getTabela().getId().getTabelaId(),
					fatListaPrecoRepository.findById(adapter.getListaPreco().getId()).get());
			
			// An existing row with the same key is updated, otherwise a new row is created. The
			// price, note, promotion fields and change date are overwritten in both cases.
			FatProdutoPreco preco = this
					.fatProdutoPrecoRepository
					.findByPk(pk).orElse(new FatProdutoPreco());
			preco.setPreco(adapter.getPreco());
			preco.setObservacao(adapter.getObservacao());
			preco.setDataalteracao(new Date());
			preco.setPrecoPromocaoValidade(adapter.getValidadePromocao());
			preco.setPrecoPromocaoPerc(adapter.getPercentualDesc());
			preco.setPrecoPromocaoValor(adapter.getPrecoPromocao());
			preco.setPk(pk);
			preco = fatProdutoPrecoRepository.saveAndFlush(preco);
		});
		
		return fatProdutoQueryService.precos(0, produtoId.get());

	}
	
	public  List<FatProdutoPreco> savePrecos(List<FatProdutoPreco> precos) {
		// filled from a parallel stream, so the list must be thread-safe
		List<FatProdutoPreco> produtoPrecos = Collections.synchronizedList(new ArrayList<FatProdutoPreco>());
		// Each row is saved on its own. A row whose save throws is printed and left out, so the
		// result can be shorter than the input and its order need not match.
		precos.parallelStream().forEach( val -> {
			try {
				
				produtoPrecos.add(
						fatProdutoPrecoRepository.saveAndFlush(val)
					);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		
		return produtoPrecos;

	}


	/**
	 * Price rows here are matched by uuid rather than by id, and each adapter builds a new
	 * FatProdutoPreco instead of loading the stored row. An adapter whose product, tabela or lista
	 * uuid is not found is skipped silently. Save errors are printed per row, so the status
	 * becomes SUCESSO even when rows were skipped or failed. Only exceptions from building or
	 * lookups reach the outer catch.
	 */
	public SyncItem syncPrecos(int filialId, FatProdutoPrecoAdapter[] precos) {
		
		SyncItem<?> syncItem = new SyncItem<>(0,
				TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");
		try {
		Arrays.asList(precos).parallelStream().forEach(adapter ->{
			FatProdutoPreco preco = new FatProdutoPreco();
			preco.setPreco(adapter.getPreco());
			preco.setObservacao(adapter.getObservacao());
			preco.setDataalteracao(new Date());

			Optional<FatProduto> produto = fatProdutoRepository.findByUuid(adapter.getProdutoUuid());
			Optional<FatListaPrecoTabela> tabela = fatListaPrecoTabelaRepository.findByUuid(adapter.getTabela().getUuid());
			Optional<FatListaPreco> listaPreco = fatListaPrecoRepository.findByUuid(adapter.getListaPreco().getUuid());
			
				if(produto.isPresent() &&
						tabela.isPresent() && 
						listaPreco.isPresent()) {
					
					
					int produtoId = produto.get().getId();
					int tabelaId = tabela.get().getId().getTabelaId();
					
					preco.setPk(new FatProdutoPrecoPK(produto.get(), tabelaId, listaPreco.get()));
					
					try {

					preco = fatProdutoPrecoRepository.saveAndFlush(preco);
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
			}
			
			
		});
		} catch (Exception e) {
			e.printStackTrace();
			syncItem.setLogErro(ExceptionUtils.getStackTrace(e));
			return syncItem;
		}
		syncItem.setSyncedAt(LocalDateTime.now());
		syncItem.setStatusSync(StatusSync.SUCESSO);
		
		return syncItem;

	}

	public SyncItem syncItem(int filialId, FatProduto command) {
		
		// The item records the command's uuid, description and id as text; a null id becomes
		// "null". On failure it keeps the command as its object and the stack trace as its log.
		SyncItem<FatProduto> syncItem = new SyncItem<>(0,
				TabelasSistema.PRODUTOS, command.getUuid(), StatusSync.FALHA, null, "", command, command.getDescricao(), command.getId()+"");
		
		FatProduto updated = null;
		
		try {
			updated = saveOrUpdateOnSync(filialId, command);
		} catch (Exception e) {
			e.printStackTrace();
			syncItem.setLogErro(ExceptionUtils.getStackTrace(e));
			return syncItem;
		}
		
		syncItem.setSyncedAt(LocalDateTime.now());
		// On success, the saved entity replaces the command in the result.
		syncItem.setSyncObject(updated);
		
		syncItem.setStatusSync(StatusSync.SUCESSO);
		
		return syncItem;

	}
	

	/**
	 * Delegates to the brand service. Its boolean alone decides SUCESSO, and every one of these
	 * wrappers tags the item as PRODUTOS.
	 */
	public SyncItem syncMarcas(int filialId, List<FatMarca> marcas) {
		
		SyncItem<FatProduto> syncItem = new SyncItem<>(0,
				TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");
		
		boolean ok = fatMarcaCommandService.saveOrUpdateSync(filialId, marcas);
		if(ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;

	}
	
	

	public SyncItem syncUnidades(int filialId, List<FatUnmedida> list) {

		SyncItem<FatProduto> syncItem = new SyncItem<>(0,
				TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");
		
		boolean ok = fatUnmedidaCommandService.saveOrUpdateSync(filialId, list);
		if(ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;

	
	}

	public SyncItem syncClassG(int filialId, List<FinancClassificacaoGerencial> list) {

		SyncItem<FatProduto> syncItem = new SyncItem<>(0,
				TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");
		
		boolean ok = classificacaoGerencialCommandService.saveOrUpdateSync(filialId, list);
		if(ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;

	
	}

	public SyncItem syncFatGrupoProduto(int filialId, List<FatGrupoProduto> list) {
		
		SyncItem<FatProduto> syncItem = new SyncItem<>(0,
				TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");
		
		boolean ok = fatGrupoProdutoCommandService.saveOrUpdateSync(filialId, list);
		if(ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;

	
	}

	public SyncItem sync(int filialId, List<FatProduto> list) {

		SyncItem<?> syncItem = new SyncItem<>(0,
				TabelasSistema.PRODUTOS, "", StatusSync.FALHA, null, "", null, "", "");
		
		boolean ok = saveOrUpdateSync(filialId,list);
		if(ok) {
			syncItem.setSyncedAt(LocalDateTime.now());
			syncItem.setStatusSync(StatusSync.SUCESSO);
		}
		return syncItem;
	}

	/**
	 * Returns true unless the parallel stream itself throws. A failure on one product is printed
	 * and skipped and does not change the result.
	 */
	public boolean saveOrUpdateSync(int filialId, List<FatProduto> list) {
		try {
			list.parallelStream().forEach( val -> {
				// The incoming id is moved to codigo and the id is zeroed, so saveOrUpdateOnSync
				// matches the product only by uuid.
				val.setCodigo(val.getId());
				val.setId(0);
				try {
					// The group is swapped for the locally stored group with the same uuid. If
					// none exists, get() throws NoSuchElementException, and the product is logged
					// and skipped. A null group falls to the generic catch.
					val.setFatGrupoprodutos(fatGrupoProdutoRepository
							.findByUuid(val.getFatGrupoprodutos().getUuid()).get());
					saveOrUpdateOnSync(filialId, val);
				}catch (NoSuchElementException e1) {
					System.out.println("ERRO AO ATUALIZAR Grupo produto UUID: "+val.getUuid());
				} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("ERRO AO ATUALIZAR FatProduto UUID: "+val.getUuid());
				}
			});
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Copies a product found by code within this branch only. An unknown code throws
	 * IllegalArgumentException.
	 */
	public FatProduto idem(Integer filialId, Integer codigo) {
		
		Optional<FatProduto> origem = fatProdutoRepository.findProdutoByFilialIdAndCodigo(filialId, codigo);
		if(!origem.isPresent()) throw new IllegalArgumentException("Produto["+codigo+"] Não Encontrado! ");
	
		return copyFatProduto(filialId, origem);
	}

	public FatProduto idem(Integer filialId, String filialAccess, Integer codigo) {
		// Widens the search to the branches listed in filialAccess, while the copy is still
		// created under filialId.
		List<Integer> filialAccessList = CadCadastroQueryService.getFilialAccessList(filialId, filialAccess);
		Optional<FatProduto> origem = fatProdutoRepository.findProdutoByFilialIdInAndCodigo(filialAccessList, codigo);
		if(!origem.isPresent()) throw new IllegalArgumentException("Produto["+codigo+"] Não Encontrado! ");
	
		return copyFatProduto(filialId, origem);
	}

	private FatProduto copyFatProduto(Integer filialId, Optional<FatProduto> origem) {
		// The copy takes the next code of the branch; for example, a maximum of 120 gives 121.
		// Reference, barcodes and uuid are cleared so the copy does not collide with the source.
		// It is saved before the price copy so that it has an id to key the price rows.
		FatProduto idem = new FatProduto().merge(origem.get());
		idem.setFilial(cadFilialQueryService.get(filialId));
		idem.setId(null);
		idem.setCodigo(fatProdutoQueryService.getMaxCodigo(filialId)+1);
		idem.setReferencia(null);
		idem.setCodigobarra1(null);
		idem.setCodigobarra2(null);
		idem.setCodigobarra3(null);
		idem.setCodigobarra4(null);
		idem.setUuid(null);
		idem.setDescricao(idem.getDescricao()+"(IDEM)");
		idem = fatProdutoRepository.saveAndFlush(idem);
		return copyPrecoFromProduto(idem, origem.get(), false);
	}

	/**
	 * Works like copyFatProduto, but gives the copy a placeholder description and copies prices
	 * from the passed product's id.
	 */
	public FatProduto create(FatProduto fatProduto, int filialId) {
		FatProduto idem = new FatProduto().merge(fatProduto);
		idem.setFilial(cadFilialQueryService.get(filialId));
		idem.setId(null);
		idem.setCodigo(fatProdutoQueryService.getMaxCodigo(filialId)+1);
		idem.setReferencia(null);
		idem.setCodigobarra1(null);
		idem.setCodigobarra2(null);
		idem.setCodigobarra3(null);
		idem.setCodigobarra4(null);
		idem.setUuid(null);
		idem.setDescricao("DESCRICAO A MUDAR");
		idem = fatProdutoRepository.saveAndFlush(idem);
		return copyPrecoFromProduto(idem, fatProduto, false);
	}

	/**
	 * Copia precos do produto from para o produto to
	 */
	public FatProduto copyPrecoFromProduto(FatProduto to, FatProduto from, boolean zeraPreco){
		// Removes the target's existing price rows first, so the copy replaces them instead of
		// adding to them.
		fatProdutoPrecoRepository.deleteByPkFatProdutoId(to.getId());
		List<FatProdutoPreco> precos = fatProdutoPrecoQueryService.findByProdutoId(from.getId());
		// The loaded source rows are modified in place: refreshToCopy runs, then the key is
		// pointed at the target, and with zeraPreco the price is set to zero.
		precos = precos.stream().map(fatProdutoPreco -> {
			fatProdutoPreco.refreshToCopy();
			fatProdutoPreco.getPk().setFatProduto(to);
			if(zeraPreco) fatProdutoPreco.setPreco(BigDecimal.ZERO);
			return fatProdutoPreco;
		}).collect(Collectors.toList());
		// The first failing save stops the loop; rows saved before it remain. The target is
		// returned in every case.
		if(precos.size() > 0) try {
			precos.stream().forEach(fatProdutoPreco -> fatProdutoPrecoCommandService.saveOrUpdate(fatProdutoPreco));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return to;
	}

	/**
	 * Unlike delete, any repository exception reaches the caller.
	 */
	public void deleteVoid(Integer id) {
		fatProdutoRepository.deleteById(id);
	}

	public boolean delete(Integer id) {

		try {
			fatProdutoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	
	public boolean delete(Integer filial, Integer id) {
		
		// Returns false without deleting when the id does not belong to this branch.
		Optional<FatProduto> fatProduto = fatProdutoRepository.findByFilialIdAndId(filial, id);
		
		if(!fatProduto.isPresent()) {
			return false;
		}

		try {
			fatProdutoRepository.deleteById(id);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	
	public boolean toogleDesativado(Integer filial, Integer id) {

		long val = 0;
		Optional<FatProduto> fatProduto = fatProdutoRepository.findByFilialIdAndId(filial, id);
		if(!fatProduto.isPresent()) {
			return false;
		}

		try {
			
			FatProduto produto = fatProduto.get();
			// A null flag counts as active, so the first toggle deactivates the product. The save
			// goes through saveOrUpdate, which reloads the product by id and merges into it.
			produto.setDesativado(!ObjectUtils.defaultIfNull(produto.getDesativado(), false));
			saveOrUpdate(produto);

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
		
	}
}
