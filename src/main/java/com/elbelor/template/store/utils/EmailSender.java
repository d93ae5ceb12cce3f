package com.elbelor.template.store.utils;

import java.io.UnsupportedEncodingException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Builds the order mail. The SMTP server that Transport.send uses comes from the system
 * properties "mail.smtp.host" and "mail.smtp.port" (localhost:25 when they are not set).
 */
public class EmailSender {

    public MimeMessage createEmail(String[] to, String from, String fromName, String subject, String body)
            throws MessagingException, UnsupportedEncodingException {
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress(from, fromName, "UTF-8"));
        for (String address : to) {
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
        }
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8", "html");
        return message;
    }
}
