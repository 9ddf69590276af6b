/*
 * Sends mail through the injected JavaMailSender, taking the sender address from the Environment
 * each time a message is built. Plain text goes out as a SimpleMailMessage, and the template
 * method formats its text and passes it to sendSimpleMessage. Messages with attachments are
 * multipart MimeMessages built by MimeMessageHelper. Both injected fields are lazy, so Spring
 * resolves them at first use rather than when the bean is created.
 */
package com.zalralia.service.mail;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

/**
 * Sends mail through Spring's JavaMailSender, from the address in spring.mail.username.
 */
@Service
@Lazy
public class EmailServiceImpl implements EmailService {

  @Lazy
  @Inject
  private Environment environment;

  @Lazy
  @Inject
  private JavaMailSender mailSender;

  private String getFrom() {
    // When spring.mail.username is not set, the fixed fallback address is used as the sender.
    return environment.getProperty("spring.mail.username", "suporte@mail.example");
  }

  @Override
  public void sendSimpleMessage(String to, String subject, String text) {
    SimpleMailMessage message = new SimpleMailMessage();
    message.setFrom(getFrom());
    message.setTo(to);
    message.setSubject(subject);
    message.setText(text);
    mailSender.send(message);
  }

  /** The template's text is a format whose %s are filled, in order, from templateModel. */
  @Override
  public void sendSimpleMessageUsingTemplate(String to, String subject, SimpleMailMessage template,
      String... templateModel) {
    // The cast spreads templateModel into separate format arguments. Extra values are ignored, and
    // too few make String.format throw MissingFormatArgumentException.
    sendSimpleMessage(to, subject, String.format(template.getText(), (Object[]) templateModel));
  }

  @Override
  public void sendMessageWithAttachment(String to, String subject, String text, String pathToAttachment) {
    try {
      MimeMessage mail = mailSender.createMimeMessage();
      // The true flag makes the message multipart. Without it, addAttachment would throw
      // IllegalStateException.
      MimeMessageHelper helper = new MimeMessageHelper(mail, true);
      helper.setFrom(getFrom());
      helper.setTo(to);
      helper.setSubject(subject);
      helper.setText(text);
      FileSystemResource file = new FileSystemResource(new File(pathToAttachment));
      // The attachment is named after the file's own name, not its full path.
      helper.addAttachment(file.getFilename(), file);
      mailSender.send(mail);
    } catch (MessagingException e) {
      // Wraps the checked MessagingException so callers of this interface method need not declare
      // it.
      throw new IllegalStateException(e);
    }
  }

  /**
   * One message to every address in to, with cc, bcc (empty entries skipped) and the attachments
   * named after their files; the text is HTML when html is true.
   */
  public void send(String subject, String text, String replyTo, List<String> to, List<String> cc,
      List<String> bcc, List<File> attachments, boolean html) throws MessagingException {
    MimeMessage mail = mailSender.createMimeMessage();
    MimeMessageHelper helper = new MimeMessageHelper(mail, true);
    helper.setSubject(subject);
    helper.setText(text, html);
    helper.setFrom(getFrom());
    // A null replyTo leaves the Reply-To header unset.
    if (replyTo != null) helper.setReplyTo(replyTo);
    for (String val : to) {
      helper.addTo(val);
    }
    // Empty cc and bcc entries are skipped; a null entry would throw NullPointerException on
    // isEmpty.
    for (String val : cc) {
      if (!val.isEmpty()) helper.addCc(val);
    }
    for (String val : bcc) {
      if (!val.isEmpty()) helper.addBcc(val);
    }
    for (File file : attachments) {
      helper.addAttachment(file.getName(), file);
    }
    mailSender.send(mail);
  }
}
