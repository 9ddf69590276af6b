// Stand-in for the generated SkyHub API client: this class is the marketplace, kept in memory.
package com.zalralia.skyhub.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalralia.skyhub.client.model.Category;
import com.zalralia.skyhub.client.model.CreateOrderShipment;
import com.zalralia.skyhub.client.model.InvoiceData;
import com.zalralia.skyhub.client.model.Item;
import com.zalralia.skyhub.client.model.ItemTest;
import com.zalralia.skyhub.client.model.Order;
import com.zalralia.skyhub.client.model.Product;
import com.zalralia.skyhub.client.model.ProductProperties;
import com.zalralia.skyhub.client.model.ShipmentException;
import com.zalralia.skyhub.client.model.Status;
import com.zalralia.skyhub.client.model.TestOrder;
import com.zalralia.skyhub.client.model.Variation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.threeten.bp.OffsetDateTime;

/**
 * The marketplace's state, shared by every Api instance of the JVM: orders by code, the order
 * queue (codes in arrival order), what was sent for each order, products and variations by sku
 * and categories by code. Products, variations and categories are stored and handed out as
 * copies, so later changes to the caller's objects do not reach the store. All access is
 * synchronized on this class.
 */
public final class MarketplaceStore {

    /** Status of an order the marketplace has just placed. */
    public static final String STATUS_NEW = "NEW";
    /** Status after a shipment exception, which carries no status of its own. */
    public static final String STATUS_SHIPMENT_EXCEPTION = "SHIPMENT_EXCEPTION";

    private static final ObjectMapper MAPPER = new ObjectMapper();
    // Started from the clock, so codes stay unique across runs against the same database.
    private static final AtomicLong ORDER_SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static final Set<String> QUEUE = new LinkedHashSet<>();
    private static final Map<String, InvoiceData> INVOICES = new LinkedHashMap<>();
    private static final Map<String, CreateOrderShipment> SHIPMENTS = new LinkedHashMap<>();
    private static final Map<String, ShipmentException> SHIPMENT_EXCEPTIONS = new LinkedHashMap<>();
    private static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();
    private static final Map<String, Variation> VARIATIONS = new LinkedHashMap<>();
    private static final Map<String, Category> CATEGORIES = new LinkedHashMap<>();

    private MarketplaceStore() {
    }

    // ---------------------------------------------------------------- orders and queue

    /**
     * Places a test order: code "&lt;channel&gt;-&lt;sequence&gt;" (channel TEST when none), status NEW,
     * placed now, one order line per test item, gift wrap and line shipping 0, total = sum of
     * special price x qty + shipping cost + interest. The order joins the end of the queue.
     */
    public static synchronized Order placeTestOrder(TestOrder testOrder) throws ApiException {
        if (testOrder == null || testOrder.getItems() == null || testOrder.getItems().isEmpty()) {
            throw new ApiException(422, "order without items");
        }
        Order order = new Order();
        String channel = testOrder.getChannel() == null || testOrder.getChannel().trim().isEmpty()
                ? "TEST" : testOrder.getChannel().trim();
        order.setCode(channel + "-" + ORDER_SEQUENCE.incrementAndGet());
        order.setStatus(status(STATUS_NEW));
        order.setPlacedAt(OffsetDateTime.now());
        order.setShippingMethodId(testOrder.getShippingMethod());
        order.setShippingCost(zeroIfNull(testOrder.getShippingCost()));
        order.setInterest(zeroIfNull(testOrder.getInterest()));
        order.setCustomer(testOrder.getCustomer());
        order.setShippingAddress(testOrder.getShippingAddress());
        order.setBillingAddress(testOrder.getBillingAddress());

        BigDecimal total = order.getShippingCost().add(order.getInterest());
        for (ItemTest itemTest : testOrder.getItems()) {
            Item item = new Item();
            item.setId(itemTest.getId() != null ? itemTest.getId() : itemTest.getProductId());
            item.setName(itemTest.getName());
            item.setQty(itemTest.getQty() == null ? 0 : itemTest.getQty());
            item.setOriginalPrice(zeroIfNull(itemTest.getOriginalPrice()));
            item.setSpecialPrice(itemTest.getSpecialPrice() != null ? itemTest.getSpecialPrice() : item.getOriginalPrice());
            item.setGiftWrap(BigDecimal.ZERO);
            item.setShippingCost(BigDecimal.ZERO);
            order.getItems().add(item);
            total = total.add(item.getSpecialPrice().multiply(BigDecimal.valueOf(item.getQty())));
        }
        order.setTotalOrdered(total);

        ORDERS.put(order.getCode(), order);
        QUEUE.add(order.getCode());
        return order;
    }

    /** The oldest order still on the queue, if any; it stays there until it is deleted. */
    public static synchronized Optional<Order> peekQueue() {
        return QUEUE.stream().findFirst().map(ORDERS::get);
    }

    public static synchronized void deleteFromQueue(String code) throws ApiException {
        if (!QUEUE.remove(code)) {
            throw new ApiException(404, "order [" + code + "] is not on the queue");
        }
    }

    public static synchronized void invoice(String code, String status, InvoiceData invoice) throws ApiException {
        Order order = existingOrder(code);
        INVOICES.put(code, invoice);
        order.setStatus(status(status));
    }

    public static synchronized void ship(String code, CreateOrderShipment shipment) throws ApiException {
        Order order = existingOrder(code);
        if (shipment.getInvoice() != null) {
            INVOICES.put(code, shipment.getInvoice());
        }
        SHIPMENTS.put(code, shipment);
        order.setStatus(status(shipment.getStatus()));
    }

    public static synchronized void cancel(String code, String status) throws ApiException {
        existingOrder(code).setStatus(status(status));
    }

    public static synchronized void shipmentException(String code, ShipmentException exception) throws ApiException {
        Order order = existingOrder(code);
        SHIPMENT_EXCEPTIONS.put(code, exception);
        order.setStatus(status(STATUS_SHIPMENT_EXCEPTION));
    }

    public static synchronized Optional<Order> order(String code) {
        return Optional.ofNullable(ORDERS.get(code));
    }

    public static synchronized List<String> queue() {
        return new ArrayList<>(QUEUE);
    }

    public static synchronized Optional<InvoiceData> invoiceOf(String code) {
        return Optional.ofNullable(INVOICES.get(code));
    }

    public static synchronized Optional<CreateOrderShipment> shipmentOf(String code) {
        return Optional.ofNullable(SHIPMENTS.get(code));
    }

    public static synchronized Optional<ShipmentException> shipmentExceptionOf(String code) {
        return Optional.ofNullable(SHIPMENT_EXCEPTIONS.get(code));
    }

    // ---------------------------------------------------------------- products, variations, categories

    /** Creates or replaces the product of that sku; its variations are stored by their own sku. */
    public static synchronized void putProduct(Product product) throws ApiException {
        if (product == null || isBlank(product.getSku())) {
            throw new ApiException(422, "product without sku");
        }
        if (product.getVariations() != null) {
            for (Variation variation : product.getVariations()) {
                if (isBlank(variation.getSku())) {
                    throw new ApiException(422, "variation without sku in product [" + product.getSku() + "]");
                }
            }
            product.getVariations().forEach(v -> VARIATIONS.put(v.getSku(), copy(v, Variation.class)));
        }
        PRODUCTS.put(product.getSku(), copy(product, Product.class));
    }

    /** Sets the non-null properties of the update on the stored product. */
    public static synchronized void updateProduct(String sku, ProductProperties properties) throws ApiException {
        Product product = PRODUCTS.get(sku);
        if (product == null) {
            throw new ApiException(404, "product [" + sku + "] not found");
        }
        if (properties != null && properties.getCategories() != null) {
            product.setCategories(new ArrayList<>(properties.getCategories()));
        }
    }

    /**
     * A copy of the product. With attributes, only those properties are filled (names as in the
     * model or in snake case, e.g. "qty", "promotional_price").
     */
    public static synchronized Product product(String sku, List<String> attributes) throws ApiException {
        Product product = PRODUCTS.get(sku);
        if (product == null) {
            throw new ApiException(404, "product [" + sku + "] not found");
        }
        if (attributes == null || attributes.isEmpty()) {
            return copy(product, Product.class);
        }
        Set<String> wanted = attributes.stream().map(MarketplaceStore::normalize).collect(Collectors.toSet());
        @SuppressWarnings("unchecked")
        Map<String, Object> properties = MAPPER.convertValue(product, Map.class);
        properties.keySet().removeIf(name -> !wanted.contains(normalize(name)));
        return MAPPER.convertValue(properties, Product.class);
    }

    public static synchronized Variation variation(String sku) throws ApiException {
        Variation variation = VARIATIONS.get(sku);
        if (variation == null) {
            throw new ApiException(404, "variation [" + sku + "] not found");
        }
        return copy(variation, Variation.class);
    }

    /** Creates the category, or renames it when its code already exists. */
    public static synchronized void putCategory(Category category) throws ApiException {
        if (category == null || isBlank(category.getCode())) {
            throw new ApiException(422, "category without code");
        }
        CATEGORIES.put(category.getCode(), copy(category, Category.class));
    }

    public static synchronized Optional<Category> category(String code) {
        return Optional.ofNullable(CATEGORIES.get(code)).map(c -> copy(c, Category.class));
    }

    public static synchronized Map<String, Product> products() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(PRODUCTS));
    }

    /** Empties the marketplace (orders, queue, products, variations, categories). */
    public static synchronized void clear() {
        ORDERS.clear();
        QUEUE.clear();
        INVOICES.clear();
        SHIPMENTS.clear();
        SHIPMENT_EXCEPTIONS.clear();
        PRODUCTS.clear();
        VARIATIONS.clear();
        CATEGORIES.clear();
    }

    // ---------------------------------------------------------------- helpers

    private static Order existingOrder(String code) throws ApiException {
        Order order = ORDERS.get(code);
        if (order == null) {
            throw new ApiException(404, "order [" + code + "] not found");
        }
        return order;
    }

    private static Status status(String code) throws ApiException {
        if (isBlank(code)) {
            throw new ApiException(422, "status is required");
        }
        Status status = new Status();
        status.setCode(code);
        return status;
    }

    private static BigDecimal zeroIfNull(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String normalize(String name) {
        return name.replace("_", "").toLowerCase();
    }

    private static <T> T copy(T value, Class<T> type) {
        return MAPPER.convertValue(value, type);
    }
}
