/*
 * Publishes invoice-line items to SkyHub as products with variations. sendProduts has
 * createProduts group the lines into main products, each mapped to the lines whose product names
 * it as parent. It then calls createProduto once per group. createProduto adds the remote stock to
 * the line quantity, fills in details, creates the category remotely through createCategory, adds
 * specifications from getSpec, and builds one variation per child line in the same way. Failures
 * while reading remote stock or creating categories are printed and skipped.
 */
package com.zalralia.service.marketplace.skyhub;

import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatGrupoProduto;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.service.FatGrupoProdutoQueryService;
import com.zalralia.service.MarketPlaceProdutoSpecQueryService;
import com.zalralia.service.nota.FaturaNFService;
import com.zalralia.skyhub.client.ApiException;
import com.zalralia.skyhub.client.ApiResponse;
import com.zalralia.skyhub.client.api.CategoriesApi;
import com.zalralia.skyhub.client.api.ProductsApi;
import com.zalralia.skyhub.client.api.VariationsApi;
import com.zalralia.skyhub.client.model.Category;
import com.zalralia.skyhub.client.model.CreateCategory;
import com.zalralia.skyhub.client.model.CreateProduct;
import com.zalralia.skyhub.client.model.Product;
import com.zalralia.skyhub.client.model.ProductProperties;
import com.zalralia.skyhub.client.model.Specification;
import com.zalralia.skyhub.client.model.UpdateProduct;
import com.zalralia.skyhub.client.model.Variation;
import com.zalralia.skyhub.client.model.VariationResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
@Lazy
public class SkyHubProductsService extends AbstractSkyHubServiceClass {

    @Lazy
    @Inject
    FatGrupoProdutoQueryService fatGrupoProdutoQueryService;

    @Lazy
    @Inject
    MarketPlaceProdutoSpecQueryService marketPlaceProdutoSpecQueryService;

    public SkyHubProductsService() {
        super();
    }

    /**
     * Builds a new API object on every call, so each call also reloads credentials through
     * getDefaultClient and its parameter query.
     */
    public ProductsApi getApiInstance() {
        return new ProductsApi(getDefaultClient());
    }
    public VariationsApi getVariationsApi() {
        return new VariationsApi(getDefaultClient());
    }

    public CategoriesApi getCategoriesApi() {
        return new CategoriesApi(getDefaultClient());
    }

    public ApiResponse<Void> updateProduto(UpdateProduct product, String sku) throws ApiException {
        return getApiInstance().updateProductWithHttpInfo(product, sku);
    }

    /**
     * Sends one main product and its variation lines in a single create request; only that final
     * request passes an ApiException on to the caller.
     */
    public ApiResponse<Void> createProduto(FatDoctoI fatDoctoI, List<FatDoctoI> variacoes) throws ApiException {
        Product product  = new Product();
        FatProduto fatProduto = fatDoctoI.getId().getFatProduto();
        // The local product id becomes the SKU, e.g. id 42 gives "42"; the same string is used to
        // look up existing remote stock.
        String sku = fatProduto.getId()+"";
        int qte = 0;
        try {
            // Only the qty field is requested; any ApiException leaves qte at 0 and the product is
            // still sent.
            Product result = getApiInstance().getProduct(sku, Arrays.asList("qty"));
            qte = ObjectUtils.defaultIfNull(result.getQty(),0);
            System.out.println(result);
        } catch (ApiException e) {
            e.printStackTrace();
            System.out.println(e.getResponseBody());
        }
        product.setSku(sku);
        product.setName(fatProduto.getDescricao());
        product.setDescription(fatProduto.getDadosadicionais());
        product.setBrand(fatProduto.getFatMarca().getDescricao());
        // The EAN is sent only when the barcode passes validation; a null barcode becomes an empty
        // string before the check.
        if(FaturaNFService.isValidBarCodeEAN(ObjectUtils.defaultIfNull(fatDoctoI.getId().getFatProduto().getCodigobarra1(),""))) {
            product.setEan(fatProduto.getCodigobarra1());
        }
        // This call also tries to create the category remotely before it is attached to the
        // product.
        ArrayList<Category> categories = createCategory(fatProduto);;
        product.setCategories(categories);
        //Referência ao NCM do produto.
        product.setNbm(fatProduto.getClasstipiCodigonbm());

        product.setWeight(fatProduto.getPesobruto()); //Peso bruto do produto.
        product.setHeight(fatProduto.getAltura()); //Altura da caixa de embarque.
        product.setWidth(fatProduto.getLargura()); //Largura da caixa de embarque.
        product.setLength(fatProduto.getComprimento()); //Comprimento da caixa de embarque.
        product.setStatus(Product.StatusEnum.ENABLED);

        //        Preço de custo do produto (usado somente para
//        integrações, não sendo exibido ao cliente).
        product.setCost(fatProduto.getCustoReposicao());

        // The list price comes from the line's gross unit value and the promotional price from its
        // net unit value.
        product.setPrice(fatDoctoI.getValorUnitario());
        product.setPromotionalPrice(fatDoctoI.getValorUnitarioLiquido());

        // The stock sent is the line quantity truncated to an integer plus the remote stock read
        // above, e.g. line qty 3.7 with remote stock 10 gives 3 + 10 = 13.
        product.setQty(fatDoctoI.getQtde().toBigInteger().intValue()+qte);

        List<Specification> specifications = getSpec(fatProduto);
        product.setSpecifications(specifications);


        // Each child line becomes one variation, keyed by its own product id as SKU, with its
        // stock merged the same way as the main product.
        List<Variation> variations = variacoes.stream().map(
                item -> {
                    Variation variation = new Variation();
                    String skuV = item.getProduto().getId()+"";
                    variation.setSku(skuV);
                    int qteV = 0;
                    try {
                        VariationResponse variationResponse = getVariationsApi().getVariation(skuV);
                        // The remote variation quantity is a string, and a blank value counts as
                        // 0; a non-numeric value would raise NumberFormatException out of
                        // createProduto.
                        qteV = Integer.valueOf(StringUtils.defaultIfBlank(variationResponse.getVariation().getQty(), "0"));
                        System.out.println(variationResponse);
                    } catch (ApiException e) {
                        e.printStackTrace();
                        System.out.println(e.getResponseBody());
                    }
                    if(FaturaNFService.isValidBarCodeEAN(ObjectUtils.defaultIfNull(item.getId().getFatProduto().getCodigobarra1(),""))) {
                        variation.setEan(item.getProduto().getCodigobarra1());
                    }
                    // Quantity is sent as a string, e.g. line qty 2 with remote stock 5 gives "7".
                    variation.setQty(item.getQtde().toBigInteger().intValue()+qteV+"");
                    variation.setPrice(item.getValorUnitario());
                    //Pegando as especificações do produto da variação
                    List<Specification> spec = getSpec(item.getProduto());
                    //Adciona a especificação da tabela de preço desta Linha
                    spec.add(new Specification().key("price").value(item.getValorUnitario()+""));
                    // compareTo is used instead of equals, so values of differing scale such as
                    // 10.0 and 10.00 count as equal and no promotional_price spec is added.
                    if(item.getValorUnitario().compareTo(item.getValorUnitarioLiquido())!=0){
                        //se o preço liquido for != do preço bruto então gravo o preço liquido.
                        spec.add(new Specification().key("promotional_price").value(item.getValorUnitarioLiquido()+""));
                    }
                    variation.setSpecifications(spec);
                    return variation;
                }
        ).collect(Collectors.toList());
        // Variations are attached only when at least one child line exists.
        if(variations.size()>0) {
            product.setVariations(variations);
        }
        return getApiInstance().createProductWithHttpInfo(new CreateProduct().product(product));
    }

    /**
     * Registers the product's group as a remote category and returns it as the product's only
     * category.
     */
    public ArrayList<Category> createCategory(FatProduto fatProduto) {
        ArrayList<Category> categories = new ArrayList<Category>();

        Category category = new Category();
        // The group id is used as the category code, and the group's tree description from the
        // query service is used as the name.
        category.setCode(fatProduto.getFatGrupoprodutos().getId()+"");
        category.setName(fatGrupoProdutoQueryService.toSkyHubCategoryTreeDescricao(fatProduto.getFatGrupoprodutos().getId()));
        try {
            // Any ApiException is only printed, so the category is still returned and the product
            // is sent referencing it.
            getCategoriesApi().createCategory(new CreateCategory().category(category));
        } catch (ApiException e) {
            e.printStackTrace();
        }
        categories.add(category);

        return categories;

    }

    /**
     * Replaces a remote product's categories with its group's category, using the same code and
     * name rules as createCategory but without creating the category remotely.
     */
    public ApiResponse<Void> updateCategory(String sku, FatGrupoProduto fatGrupoprodutos) throws ApiException {
        ArrayList<Category> categories = new ArrayList<Category>();
        Category category = new Category();
        category.setCode(fatGrupoprodutos.getId()+"");
        category.setName(fatGrupoProdutoQueryService.toSkyHubCategoryTreeDescricao(fatGrupoprodutos.getId()));
        categories.add(category);
        return getApiInstance().updateProductWithHttpInfo(new UpdateProduct().product(new ProductProperties().categories(categories)), sku);
    }

    /**
     * Returns a new mutable list on each call, so createProduto can append price entries per
     * variation without affecting other lists.
     */
    public List<Specification> getSpec(FatProduto fatProduto) {
        List<Specification> specifications = new ArrayList<Specification>();
        // Cor and Tamanho are added only when non-blank; stored marketplace specs for the product
        // follow, ordered by id, each keyed by its spec code.
        if(StringUtils.isNotBlank(fatProduto.getCor())) {
            specifications.add(new Specification().key("Cor").value(fatProduto.getCor()));
        }
        if(StringUtils.isNotBlank(fatProduto.getTamanho())) {
            specifications.add(new Specification().key("Tamanho").value(fatProduto.getTamanho()));
        }
        marketPlaceProdutoSpecQueryService.lista(fatProduto.getId(), Sort.by("id"))
                .forEach(
                marketPlaceProdutoSpec -> {
                    specifications.add(
                            new Specification().key(marketPlaceProdutoSpec.getSpec().getCode()).value(marketPlaceProdutoSpec.getSpecValue())
                    );
                }
        );
        return specifications;
    }

    public Map<FatDoctoI, ApiResponse<Void>> sendProduts(List<FatDoctoI> itens) throws ApiException {
        // An IllegalArgumentException from the grouping step stops the run before anything is
        // sent.
        Map<FatDoctoI, List<FatDoctoI>> map = createProduts(itens);
        Map<FatDoctoI, ApiResponse<Void>> responseMap = new HashMap<>();
        map.entrySet().forEach(
                fatDoctoIListEntry -> {
                    System.out.println("Produto Principal:"+fatDoctoIListEntry.getKey().getProduto().getCodigo()+" - "+fatDoctoIListEntry.getKey().getProduto().getDescricao());
                    if(fatDoctoIListEntry.getValue()!=null && fatDoctoIListEntry.getValue().size()>0) {
                        System.out.println("   Variações do Produto:["+fatDoctoIListEntry.getValue().stream().map(fatDoctoI -> fatDoctoI.getProduto().getCodigo()+"").collect(Collectors.joining(", "))+"]");
                    }
                    try {
                        // A group whose create call fails is left out of the returned map, and its
                        // exception is only printed, so the map can hold fewer entries than there
                        // are groups.
                        responseMap.put(fatDoctoIListEntry.getKey(), createProduto(fatDoctoIListEntry.getKey(), fatDoctoIListEntry.getValue()));
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }
        );
        return responseMap;
    }

    public Map<FatDoctoI, List<FatDoctoI>> createProduts(List<FatDoctoI> itens) throws ApiException {
        // Collects the distinct ids of every parent product referenced by some line.
        List<Integer> produtosPrincipais = itens.stream().map(fatDoctoI -> fatDoctoI.getProduto().getProdutoPai()).filter(Objects::nonNull).map(FatProduto::getId).distinct().collect(Collectors.toList());
        // Collects the distinct ids of all products present as lines.
        List<Integer> all = itens.stream().map(fatDoctoI -> fatDoctoI.getProduto()).filter(Objects::nonNull).map(FatProduto::getId).distinct().collect(Collectors.toList());
        // Every referenced parent must itself be in the list, e.g. a line whose product has parent
        // 7 with no line for product 7 throws below.
        Optional<Integer> notContain = produtosPrincipais.parallelStream().filter(id -> !all.contains(id)).findFirst();
        if (produtosPrincipais.size() > 0 && notContain.isPresent()) {
            throw new IllegalArgumentException("Produto Principal ID:["+notContain.get()+"] não encontrado na lista p/ envio, favor enviá-lo");
        }
        Map<FatDoctoI, List<FatDoctoI>> map = new HashMap<>();
        itens.stream().forEach(
                fatDoctoI -> {
                    // A line becomes a key when its product is a referenced parent or has no
                    // parent, and it maps to the lines whose parent is that product. A parent-less
                    // product with no children maps to an empty list. A product that is both a
                    // child and a parent becomes a key and also appears in its own parent's list.
                    if (produtosPrincipais.contains(fatDoctoI.getProduto().getId()) || fatDoctoI.getProduto().getProdutoPai() == null) {
                        map.put(
                                fatDoctoI, itens.stream().filter(
                                        //Filtro usado para montar uma lista de variações para um produto
                                        item -> item.getProduto().getProdutoPai() != null && item.getProduto().getProdutoPai().getId().equals(fatDoctoI.getProduto().getId())
                                ).collect(Collectors.toList())
                        );
                    }
                }
        );
        return map;
    }

}
