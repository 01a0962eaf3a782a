package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.newsinformation.activity.TestActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;

/** TestActivity sends its test mail when it opens; an SMTP stand-in (GreenMail) takes the login and keeps it. */
public class TestMailTest extends FilesTestBase {

    @Test
    public void sendsTheTestMailWhenItOpens() throws Exception {
        final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.setUser("sender@mail.example", "YOUR_SMTP_PASSWORD");
        smtp.start();
        try {
            System.setProperty("news.smtp", "127.0.0.1");
            System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
            open(TestActivity.class, new Intent());
            waitUntil(() -> smtp.getReceivedMessages().length == 2);   // to and cc
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("Demo2JavaCode发送邮件测试，采用Authenticator", mail.getSubject());
            assertEquals("sender@mail.example", mail.getFrom()[0].toString());
            assertEquals("recipient@mail.example", mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
            assertEquals("cc@mail.example", mail.getRecipients(MimeMessage.RecipientType.CC)[0].toString());
            byte[] body = MimeUtility.decode(mail.getRawInputStream(), mail.getEncoding()).readAllBytes();
            assertTrue(new String(body, "GBK").contains("如果您看到，证明测试成功了！"));
        } finally {
            smtp.stop();
            System.clearProperty("mail.smtp.port");
            System.clearProperty("news.smtp");
        }
    }
}
