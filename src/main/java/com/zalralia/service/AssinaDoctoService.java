package com.zalralia.service;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collection;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.StampingProperties;
import com.itextpdf.signatures.BouncyCastleDigest;
import com.itextpdf.signatures.CertificateInfo;
import com.itextpdf.signatures.ICrlClient;
import com.itextpdf.signatures.IExternalDigest;
import com.itextpdf.signatures.IExternalSignature;
import com.itextpdf.signatures.IOcspClient;
import com.itextpdf.signatures.ITSAClient;
import com.itextpdf.signatures.PdfSignatureAppearance;
import com.itextpdf.signatures.PdfSigner;
import com.itextpdf.signatures.PrivateKeySignature;

/**
 * Signs a PDF file with a visible signature (iText 7). Not a bean: callers create it with new.
 */
public class AssinaDoctoService {

    /**
     * Reads src and writes the signed copy to dest, replacing it. The signature box is rect on
     * page pageNumber, with the text in fontSize points, and the field is named fieldName.
     * estimatedSize 0 lets iText estimate the signature size. With infokawSign the visible text is
     * written in Portuguese and also shows contact (the certificate's CNPJ); otherwise iText's own
     * description text is used. A page number beyond the document's pages throws.
     */
    public void sign(String src, String dest, Certificate[] chain, PrivateKey pk, String digestAlgorithm,
            String provider, PdfSigner.CryptoStandard subfilter, String reason, String location, String contact,
            Collection<ICrlClient> crlList, IOcspClient ocspClient, ITSAClient tsaClient, int estimatedSize,
            Rectangle rect, int pageNumber, int fontSize, PdfSignatureAppearance.RenderingMode renderingMode,
            String fieldName, boolean infokawSign) throws IOException, GeneralSecurityException {

        try (PdfReader reader = new PdfReader(src); OutputStream os = new FileOutputStream(dest)) {
            PdfSigner signer = new PdfSigner(reader, os, new StampingProperties());

            PdfSignatureAppearance appearance = signer.getSignatureAppearance()
                    .setReason(reason)
                    .setLocation(location)
                    .setContact(contact)
                    .setReuseAppearance(false)
                    .setPageRect(rect)
                    .setPageNumber(pageNumber)
                    .setLayer2FontSize(fontSize)
                    .setRenderingMode(renderingMode);
            if (infokawSign) {
                String nome = CertificateInfo.getSubjectFields((X509Certificate) chain[0]).getField("CN");
                appearance.setLayer2Text("Assinado digitalmente por " + nome
                        + "\nCNPJ: " + contact
                        + "\nData: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(signer.getSignDate().getTime())
                        + "\nRazão: " + reason
                        + "\nLocal: " + location);
            }
            signer.setFieldName(fieldName);

            IExternalSignature pks = new PrivateKeySignature(pk, digestAlgorithm, provider);
            IExternalDigest digest = new BouncyCastleDigest();
            signer.signDetached(digest, pks, chain, crlList, ocspClient, tsaClient, estimatedSize, subfilter);
        }
    }
}
