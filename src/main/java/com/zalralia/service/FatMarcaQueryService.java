/*
 * Reads FatMarca brands for lookup, code-uniqueness checks, paged listing and text search, mostly
 * scoped to one filial. The ecommerce methods first collect the ids of product groups flagged for
 * e-commerce. They pass those ids, with filialId and a fixed false flag, to product or price
 * repository queries that return the matching brands. ecommerceEmPromocao also picks a price table
 * and a price list from the filial's FatParameter and from the Diretiva of its e-commerce
 * transaction, which it reads through FatTransacaoQueryService.
 */
package com.zalralia.service;

import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatTransacao;
import com.zalralia.domain.padrao.FatMarca;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.FatGrupoProdutoRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.empresa.FatProdutoPrecoRepository;
import com.zalralia.repository.empresa.FatProdutoRepository;
import com.zalralia.repository.padrao.FatMarcaRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FatMarcaQueryService implements DefaultQueryService<FatMarca, Integer>{

	@Lazy
	@Inject
	private FatMarcaRepository fatMarcaRepository;

	@Lazy
	@Inject
	private FatProdutoRepository fatProdutoRepository;

	@Lazy
	@Inject
	private FatGrupoProdutoRepository fatGrupoProdutoRepository;

	@Lazy
	@Inject
	private FatProdutoPrecoRepository fatProdutoPrecoRepository;

	@Lazy
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;

	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;

	/**
	 * Matches codigo against the entity id within the filial, whereas codigoExists matches the
	 * codigo column.
	 */
	public Optional<FatMarca> get(Integer filial, Integer codigo) {
		return this.fatMarcaRepository.findByFilialIdAndId(filial, codigo);
	}

	/**
	 * Returns true only when another record in the filial already holds codigo. A match with the
	 * same uuid is the record being edited and yields false, and a null uuid makes any match
	 * count. codigo must parse as an integer, or Integer.valueOf throws NumberFormatException.
	 */
	public boolean codigoExists(Integer filial, String codigo, String uuid) {
		Optional<FatMarca> byCodigoAndFilialId = this.fatMarcaRepository.findByFilialIdAndCodigo(filial, Integer.valueOf( codigo));
		if (byCodigoAndFilialId.isPresent() && !byCodigoAndFilialId.get().getUuid().equals(uuid))
		{
			return true;
		}
		return false;
	}
	
	public FatMarca get(Integer id) {
		return fatMarcaRepository.findById(id).orElse(null);
	}
	
	@Override
	public FatMarca getOne(Integer id) {
		return get(id);
	}

	public Page<FatMarca> lista(Pageable pageable) {
		return fatMarcaRepository.findAll(pageable);
	}

	public Page<FatMarca> pesquisa(String search, PageRequest pageRequest) {
		// The same search is tried as description text and as an id, and non-integer text such as
		// "abc" sends id 0.
		return fatMarcaRepository.findByDescricaoContainingIgnoreCaseOrId(search,
				Try.ofFailable(() -> {
					return Integer.parseInt(search);
				}).orElse(0), pageRequest);
	}

	public Page<FatMarca> pesquisa(Integer filialId, String search, PageRequest pageRequest) {
		// isNumeric is false for null, empty or signed text, so "-3" goes straight to the text
		// search. A matching numeric code returns a one-element page that ignores pageRequest. A
		// code too large for Integer makes Try fall back to an empty Optional.
		if (StringUtils.isNumeric(search)) {
			Optional<FatMarca> fatMarca = Try.ofFailable(() -> fatMarcaRepository.findByFilialIdAndCodigo(filialId, Integer.valueOf(search))).orElse(Optional.empty());
			if (fatMarca.isPresent()) {
				return new PageImpl<>(Arrays.asList(fatMarca.get()));
			}
		}
		// Any sort in the caller's request is replaced by codigo then descricao, while the page
		// number and size are kept.
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigo", "descricao"));
		return fatMarcaRepository.findByFilialIdAndDescricaoContainingIgnoreCaseOrId(filialId,
				StringUtils.upperCase(search),
				Try.ofFailable(() -> {
					return Integer.parseInt(search);
				}).orElse(0), pageRequest);
	}

	public Page<FatMarca> lista(int filialId, PageRequest pageRequest) {
		pageRequest = PageRequest.of(pageRequest.getPageNumber(), pageRequest.getPageSize(), Sort.by("codigo", "descricao"));
		return this.fatMarcaRepository.findByFilialId(filialId, pageRequest);
	}

	/**
	 *
	 * METODOS PARA RETORNAR LISTA DO ENDPOINT MARCAS DO ECOMNMERCE
	 *
	 */

	public List<FatMarca> ecommerceEmPromocao(int filialId) {
		// Only groups flagged for e-commerce count, and their ids bound the brand query.
		List<Integer> grupos = this.fatGrupoProdutoRepository.findByEcommerce(Boolean.TRUE)
				.stream()
				.map(val -> val.getId())
				.collect(Collectors.toList());

		// Parameters come from the row whose default filial is filialId, else the first stored
		// row, else a new FatParameter(1,1).
		FatParameter fatParameter = this.fatParameterRepository
				.findByFatFilialPadrao(filialId)
				.orElse( this.fatParameterRepository.findAll().stream()
						.findFirst().orElse(new FatParameter(1,1)));

		FatTransacao transacao = fatTransacaoQueryService.get( fatParameter.getTransacaoEcommerce() );

		Diretiva diretiva = this.fatTransacaoQueryService.getByTransacaoCodigo(fatParameter.getFatFilialPadrao(),
				transacao.getId());

		// A directive value above zero wins over the parameter default: D113 = 0 with a default
		// table of 5 gives tabela 5.
		int tabela = diretiva.getD113TabelaPreco() > 0 ? diretiva.getD113TabelaPreco() : fatParameter.getFatTabelaVendaPadrao();

		if (tabela == 0) {
			// The message pads the transaction code to five digits, so code 42 shows as 00042
			// followed by the description.
			throw new IllegalArgumentException("TABELA DE PRECO NÃO CONFIGURADA P/ !"+ (StringUtils.leftPad(transacao.getCodigo() + "",5,"0") + transacao.getDescricao()));
		}

		// The price list follows the same rule but has no zero check.
		int lista = diretiva.getD112ListaPreco() > 0 ? diretiva.getD112ListaPreco() : fatParameter.getFatListaPrecoPadrao();
		return fatProdutoPrecoRepository.findMarcasECommerceEmPromocao(filialId, /*fora*/false/* dvc/holding*/,grupos,tabela,lista);
	}

	public List<FatMarca> ecommerce(int filialId) {
		List<Integer> grupos = this.fatGrupoProdutoRepository.findByEcommerce(Boolean.TRUE)
				.stream()
				.map(val -> val.getId())
				.collect(Collectors.toList());

		return this.fatProdutoRepository.findAllMarcaECommerce(filialId, /*fora*/false/* dvc/holding*/,grupos);
	}

	public List<FatMarca> ecommerceByGrupos(int filialId, List<Integer> grupos) {
		List<Integer> gruposEcommerce = this.fatGrupoProdutoRepository.findByEcommerce(Boolean.TRUE)
				.stream()
				.map(val -> val.getId())
				.collect(Collectors.toList());

		// Requested groups are kept only if they are flagged for e-commerce, and a null or empty
		// request means all e-commerce groups. For example, a request of [3, 9] with e-commerce
		// groups [3, 4] gives [3].
		List<Integer> gruposValidos = grupos != null && !grupos.isEmpty() ? grupos.stream().filter(val -> gruposEcommerce.contains(val)).collect(Collectors.toList()) : gruposEcommerce;
		// placeholder id so the query never gets an empty list
		if (gruposValidos.isEmpty()) gruposValidos.add(-1);
		return this.fatProdutoRepository.findAllMarcaECommerce(filialId, /*fora*/false/* dvc/holding*/, gruposValidos);
	}

	public List<FatMarca> ecommerceByGrupo(int filialId, int grupo) {
		// Takes the single group as given, without checking its e-commerce flag.
		return fatProdutoRepository.findMarcaECommerceByGrupo(filialId, /*fora*/false/* dvc/holding*/, grupo);
	}
}
