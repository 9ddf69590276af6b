/*
 * Sends multipart MIME email through Spring's JavaMailSender, with the sender address read from
 * the spring.mail.username property or a fixed fallback address. The seven-argument send builds
 * and sends the message. The shorter send overloads pass empty lists for the recipients and
 * attachments they omit, so every call ends in that one method. The sender is read once when the
 * bean is initialised and read again on every send.
 */
package com.zalralia.service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

import lombok.Data;

@Component
@Data
@Lazy
public class JkawMailServices
    implements InitializingBean {

  private String from;

  @Lazy
  @Inject
  private Environment environment;

  @Lazy
  @Inject
  private JavaMailSender mailSender;

  /**
   * Fills the sender once all injected fields are set, so the getter returns a value even before
   * the first send.
   */
  public void afterPropertiesSet() throws Exception, MessagingException {
    from = environment.getProperty("spring.mail.username", "suporte@mail.example");
  }

  public boolean send(
      String subject,
      String text,
      String replyTo,
      List<String> to,
      List<String> cc,
      List<String> bcc,
      List<File> attachments)
      throws Exception {
    MimeMessage mail = mailSender.createMimeMessage();
    from = environment.getProperty("spring.mail.username", "suporte@mail.example");
    // The true flag makes the helper multipart, which addAttachment needs; a non-multipart helper
    // rejects attachments.
    MimeMessageHelper helper = new MimeMessageHelper(mail, true);
    helper.setSubject(subject);
    helper.setText(text);
    helper.setFrom(from);
    // reply-to is optional
    if (replyTo != null) helper.setReplyTo(replyTo);

    // Every list must be non-null, because each loop iterates it directly. Unlike cc and bcc,
    // empty "to" entries are not skipped.
    for (String val : to) {
      helper.addTo(val);
    }

    for (String val : cc) {
      if (!val.isEmpty()) helper.addCc(val);
    }

    for (String val : bcc) {
      if (!val.isEmpty()) {
        helper.addBcc(val);
      }
    }

    // Null entries are skipped, and each attachment is named after its file name, so "/tmp/r.pdf"
    // is attached as "r.pdf".
    for (File file : attachments) {
      if (file != null) helper.addAttachment(file.getName(), file);
    }

    mailSender.send(mail);

    // Returns true only after mailSender.send returns; any failure while building or sending
    // propagates as an exception.
    return true;
  }

  public void send(
      String subject, String text, String replyTo, List<String> to, List<String> cc, List<String> bcc)
      throws Exception {
    send(subject, text, replyTo, to, cc, bcc, new ArrayList<>());
  }

  public void send(String subject, String text, String replyTo, List<String> to, List<String> cc)
      throws Exception {
    send(subject, text, replyTo, to, cc, new ArrayList<>(), new ArrayList<>());
  }

  public void send(String subject, String text, String replyTo, List<String> to) throws Exception {
    send(subject, text, replyTo, to, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
  }

  public void send(String subject, String text, List<String> to) throws Exception {
    // Passes a null replyTo, so the message gets no Reply-To header.
    send(subject, text, null, to, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
  }

}
