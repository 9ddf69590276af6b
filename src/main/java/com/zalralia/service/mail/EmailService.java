/*
 * Declares the mail-sending contract: a plain text message, a message built from a
 * SimpleMailMessage template filled from a variable list of model strings, and a message with an
 * attachment given by file path.
 */
package com.zalralia.service.mail;

import org.springframework.mail.SimpleMailMessage;

public interface EmailService {
    void sendSimpleMessage(String to,
                           String subject,
                           String text);
    void sendSimpleMessageUsingTemplate(String to,
                                        String subject,
                                        SimpleMailMessage template,
                                        String ...templateModel);
    void sendMessageWithAttachment(String to,
                                   String subject,
                                   String text,
                                   String pathToAttachment);
}
