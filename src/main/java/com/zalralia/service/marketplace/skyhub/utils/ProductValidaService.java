/*
 * Validates a product before it is sent to a marketplace, and builds sample test orders.
 * verificaProduto runs checks only when the parameter's marketplace is SKYHUB, in this order: SKU
 * present, gross weight positive, title length, additional-data length, dimensions, and finally
 * the attached images. Each check throws IllegalArgumentException naming the product code and
 * description, so a call reports only the first problem it finds. The image check reads
 * attachments through the two injected query services. createTestOrder is static, does not depend
 * on the validation methods, and fills an order with fixed items and address plus random
 * quantities, prices and dates.
 */
package com.zalralia.service.marketplace.skyhub.utils;

import com.zalralia.def.MarketPlace;
import com.zalralia.domain.empresa.FatProduto;
import com.zalralia.domain.empresa.FatProdutoAnexo;
import com.zalralia.domain.empresa.MarkParameter;
import com.zalralia.service.CadArquivoQueryService;
import com.zalralia.service.FatProdutoAnexoQueryService;
import com.zalralia.skyhub.client.model.Address;
import com.zalralia.skyhub.client.model.CreateTestOrder;
import com.zalralia.skyhub.client.model.Customer;
import com.zalralia.skyhub.client.model.ItemTest;
import com.zalralia.skyhub.client.model.TestOrder;
import com.zalralia.utils.ZalraliaUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Optional;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.threeten.bp.OffsetDateTime;

@Service
@Lazy
public class ProductValidaService {

  @Inject private FatProdutoAnexoQueryService fatProdutoAnexoQueryService;
  @Inject private CadArquivoQueryService cadArquivoQueryService;

  /**
   * Returns true whenever no check throws; for any marketplace other than SKYHUB nothing is
   * checked. A null marketplace makes the equals call throw NullPointerException.
   */
  public boolean verificaProduto(MarkParameter markParameter, FatProduto fatProduto)
      throws IOException {

    if (markParameter.getMarketPlace().equals(MarketPlace.SKYHUB)) {

      if (StringUtils.isBlank(fatProduto.getSku()))
        throw new IllegalArgumentException(
            "SKU NÃO pode ser vazio! \n, produto["
                + fatProduto.getCodigo()
                + " - "
                + fatProduto.getDescricao()
                + "]");
      // A null weight is treated as zero and rejected; 0.001 passes.
      if (ObjectUtils.defaultIfNull(fatProduto.getPesobruto(), BigDecimal.ZERO)
              .compareTo(BigDecimal.ZERO)
          <= 0)
        throw new IllegalArgumentException(
            "Peso Bruto preenchido incorretamente, valor maior que 0 é necessário!\n  Produto["
                + fatProduto.getCodigo()
                + " - "
                + fatProduto.getDescricao()
                + "]");

      // The call order decides which error is reported first; the image check comes last because
      // it reads files and decodes images.
      verificaTitulo(fatProduto);
      verificaDescricao(fatProduto);
      verificaDimensoes(fatProduto);

      verificaImages(fatProduto);

    }

    return true;
  }

  /**
   * Height, width and length are checked in that order; a null value counts as zero, so any null
   * or non-positive dimension throws.
   */
  private void verificaDimensoes(FatProduto fatProduto) {

    if (ObjectUtils.defaultIfNull(fatProduto.getAltura(), BigDecimal.ZERO).compareTo(BigDecimal.ZERO) <= 0)
      throw new IllegalArgumentException(
          "Altura preenchida incorretamente, valor maior que 0 é necessário!\n  Produto["
              + fatProduto.getCodigo()
              + " - "
              + fatProduto.getDescricao()
              + "]");
    if (ObjectUtils.defaultIfNull(fatProduto.getLargura(), BigDecimal.ZERO).compareTo(BigDecimal.ZERO) <= 0)
      throw new IllegalArgumentException(
          "Largura preenchida incorretamente, valor maior que 0 é necessário!\n  Produto["
              + fatProduto.getCodigo()
              + " - "
              + fatProduto.getDescricao()
              + "]");
    if (ObjectUtils.defaultIfNull(fatProduto.getComprimento(), BigDecimal.ZERO).compareTo(BigDecimal.ZERO) <= 0)
      throw new IllegalArgumentException(
          "Comprimento preenchida incorretamente, valor maior que 0 é necessário!\n  Produto["
              + fatProduto.getCodigo()
              + " - "
              + fatProduto.getDescricao()
              + "]");
  }

  private void verificaDescricao(FatProduto fatProduto) {
    // StringUtils.length gives 0 for null, so missing additional data fails the short check; the
    // accepted range is 31 to 3999 characters, e.g. 30 fails, 31 passes, 4000 fails.
    int adicionaisLength = StringUtils.length(fatProduto.getDadosadicionais());
    if (adicionaisLength <= 30)
      throw new IllegalArgumentException(
          "Dados adicionais muito curto, necessário mais que 30 caracteres!\n  Produto["
              + fatProduto.getCodigo()
              + " - "
              + fatProduto.getDescricao()
              + "]");

    if (adicionaisLength > 3999)
      throw new IllegalArgumentException(
          "Dados adicionais muito longo, necessário menos que 3999 caracteres!\n  Produto["
              + fatProduto.getCodigo()
              + " - "
              + fatProduto.getDescricao()
              + "]");
  }

  private void verificaTitulo(FatProduto fatProduto) {
    // The accepted title length is 6 to 100 characters, and a null description counts as length 0;
    // e.g. 5 fails, 6 passes, 101 fails.
    int descLength = StringUtils.length(fatProduto.getDescricao());
    if (descLength <= 5)
      throw new IllegalArgumentException(
          "Título(Descrição) muito curta, necessário mais que 5 caracteres!\n  Produto["
              + fatProduto.getCodigo()
              + " - "
              + fatProduto.getDescricao()
              + "]");

    if (descLength > 100)
      throw new IllegalArgumentException(
          "Título(Descrição) muito longa, necessário menos que 100 caracteres!\n  Produto["
              + fatProduto.getCodigo()
              + " - "
              + fatProduto.getDescricao()
              + "]");
  }

  /**
   * Only the first page of 20 attachments, newest id first, is examined, so a product with more
   * attachments has its older ones left unchecked. Attachments whose file cannot be obtained are
   * skipped without error.
   */
  public void verificaImages(FatProduto fatProduto) throws IOException {

    Page<FatProdutoAnexo> images =
        fatProdutoAnexoQueryService.findImagesByProduto(
            fatProduto, PageRequest.of(0, 20, Sort.by(Sort.Direction.DESC, "id")));
    for (FatProdutoAnexo fatProdutoAnexo : images) {
      fatProdutoAnexo.getCadArquivo();

      Optional<File> arquivo =
          cadArquivoQueryService.getOptionalFileFromCadArquivo(fatProdutoAnexo.getCadArquivo());

      if (arquivo.isPresent()) {
        File file = arquivo.get();

        // probeContentType may return null when the type cannot be determined, and
        // containsIgnoreCase returns false for null, so such a file is rejected as not JPEG.
        String mimetype = Files.probeContentType(file.toPath());
        if (!StringUtils.containsIgnoreCase(mimetype, "image/jpeg"))
          throw new IllegalArgumentException(
              "Tipo de imagem["
                  + file.getName()
                  + "] precisa ser JPEG!\n  Produto["
                  + fatProduto.getCodigo()
                  + " - "
                  + fatProduto.getDescricao()
                  + "]");

        // The pixels are decoded from the attachment's stored byte array, not from the file whose
        // type was probed above; ImageIO.read returns null when no reader recognizes the data.
        InputStream in = new ByteArrayInputStream(fatProdutoAnexo.getCadArquivo().getArquivo());
        BufferedImage bImageFromConvert = ImageIO.read(in);
        if (bImageFromConvert == null)
          throw new IllegalArgumentException(
              "Imagem["
                  + file.getName()
                  + "] não pôde ser lida!\n  Produto["
                  + fatProduto.getCodigo()
                  + " - "
                  + fatProduto.getDescricao()
                  + "]");

        // imagem deve ter entre 400X400 e 1000X1000
        if ((bImageFromConvert.getWidth() < 400 || bImageFromConvert.getHeight() < 400))
          throw new IllegalArgumentException(
              "Dimensão da imagem["
                  + bImageFromConvert.getWidth()
                  + "X"
                  + bImageFromConvert.getHeight()
                  + "] menor que [400X400] em imagem["
                  + file.getName()
                  + "] !\n  Produto["
                  + fatProduto.getCodigo()
                  + " - "
                  + fatProduto.getDescricao()
                  + "]");

        // Both sides must lie within 400 to 1000 pixels inclusive: 400x1000 passes, 399x500 fails
        // the minimum check, and 1001x800 fails this one.
        if ((bImageFromConvert.getWidth() > 1000 || bImageFromConvert.getHeight() > 1000))
          throw new IllegalArgumentException(
              "Dimensão da imagem["
                  + bImageFromConvert.getWidth()
                  + "X"
                  + bImageFromConvert.getHeight()
                  + "] maior que [1000X1000] em imagem["
                  + file.getName()
                  + "] !\n  Produto["
                  + fatProduto.getCodigo()
                  + " - "
                  + fatProduto.getDescricao()
                  + "]");
      }
    }
  }


  /**
   * Builds a request wrapping one order with two fixed items. Each random value comes from a fresh
   * Random, so the dates drawn below are independent and the expedition limit can fall before the
   * estimated delivery.
   */
  public static CreateTestOrder createTestOrder() throws Exception {
    CreateTestOrder testOrder = new CreateTestOrder();

    TestOrder order = new TestOrder();

    ItemTest itemTest1 = new ItemTest();
    itemTest1.setProductId("1132");
    itemTest1.setId("1132");
    itemTest1.setName("TESTE");
    // nextInt(10) yields 0 to 9, so a quantity of 0 is possible.
    itemTest1.setQty(new Random().nextInt(10));
    itemTest1.setRemoteStoreId("B2W");
    itemTest1.setOriginalPrice(BigDecimal.valueOf(new Random().nextInt(10)));
    // The special price ranges from 6 to 11 while the original price ranges from 0 to 9, so the
    // special price can exceed the original.
    itemTest1.setSpecialPrice(BigDecimal.valueOf(new Random().nextInt(6) + 6));

    ItemTest itemTest2 = new ItemTest();
    itemTest2.setProductId("1797");
    itemTest2.setId("1797");
    itemTest2.setName("ABRACADEIRA NYLON 20X2,5 MM");
    itemTest2.setQty(new Random().nextInt(10));
    itemTest2.setRemoteStoreId("B2W");
    itemTest2.setOriginalPrice(BigDecimal.valueOf(new Random().nextInt(10)));
    itemTest2.setSpecialPrice(BigDecimal.valueOf(new Random().nextInt(6) + 6));

    order.addItemsItem(itemTest1);
    order.addItemsItem(itemTest2);

    Address address = new Address();
    address.setCity("Araruna");
    address.setPostcode("87260000");
    address.setRegion("PR");
    address.setFullName("JOAO DA SILVA SAURO");
    address.setCountry("BR");
    address.setNumber("000");
    address.setStreet("RUA DOS BOBOS");
    address.setComplement("CASA ENGRACADA");
    address.setPhone(generateRandomPhone());

    // The same Address instance serves as both billing and shipping address, so a later change to
    // one changes both.
    order.setBillingAddress(address);
    order.setShippingAddress(address);

    order.setShippingMethod("PAC");
    order.setShippingCost(new BigDecimal(new Random().nextInt(50)));
    order.setInterest(new BigDecimal(new Random().nextInt(25)));
    order.setSellerShippingCost(new BigDecimal(new Random().nextInt(50)));
    order.setEstimatedDelivery(OffsetDateTime.now().plusDays(new Random().nextInt(7)));

    // The shift is the day-of-month text of a separately drawn date; e.g. the 29th of a 30-day
    // month plus 3 days gives "2".
    order.setEstimatedDeliveryShift(
        OffsetDateTime.now().plusDays(new Random().nextInt(7)).getDayOfMonth() + "");

    order.setExpeditionLimitDate(OffsetDateTime.now().plusDays(new Random().nextInt(7)));

    order.setChannel("B2W");

    Customer customer = new Customer();
    customer.setName(address.getFullName());
    customer.setDateOfBirth("1991-12-10");
    customer.setEmail("cliente.teste@email.example");
    customer.setGender("male");
    customer.setPhones(Arrays.asList(generateRandomPhone()));
    customer.setStateRegistration("PR");
    customer.setVatNumber(ZalraliaUtils.geraCPF());
    order.setCustomer(customer);

    testOrder.order(order);

    return testOrder;
  }

  /**
   * Builds "(DD)NNNNN-NNNN" with each part zero-padded; because nextInt's bound is exclusive, the
   * parts range over 0-98, 0-99998 and 0-9998. For example, 7, 123 and 45 give "(07)00123-0045".
   */
  private static String generateRandomPhone() {
    return "("
        + StringUtils.leftPad(new Random().nextInt(99) + "", 2, "0")
        + ")"
        + StringUtils.leftPad(new Random().nextInt(99999) + "", 5, "0")
        + "-"
        + StringUtils.leftPad(new Random().nextInt(9999) + "", 4, "0");
  }
}
