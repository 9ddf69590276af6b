/*
 * Sends order status updates (invoice, shipment, cancellation, shipment exception) for an issued
 * sales document to the marketplace order API, and imports orders waiting in the marketplace queue
 * as local sales documents. Each update method checks the document's fields first and builds the
 * request body. After a 2xx reply it records the order code and status through
 * saveOrUpdateByCodeAndStatus. On import, readQueue fetches the next queued order and
 * readAndSaveOrderQueue hands it to importaLancamento. That method resolves the customer with
 * importaCustomer, merges each item into a document line with fatDoctoIByOrderItem, then
 * recalculates and saves the totals. The order is removed from the queue only once the document
 * has a positive control number. API clients are built anew on every call from the superclass's
 * default client.
 */
package com.zalralia.service.marketplace.skyhub;

import com.zalralia.def.StatusJkaw;
import com.zalralia.def.TipoLcto;
import com.zalralia.def.TipoPessoa;
import com.zalralia.domain.adapter.ViaCepRetorno;
import com.zalralia.domain.empresa.CadCadastro;
import com.zalralia.domain.empresa.CadFilial;
import com.zalralia.domain.empresa.Diretiva;
import com.zalralia.domain.empresa.FatDoctoC;
import com.zalralia.domain.empresa.FatDoctoI;
import com.zalralia.domain.empresa.FatDoctoIPK;
import com.zalralia.domain.empresa.FatListaPreco;
import com.zalralia.domain.empresa.FatListaPrecoTabela;
import com.zalralia.domain.empresa.FatParameter;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.MarketplaceOrderMovto;
import com.zalralia.monads.Try;
import com.zalralia.repository.empresa.CadCadastroGrupoRepository;
import com.zalralia.repository.empresa.CadCadastroRepository;
import com.zalralia.repository.empresa.CadFilialRepository;
import com.zalralia.repository.empresa.FatDoctoIRepository;
import com.zalralia.repository.empresa.FatListaPrecoRepository;
import com.zalralia.repository.empresa.FatParameterRepository;
import com.zalralia.repository.padrao.CadMunRepository;
import com.zalralia.service.CadCadastroQueryService;
import com.zalralia.service.CadMunQueryService;
import com.zalralia.service.FatDoctoCCommandService;
import com.zalralia.service.FatDoctoCQueryService;
import com.zalralia.service.FatDoctoICommandService;
import com.zalralia.service.FatDoctoIQueryService;
import com.zalralia.service.FatListaPrecoTabelaQueryService;
import com.zalralia.service.FatProdutoQueryService;
import com.zalralia.service.FatTransacaoQueryService;
import com.zalralia.service.MarketplaceOrderMovtoCommandService;
import com.zalralia.service.MarketplaceOrderMovtoQueryService;
import com.zalralia.service.marketplace.skyhub.utils.ProductValidaService;
import com.zalralia.skyhub.client.ApiException;
import com.zalralia.skyhub.client.ApiResponse;
import com.zalralia.skyhub.client.api.OrdersApi;
import com.zalralia.skyhub.client.api.QueuesApi;
import com.zalralia.skyhub.client.model.Address;
import com.zalralia.skyhub.client.model.CreateOrderCancelation;
import com.zalralia.skyhub.client.model.CreateOrderInvoice;
import com.zalralia.skyhub.client.model.CreateOrderShipment;
import com.zalralia.skyhub.client.model.CreateOrderShipmentException;
import com.zalralia.skyhub.client.model.InvoiceData;
import com.zalralia.skyhub.client.model.Item;
import com.zalralia.skyhub.client.model.Order;
import com.zalralia.skyhub.client.model.ShipmentData;
import com.zalralia.skyhub.client.model.ShipmentException;
import com.zalralia.skyhub.client.model.ShipmentItem;
import com.zalralia.skyhub.client.model.ShipmentTrack;
import com.zalralia.utils.ZalraliaUtils;
import com.zalralia.utils.LogAction;
import com.zalralia.utils.LogActionEnum;
import com.zalralia.utils.MaskFieldUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Lazy
@Component
public class SkyHubOrderService extends AbstractSkyHubServiceClass {

	/**
	 * Renders offset date-times to the second, with the zone written as a colon-separated offset
	 * such as -03:00, or Z at zero offset; used for invoice issue dates and carrier delivery
	 * dates.
	 */
	public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter
			.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
	@Lazy
	@Inject
	private MarketplaceOrderMovtoCommandService marketplaceOrderMovtoCommandService;

	@Lazy
	@Inject
	private MarketplaceOrderMovtoQueryService marketplaceOrderMovtoQueryService;

	@Lazy
	@Inject
	private FatParameterRepository fatParameterRepository;

	@Lazy
	@Inject
	private FatTransacaoQueryService fatTransacaoQueryService;

	@Lazy
	@Inject
	private CadCadastroQueryService cadastroQueryService;

	@Lazy
	@Inject
	CadFilialRepository cadFilialRepository;

	@Lazy
	@Inject
	private CadMunRepository cadMunRepository;

	@Lazy
	@Inject
	private CadMunQueryService cadMunQueryService;

	@Lazy
	@Inject
	private CadCadastroGrupoRepository cadastroGrupoRepository;

	@Lazy
	@Inject
	private CadCadastroRepository cadCadastroRepository;

	@Lazy
	@Inject
	private FatProdutoQueryService fatProdutoQueryService;

	@Lazy
	@Inject
	private FatDoctoIQueryService fatDoctoIQueryService;

	@Lazy
	@Inject
	private FatDoctoICommandService fatDoctoICommandService;

	@Lazy
	@Inject
	private FatDoctoCQueryService fatDoctoCQueryService;

	@Lazy
	@Inject
	private FatDoctoCCommandService fatDoctoCCommandService;

	@Lazy
	@Inject
	private FatListaPrecoRepository fatListaPrecoRepository;

	@Lazy
	@Inject
	private FatListaPrecoTabelaQueryService fatListaPrecoTabelaQueryService;

	@Lazy
	@Inject
	private FatDoctoIRepository fatDoctoIRepository;

	/**
	 * Returns a new OrdersApi over getDefaultClient() on every call, so no API object is kept
	 * between calls; any failure while logging is printed and does not stop the call.
	 */
	public OrdersApi getApiInstance() {
		try {
			// The empty anonymous subclass exists only so getEnclosingMethod() can hand the logger
			// the current method; the same logging block opens every method below.
			LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new OrdersApi(getDefaultClient());
	}

	/**
	 * Builds the queue client on the ApiClient of a fresh OrdersApi, so queue and order calls
	 * share the same client configuration.
	 */
	public QueuesApi getQueuesApi() {
		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return new QueuesApi(getApiInstance().getApiClient());
	}

	/**
	 * Posts a test order built by ProductValidaService and returns the raw response with its
	 * status code; API errors propagate to the caller.
	 */
	public ApiResponse<Void> createTestOrder() throws Exception {

		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return getApiInstance().createTestOrderWithHttpInfo(ProductValidaService.createTestOrder());
	}

	/**
	 * Reads the next order from the marketplace queue with HTTP details; a 204 status means the
	 * queue is empty, which readAndSaveOrderQueue checks before reading the body.
	 */
	public ApiResponse<Order> readQueue() throws ApiException {
		try {
			LogAction.printLog(LogActionEnum.ALL, this.getClass(), new Object() {
			}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return getQueuesApi().getQueuesOrdersWithHttpInfo();
	}


	/**
	 * Sends the invoice status for a document. Blank access key, blank distribution XML or blank
	 * marketplace order code raises IllegalArgumentException before any HTTP call. A non-2xx reply
	 * is returned without recording a movement.
	 */
	public ApiResponse<Void> orderInvoice(FatDoctoC fatDoctoC, String statusType) throws Exception {
		
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
	
		if (StringUtils.isBlank(fatDoctoC.getNfechaveacesso()) || StringUtils.isBlank(fatDoctoC.getNfexmldistribuicao())) {
			throw new IllegalArgumentException("CHAVE DE ACESSO/XML NÃO ENCONTRADO P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}

		if (StringUtils.isBlank(fatDoctoC.getMarketPlaceOrderCode())) {
			throw new IllegalArgumentException("CÓDIGO DA ORDEM DO MARKETPLACE NÃO ENCONTRADO P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}

		
		CreateOrderInvoice invoice = new CreateOrderInvoice();
		invoice.setStatus(statusType);

		InvoiceData invoiceData = new InvoiceData();
		// The issue date comes from the emission date-time of the processed fiscal note, so that
		// nested note must already be loaded on the document.
		invoiceData.setIssueDate(DATE_TIME_FORMATTER
				.format(fatDoctoC.getNotaProcessada().getNota().getInfo().getIdentificacao().getDataHoraEmissao()));
		invoiceData.setKey(fatDoctoC.getNfechaveacesso());
		// The volume count is fixed at one for every invoice sent.
		invoiceData.setVolumeQty(1);

		invoice.setInvoice(invoiceData);

		ApiResponse<Void> response = getApiInstance().createOrderInvoiceWithHttpInfo(invoice, fatDoctoC.getMarketPlaceOrderCode());

		// HttpStatus.valueOf turns the numeric code into Spring's enum; only 2xx codes lead to the
		// movement being recorded.
		if (HttpStatus.valueOf(response.getStatusCode()).is2xxSuccessful()) {

			// The movement links the marketplace order code and the status just sent to this
			// document.
			MarketplaceOrderMovto movto = MarketplaceOrderMovto.builder()
															   .orderCode(fatDoctoC.getMarketPlaceOrderCode())
															   .orderStatus(statusType)
															   .fatDoctoC(fatDoctoC)
															   .build();

			Optional.ofNullable(this.marketplaceOrderMovtoCommandService.saveOrUpdateByCodeAndStatus(movto));
		}

		return response;
	}

	/**
	 * Sends shipment data with tracking. The checks run in this order, and the first one that
	 * fails throws IllegalArgumentException: key and XML, order code, at least one item, then
	 * tracking code, carrier, method and URL.
	 */
	public ApiResponse<Void> orderShipment(FatDoctoC fatDoctoC, String statusType, ShipmentTrack track) throws Exception {
		
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

		if (StringUtils.isBlank(fatDoctoC.getNfechaveacesso()) || StringUtils.isBlank(fatDoctoC.getNfexmldistribuicao())) {
			throw new IllegalArgumentException("CHAVE DE ACESSO/XML NÃO ENCONTRADO P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}

		if (StringUtils.isBlank(fatDoctoC.getMarketPlaceOrderCode())) {
			throw new IllegalArgumentException("CÓDIGO DA ORDEM DO MARKETPLACE NÃO ENCONTRADO P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}

		if (fatDoctoC.getItems().size() == 0) {
			throw new IllegalArgumentException("ITENS NÃO ENCONTRADO/CARREGADOS P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}

		if (track == null || StringUtils.isBlank(track.getCode())) {
			throw new IllegalArgumentException("CODIGO DE RASTREIO NÃO INFORMADO P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}

		if (track == null || StringUtils.isBlank(track.getCarrier())) {
			throw new IllegalArgumentException("TRANSPORTADORA NÃO INFORMADA P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}

		if (track == null || StringUtils.isBlank(track.getMethod())) {
			throw new IllegalArgumentException("MÉTODO DE TRANSPORTE NÃO INFORMADO P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}
		
		if (track == null || StringUtils.isBlank(track.getUrl())) {
			throw new IllegalArgumentException("URL DE RASTREIO DE TRANSPORTE NÃO INFORMADO P/ CONTROLE [" + fatDoctoC.getControle() + "]");
		}


		CreateOrderShipment body = new CreateOrderShipment();
		body.setStatus(statusType);

		InvoiceData invoiceData = new InvoiceData();
		// The shipment repeats the same invoice block as orderInvoice, so the processed note must
		// be present here too.
		invoiceData.setIssueDate(DATE_TIME_FORMATTER.format(fatDoctoC.getNotaProcessada().getNota().getInfo().getIdentificacao().getDataHoraEmissao()));
		invoiceData.setKey(fatDoctoC.getNfechaveacesso());
		invoiceData.setVolumeQty(1);

		body.setInvoice(invoiceData);

		ShipmentData sp = new ShipmentData();

		// The shipment is identified by the marketplace order code.
		sp.setCode(fatDoctoC.getMarketPlaceOrderCode());
		// The delivered-to-carrier date is formatted with the class formatter, so it has to be set
		// on the document before this call.
		sp.setDeliveredCarrierDate(DATE_TIME_FORMATTER.format(fatDoctoC.getMarketPlaceDeliveredCarrierDate()));

		// Each document line becomes one shipment item. The quantity is truncated toward zero, so
		// 2.75 becomes 2. The SKU is the product id as text, which matches how imported items are
		// looked up by id.
		sp.setItems(fatDoctoC.getItems().stream().map(item ->{
			ShipmentItem shipmentItem = new ShipmentItem();
			shipmentItem.setQty(item.getQtde().toBigInteger().intValue());
			shipmentItem.setSku( item.getId().getFatProduto().getId()+"");
			return shipmentItem;
		}).collect(Collectors.toList()));
		sp.setTrack(track);
		
		body.setShipment(sp);

		// Unlike the invoice call, this endpoint takes the order code first and the body second.
		ApiResponse<Void> response = getApiInstance().createOrderShipmentWithHttpInfo(fatDoctoC.getMarketPlaceOrderCode(), body);

		if (HttpStatus.valueOf(response.getStatusCode()).is2xxSuccessful()) {

			MarketplaceOrderMovto movto = MarketplaceOrderMovto.builder()
															   .orderCode(fatDoctoC.getMarketPlaceOrderCode())
															   .orderStatus(statusType)
															   .fatDoctoC(fatDoctoC)
															   .build();

			Optional.ofNullable(this.marketplaceOrderMovtoCommandService.saveOrUpdateByCodeAndStatus(movto));
		}

		return response;
	}

	/**
	 * Sends a cancellation status. Only the marketplace order code is required, and the movement
	 * is recorded only on a 2xx reply.
	 */
	public ApiResponse<Void> cancelOrder(FatDoctoC fatDoctoC, String statusType) throws Exception {
		
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

		if (StringUtils.isBlank(fatDoctoC.getMarketPlaceOrderCode())) {
			throw new IllegalArgumentException("CÓDIGO DA ORDEM DO MARKETPLACE NÃO ENCONTRADO P/ CONTROLE ["+fatDoctoC.getControle()+"]");
		}

		CreateOrderCancelation body = new CreateOrderCancelation();
		body.setStatus(statusType);

		ApiResponse<Void> response = getApiInstance().createOrderCancelationWithHttpInfo(fatDoctoC.getMarketPlaceOrderCode(), body);

		if (HttpStatus.valueOf(response.getStatusCode()).is2xxSuccessful()) {

			MarketplaceOrderMovto movto = MarketplaceOrderMovto.builder()
															   .orderCode(fatDoctoC.getMarketPlaceOrderCode())
															   .orderStatus(statusType)
															   .fatDoctoC(fatDoctoC)
															   .build();

			Optional.ofNullable(this.marketplaceOrderMovtoCommandService.saveOrUpdateByCodeAndStatus(movto));
		}

		return response;
	}

	/**
	 * Reports a shipment exception. The status is not part of the request body; it is used only
	 * for the recorded movement after a 2xx reply.
	 */
	public ApiResponse<Void> shipmentExceptionOrder(FatDoctoC fatDoctoC, String statusType, ShipmentException shipmentException) throws Exception {
		
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

		if (StringUtils.isBlank(fatDoctoC.getMarketPlaceOrderCode())) {
			throw new IllegalArgumentException("CÓDIGO DA ORDEM DO MARKETPLACE NÃO ENCONTRADO P/ CONTROLE ["+fatDoctoC.getControle()+"]");
		}

		CreateOrderShipmentException body = new CreateOrderShipmentException().shipmentException(shipmentException);

		ApiResponse<Void> response = getApiInstance().createOrderShipmentExceptionWithHttpInfo(fatDoctoC.getMarketPlaceOrderCode(), body);

		if (HttpStatus.valueOf(response.getStatusCode()).is2xxSuccessful()) {

			MarketplaceOrderMovto movto = MarketplaceOrderMovto.builder()
															   .orderCode(fatDoctoC.getMarketPlaceOrderCode())
															   .orderStatus(statusType)
															   .fatDoctoC(fatDoctoC)
															   .build();

			Optional.ofNullable(this.marketplaceOrderMovtoCommandService.saveOrUpdateByCodeAndStatus(movto));
		}

		return response;
	}

	/**
	 * Imports the order carried by an already fetched queue response and returns the saved
	 * movement. The result is empty on a 204 reply, on a null order, or when an ApiException is
	 * caught before the movement is saved.
	 */
	public Optional<MarketplaceOrderMovto> readAndSaveOrderQueue(ApiResponse<Order> queuesOrdersWithHttpInfo) {
		
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
	
		// Uses the parameters of default branch 1 if present, else the first stored row, else a
		// new FatParameter(1, 1).
		final FatParameter fatParameter = 
				this.fatParameterRepository.findByFatFilialPadrao(1)
							   .orElse(this.fatParameterRepository.findAll()
													 .stream()
													 .findFirst()
													 .orElse(new FatParameter(1, 1)));

		// Import stops with IllegalArgumentException when no marketplace order transaction is
		// configured, whether null or zero, before the queue is touched.
		if (fatParameter.getTransacaoPedidoMarketPlace() == null || fatParameter.getTransacaoPedidoMarketPlace() == 0) {
			throw new IllegalArgumentException("Não é possivel recuperar ordens sem uma Transacao de Pedido MarketPlace configurada!");
		}

		Optional<MarketplaceOrderMovto> orderMovto = Optional.empty();

		QueuesApi queuesApi =  getQueuesApi();
		try {
		
			// A 204 reply has no body, so the method returns at once and nothing is deleted from
			// the queue.
			if (queuesOrdersWithHttpInfo.getStatusCode() == 204) {
				System.out.println("NENHUM PEDIDO ENCONTRADO");
				return Optional.empty();
			}
			
			Order order = queuesOrdersWithHttpInfo.getData();
			System.out.println(order);

			if (order != null) {

				// The branch is chosen as the parameter's default branch, else id 1, else the
				// first stored branch; get() throws NoSuchElementException when no branch exists
				// at all.
				FatDoctoC fatDoctoC = importaLancamento(this.cadFilialRepository. findById(fatParameter.getFatFilialPadrao()).
						orElse(this.cadFilialRepository.findById(1).orElse(this.cadFilialRepository.findAll().stream().findFirst().get()))
						, order);

				System.out.println("PEDIDO ["+fatDoctoC.getControle()+"] SALVO COM SUCESSO!");
				
				MarketplaceOrderMovto movto = MarketplaceOrderMovto.byOrder(order);
				
				// Only a document with a positive control number counts as imported. In that case
				// it is linked to the movement and the order is removed from the queue. Otherwise
				// the order stays queued and will be read again.
				if ((fatDoctoC != null) && (fatDoctoC.getControle() > 0)) {
					
					movto.setFatDoctoC(fatDoctoC);
					
					System.out.println("DELETE ORDER["+order.getCode()+"] FROM QUEUE");
					queuesApi.queuesOrdersCodeDELETE(order.getCode());
				
				}
				// The movement is saved whether or not the queue deletion ran, so a failed import
				// still leaves a record of the order.
				orderMovto = Optional.ofNullable(this.marketplaceOrderMovtoCommandService.saveOrUpdateByCodeAndStatus(movto));

			}

		} catch (ApiException e) {

			// API failures, including a failed queue deletion, are printed and swallowed, and the
			// method returns what has been saved so far.
			e.printStackTrace();

		}
		return orderMovto;
	}

	/**
	 * Creates or reuses the local sales document for a marketplace order. A template created with
	 * the marketplace order type supplies the transaction. A document with the same transaction
	 * and order code is reused if one exists. A reused document returns early, so its items are
	 * not added a second time.
	 */
	public FatDoctoC importaLancamento(CadFilial cadFilial, Order order) {
		
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
	
		FatDoctoC toSave = this.fatDoctoCCommandService.create(null, TipoLcto.PEDIDO_MARKETPLACE);
		FatDoctoC doctoC = fatDoctoCQueryService.getByTransacaoAndOrderCode(toSave.getFatTransacao(), order.getCode()).orElse(toSave);

		try {

			CadCadastro cadastro = null;
			// Uses price list id 1, else the first list from a one-row page, else none; with none,
			// the price fields are left untouched.
			FatListaPreco listaPreco = this.fatListaPrecoRepository.findById(1)
					.orElse(this.fatListaPrecoRepository.findAll(PageRequest.of(0, 1)).getContent().stream().findFirst()
							.orElse(null));

			if (listaPreco != null) {
				doctoC.setFatListaPreco(listaPreco);
				FatListaPrecoTabela tabela = this.fatListaPrecoTabelaQueryService.getOrFirst(listaPreco.getId(), 1);
				// If the table lookup yields null or its id chain throws, the Try falls back to
				// table id 1.
				doctoC.setFatListaPrecoTabelaId(Try.ofFailable(() -> tabela.getId().getTabelaId()).orElse(1));
			}

			doctoC.setTipolcto(1);
			
			// The customer is resolved before the early return, so re-reading an order already
			// imported still looks up or creates its customer.
			cadastro = importaCustomer(cadFilial.getId(), order);
			doctoC.setFilial(cadFilial);

			// The directive is looked up by branch and transaction code, and the document's seller
			// id is copied from it.
			Diretiva diretiva = this.fatTransacaoQueryService.getByTransacaoCodigo(doctoC.getFilial().getId(), doctoC.getFatTransacao().getCodigo());
			doctoC.setDiretiva(diretiva);
			doctoC.setCadastroVendedorId(diretiva.getD111Vendedor());

			// A non-zero control means the document already exists; it is returned with the fields
			// set above and without being saved here.
			if (doctoC.getControle() != 0) {
				return doctoC;
			}
			// The emission date is the order's placement instant, and the entry/exit date is the
			// moment of import.
			doctoC.setEmissao(new Date(order.getPlacedAt().toInstant().toEpochMilli()));
			doctoC.setDataentradasaida(new Date());
			doctoC.setMarketPlaceOrderCode(order.getCode());
			// The additional data holds the shipping method id, two spaces and the carrier,
			// followed by a one-line delivery address built by getOrderEntragaDetalhes.
			doctoC.setDadosadicionais(StringUtils.defaultString( order.getShippingMethodId() )+"  "+ 
					order.getShippingCarrier() +"\nENDEREÇO DE ENTREGA:[ "+getOrderEntragaDetalhes(order) +" ]");

			if (cadastro != null) {
				doctoC.setCadCadastro(cadastro);
				doctoC.setNome(StringUtils.upperCase(cadastro.getNomeFantasia()));
				// The person type defaults to JURIDICA when null and is compared in upper case, so
				// the stored value Juridica selects the masked federal registration, and any other
				// type selects the masked CPF.
				doctoC.setCnpjCpf(
						StringUtils.defaultString(cadastro.getPessoa(), TipoPessoa.JURIDICA.name()).toUpperCase()
								.equals(TipoPessoa.JURIDICA.name().toUpperCase())
										? MaskFieldUtil.cpfCnpjMask(cadastro.getInscricaoFederal())
										: MaskFieldUtil.cpfCnpjMask(cadastro.getCpf()));
			} else {

				// Without a resolved customer, the document falls back to the customer with id 1,
				// or to none when that record is absent.
				doctoC.setCadCadastro(cadCadastroRepository.findById(1).orElse(null));

			}

			doctoC.setStatuslcto(StatusJkaw.STATUS_04.getStatus());
			doctoC.setDescontodoctoValor(BigDecimal.ZERO);
			
			// The order total, freight and interest are copied as sent; the header is later
			// recalculated from its lines.
			doctoC.setValortotalDocto(order.getTotalOrdered());
			doctoC.setFreteValor(order.getShippingCost());
			doctoC.setDespesaValor(order.getInterest());

			// The header is saved first because each line's key includes the document, and the
			// returned control number identifies the document from then on.
			doctoC.setControle(this.fatDoctoCCommandService.saveOrUpdate(doctoC).getControle());
			// A failure on one item, such as an unknown product, is printed and skipped, so the
			// other items are still imported.
			order.getItems().forEach(item -> {
				try {
	
					System.out.println("SALVANDO ITEM : "+ item.getId()+" - "+item.getName());
					
					fatDoctoIByOrderItem(item, doctoC);
				
				} catch (Exception e) {
					e.printStackTrace();
				}

			});

			// The lines are reloaded from the repository, so lines merged for repeated products
			// appear only once.
			List<FatDoctoI> itens = fatDoctoIRepository.findByIdFatDoctoCId(doctoC);

			// Each line gets a fresh alteration time and is flushed on its own; the parallel
			// stream gives no order among the saves.
			itens
			   .parallelStream()
			   .forEach((fatDoctoI) -> {
				   fatDoctoI.setHoraalteracao(new Time(new Date().getTime()));
				   fatDoctoIRepository.saveAndFlush(fatDoctoI);

			   });

			// Totals are recalculated from the stored header and the reloaded lines, then saved
			// again with a new alteration time.
			FatDoctoC fatDoctoC = fatDoctoCQueryService.recalcTotais(fatDoctoCQueryService.getOne(doctoC.getControle()), itens);
			fatDoctoC.setHoraalteracao(new Time(new Date().getTime()));
			this.fatDoctoCCommandService.saveOrUpdate(fatDoctoC);

		} catch (Exception e) {

			// Any failure is printed and the document is returned as far as it was filled; the
			// caller decides success by its control number.
			e.printStackTrace();

		}
		
		return doctoC;
	}

 

	/**
	 * Builds a one-line delivery address. Null fields become empty text, except the street, which
	 * is appended as is. The reference and phone segments are added only when non-empty, so with
	 * no reference the REFERENCIA segment is left out.
	 */
	private String getOrderEntragaDetalhes(Order order) {
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
	
		Address shippingAddress = order.getShippingAddress();

		final String ref = StringUtils.defaultString(shippingAddress.getReference());
		final String tel = StringUtils.defaultString(shippingAddress.getPhone());
		 
		return "Logradouro:"+ shippingAddress.getStreet() + " , NR:"+StringUtils.defaultString(shippingAddress.getNumber()) +
				" , " + StringUtils.defaultString(shippingAddress.getComplement()) +
				" , "+ StringUtils.defaultString(shippingAddress.getNeighborhood()) + 
				" , " + StringUtils.defaultString(shippingAddress.getCity()) + 
				" - " +StringUtils.defaultString(shippingAddress.getRegion()) +
				" , CEP(" + StringUtils.defaultString(shippingAddress.getPostcode())+") "+
				(ref.isEmpty()?"":" -  REFERENCIA(" + ref + ")")+
				(tel.isEmpty()?"":" TEL:" + tel);
	}

	/**
	 * Merges one marketplace item into the document line keyed by document and product. Two order
	 * items for the same product therefore accumulate into one line instead of creating a second
	 * one.
	 */
	private FatDoctoI fatDoctoIByOrderItem (Item item, FatDoctoC doctoC) {

		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
	
		// The marketplace item id is the SKU, the product id as sent by publishing; it must parse
		// as an Integer, otherwise NumberFormatException is thrown.
		Optional<FatProduto> produto = this.fatProdutoQueryService.getOneOptional(Integer.valueOf(item.getId()));
		
		// An unknown product raises IllegalArgumentException; importaLancamento catches it per
		// item.
		if (!produto.isPresent()) {
			throw new IllegalArgumentException("Não foi possível encontrar produto com o código["+item.getId()+"]");
		}
		FatDoctoIPK fatDoctoIPK = new FatDoctoIPK(doctoC, produto.get());
		
		Optional<FatDoctoI> exists = Optional.empty();
		// Any error while reading an existing line is treated the same as no line, and a new one
		// is built.
		try {
			 exists = this.fatDoctoIQueryService.getOne(fatDoctoIPK);
		}catch (Exception e) {
			
		}
		
		
		FatDoctoI fatDoctoI = exists.orElse(new FatDoctoI(doctoC, produto.get()));
		
		Date inclusaoData = new Date();
		
		fatDoctoI.setDatainclusao(inclusaoData);
		fatDoctoI.setHorainclusao(new Time(inclusaoData.getTime()));
		
		// The gross total grows by original price times quantity: a price of 10.00 with quantity 3
		// adds 30.00.
		fatDoctoI.setValorTotal(fatDoctoI.getValorTotal().add(item.getOriginalPrice().multiply(new BigDecimal(item.getQty()))));
		System.out.println("VALOR TOTAL ITEM:"+fatDoctoI.getValorTotal());

		// The net total grows by special price times quantity: 8.00 with quantity 3 adds 24.00.
		fatDoctoI.setValorTotalLiquido(fatDoctoI.getValorTotalLiquido().add(item.getSpecialPrice().multiply(new BigDecimal(item.getQty()))));
		System.out.println("VALOR TOTAL Liquido ITEM:"+fatDoctoI.getValorTotalLiquido());
		
		// The unit price becomes a quantity-weighted mean, rounded to 6 places, computed before
		// the stored quantity changes. Holding 2 at 9.00 and adding 3 at 10.00 gives (18 + 30) / 5
		// = 9.600000. If both quantities are zero the division throws ArithmeticException.
		final BigDecimal qtdeItem = new BigDecimal(item.getQty());
		final BigDecimal vlUnitario = item.getOriginalPrice();
		//SEMELHANTE A VALOR UNITARIO MEDIO
		fatDoctoI.setValorUnitario(fatDoctoI.getValorUnitario()
				.multiply(fatDoctoI.getQtde())
				.add(vlUnitario.multiply(qtdeItem))
				.divide(fatDoctoI.getQtde().add(qtdeItem),6, RoundingMode.HALF_DOWN));
		
		// The quantity is updated only after the average, which needs the old quantity.
		fatDoctoI.setQtde(fatDoctoI.getQtde().add(qtdeItem));
		
		// The net unit price is net total over the new quantity, for example 24.00 / 3 = 8.000000.
		fatDoctoI.setValorUnitarioLiquido(
				fatDoctoI.getValorTotalLiquido().divide(
						fatDoctoI.getQtde(),6,RoundingMode.HALF_DOWN));
		// The discount fraction is (gross − net) / gross, for example (30 − 24) / 30 = 0.200000.
		// That is stored as 20 percent and as 0.2 times the unit price in value; a zero gross
		// total makes the division throw.
		BigDecimal descPer = fatDoctoI.getValorTotal().subtract(fatDoctoI.getValorTotalLiquido()).divide(fatDoctoI.getValorTotal(),6,RoundingMode.HALF_DOWN);
		fatDoctoI.setDescPercUnitario(descPer.multiply(BigDecimal.valueOf(100)));
		fatDoctoI.setDescValorUnitario(descPer.multiply(fatDoctoI.getValorUnitario()));
		// Gift wrap and item shipping cost replace the stored values rather than adding to them.
		fatDoctoI.setTotalDespAces(item.getGiftWrap());//despesas acessórias
		fatDoctoI.setTotalFrete(item.getShippingCost());
		
		return this.fatDoctoICommandService.saveOrUpdate(fatDoctoI);

		
	}
	/**
	 * Finds or creates the customer for an order; a null order returns null. An existing record
	 * found by branch, CNPJ and CPF is returned unchanged. Otherwise a new client record is filled
	 * from the order's customer and addresses and saved.
	 */
	public CadCadastro importaCustomer(Integer filialId, Order order) {
		
		try {
            LogAction.printLog(LogActionEnum.ALL
            		, this.getClass(), new Object(){}.getClass().getEnclosingMethod(), Thread.currentThread().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
	
		CadCadastro toSave = null;
		if (order != null) {
			final String vatNumber = order.getCustomer()
					.getVatNumber();
			// The customer's tax number decides the person type: a valid CNPJ makes a legal
			// entity, and anything else is treated as a CPF.
			final boolean isJuridica = ZalraliaUtils.isCNPJ(vatNumber);

			// The field that does not apply gets a masked all-zero placeholder, so the unique-key
			// lookup always receives both values.
			final String cpf = MaskFieldUtil.cpfCnpjMask(isJuridica ? "000.000.000-00" : vatNumber);
			final String cnpj = MaskFieldUtil.cpfCnpjMask(!isJuridica ? "00.000.000/0000-00" : vatNumber);
			CadCadastro cadCadastro = this.cadastroQueryService.findByUKStrict(filialId, cnpj,cpf, null);

			if (cadCadastro != null) {
				return cadCadastro;
			}
			toSave = new CadCadastro();
			// The person type is stored as the capitalized lower-case enum name, for example
			// JURIDICA becomes Juridica.
			toSave.setPessoa(isJuridica ? StringUtils.capitalize(TipoPessoa.JURIDICA.name().toLowerCase())
					: StringUtils.capitalize(TipoPessoa.FISICA.name().toLowerCase()));

			toSave.setCliente(true);
			toSave.setRazaoSocial(StringUtils.upperCase(order.getCustomer().getName()));
			toSave.setNomeFantasia(StringUtils.upperCase(order.getCustomer().getName()));
			// The birth date is parsed as yyyy-MM-dd; a missing or unparsable value leaves it
			// null.
			toSave.setDataNasc(Try.ofFailable(() -> new SimpleDateFormat("yyyy-MM-dd")
									.parse(order.getCustomer().getDateOfBirth()))
								  .orElse(null));

			// Only the first two customer phones are kept; any further ones are ignored.
			for (int i = 0; i < order.getCustomer().getPhones().size(); i++) {
				
				if (i == 0) {
					toSave.setTelefone1(order.getCustomer().getPhones().get(i));
				}
				if (i == 1) {
					toSave.setTelefone2(order.getCustomer().getPhones().get(i));

				}
			}
			
			toSave.setObsTelefone1("TEL ENTREGA:[ "+order.getShippingAddress().getPhone()+" ]");

			// The shipping postcode is masked, with a missing one treated as 00000-000. If masking
			// throws, the raw postcode is used, and a blank result becomes 00000-000.
			toSave.setCep(StringUtils.defaultIfBlank(
					Try.ofFailable(
						() -> MaskFieldUtil.getMaskCep(
								Try.ofFailable(() -> order.getShippingAddress().getPostcode()).orElse("00000-000"))
								)
					   .orElse(order.getShippingAddress().getPostcode())
							,"00000-000"));

			toSave.setEndereco(Try.ofFailable(() -> order.getShippingAddress().getStreet()).orElse(""));
			toSave.setComplemento(Try.ofFailable(() -> order.getShippingAddress().getComplement()).orElse(""));
			CadFilial cadFilial = this.cadFilialRepository.findById(filialId).orElse(null);
			toSave.setFilial(cadFilial);

			// The municipality comes from the IBGE code returned by the CEP lookup, or -1 when the
			// lookup finds nothing. If that finds no match, it falls back to the shipping city and
			// region. A non-numeric IBGE value throws NumberFormatException.
			Optional<ViaCepRetorno> cepRetorno = this.cadMunQueryService.cepRetorno(toSave.getCep());

			toSave.setCadMun(this.cadMunQueryService.findByCodIbge(cepRetorno.isPresent()?Integer.valueOf(cepRetorno.get().getIbge()).intValue():-1)
														.orElse(this.cadMunQueryService.findAnyByMunicipioAndUf(
																			order.getShippingAddress().getCity(), 
																			order.getShippingAddress().getRegion())));
			toSave.setUf(Try.ofFailable(() -> order.getShippingAddress().getRegion()).orElse(""));
			toSave.setBairro(Try.ofFailable(() -> order.getShippingAddress().getNeighborhood()).orElse(""));
			// The street number is cut to its first 8 characters.
			toSave.setNumero(Try.ofFailable(() -> StringUtils.substring(order.getShippingAddress().getNumber(),0,8)).orElse(""));
			
			// Billing fields are filled only when the order carries a billing address; otherwise
			// they stay unset.
			if (order.getBillingAddress() != null) {

				// The billing postcode is masked the same way, but falls back to empty text rather
				// than an all-zero CEP.
				toSave.setCobrancaCep(StringUtils.defaultString(
						Try.ofFailable(() -> 
								MaskFieldUtil.getMaskCep(
										Try.ofFailable(() -> order.getBillingAddress().getPostcode()).orElse("00000-000"))
									)
						   .orElse(order.getBillingAddress().getPostcode())));

				toSave.setCobrancaEndereco(Try.ofFailable(() -> order.getBillingAddress().getStreet()).orElse(""));
				toSave.setCobrancaComplemento(Try.ofFailable(() -> order.getBillingAddress().getComplement()).orElse(""));
				
				Optional<ViaCepRetorno> cepRetorno2 = this.cadMunQueryService.cepRetorno(toSave.getCep());

				// Any failure in the billing municipality lookup chain leaves the billing
				// municipality id null.
				toSave.setCobrancaCadMunId(
							
							Try.ofFailable(() -> 
								this.cadMunQueryService.findByCodIbge(cepRetorno2.isPresent()?Integer.valueOf(cepRetorno2.get().getIbge()).intValue():-1)
														.orElse(this.cadMunQueryService
																.findAnyByMunicipioAndUf(
																	order.getShippingAddress().getCity(), 
																	order.getShippingAddress().getRegion()))
														.getId())
							   .orElse(null));

				toSave.setCobrancaBairro(Try.ofFailable(() -> order.getBillingAddress().getNeighborhood()).orElse(""));
				toSave.setCobrancaNumero(Try.ofFailable(() -> StringUtils.substring(order.getBillingAddress().getNumber(),0,8)).orElse(""));
				toSave.setCobrancaTelefone1(Try.ofFailable(() -> order.getBillingAddress().getPhone()).orElse(""));
		    }
			
			toSave.setEmail(order.getCustomer().getEmail());

			// A legal entity gets state registration ISENTO and the CNPJ; a person gets only the
			// CPF.
			if (isJuridica) {
				toSave.setInscricaoEstadual("ISENTO");
				toSave.setInscricaoFederal(cnpj);
			} else {
				toSave.setCpf(cpf);
			}

			// The customer group is the branch's group with the lowest id, or none when the branch
			// has no group.
			toSave.setCadCadastroGrupo(this.cadastroGrupoRepository.findByFilialId(filialId, PageRequest.of(0, 1, Sort.by("id"))).stream().findFirst().orElse(null));
			// The new code is the branch's highest code plus one: 41 gives 42, and with no codes
			// the default 1 gives 2.
			toSave.setCodigo(ObjectUtils.defaultIfNull(this.cadastroQueryService.maxCodigo(filialId.intValue()),1l).intValue()+1);
			// Because legal entities always receive ISENTO above, every legal entity is marked Sim
			// and every person Nao.
			toSave.setContribuinteIcms(StringUtils.isNotBlank(toSave.getInscricaoEstadual()) && isJuridica ? "Sim":"Nao");

			// The record returned by saveAndFlush, not the local object, is what the caller
			// receives.
			toSave = this.cadCadastroRepository.saveAndFlush(toSave);

		}
		
		return toSave;
	}

 

}
