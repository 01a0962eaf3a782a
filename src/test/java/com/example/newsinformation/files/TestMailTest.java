package com.example.newsinformation.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.newsinformation.activity.TestActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;

/** TestActivity sends its test mail when it opens; an SMTPS stand-in (GreenMail) takes the login and keeps it. */
@ConscryptMode(ConscryptMode.Mode.OFF)   // the stand-in's SSL socket needs the JDK's own provider
public class TestMailTest extends FilesTestBase {

    /** Opens the screen against an SMTPS stand-in whose sender has that password; returns the stand-in. */
    private static GreenMail openWith(String password) {
        ServerSetup setup = ServerSetupTest.SMTPS.dynamicPort();
        setup.setServerStartupTimeout(10000);   // its SSL setup is slow on a busy machine
        GreenMail smtp = new GreenMail(setup);
        smtp.setUser("sender@mail.example", password);
        smtp.start();
        System.setProperty("news.smtp", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtps().getPort()));
        System.setProperty("mail.smtp.ssl.trust", "127.0.0.1");   // the stand-in's own certificate
        open(TestActivity.class, new Intent());
        return smtp;
    }

    private static void close(GreenMail smtp) {
        smtp.stop();
        System.clearProperty("mail.smtp.ssl.trust");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("news.smtp");
    }

    @Test
    public void sendsTheTestMailOverSslWhenItOpens() throws Exception {
        final GreenMail smtp = openWith("YOUR_SMTP_PASSWORD");
        try {
            waitUntil(() -> smtp.getReceivedMessages().length == 2);   // to and cc
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("Demo2JavaCode发送邮件测试，采用Authenticator", mail.getSubject());
            assertEquals("sender@mail.example", mail.getFrom()[0].toString());
            assertEquals("recipient@mail.example", mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
            assertEquals("cc@mail.example", mail.getRecipients(MimeMessage.RecipientType.CC)[0].toString());
            byte[] body = MimeUtility.decode(mail.getRawInputStream(), mail.getEncoding()).readAllBytes();
            assertTrue(new String(body, "GBK").contains("如果您看到，证明测试成功了！"));
        } finally {
            close(smtp);
        }
    }

    @Test
    public void aRefusedLoginIsShownAndTheAppKeepsRunning() throws Exception {
        GreenMail smtp = openWith("another password");
        try {
            waitUntil(() -> "邮件发送失败".equals(lastToast()));
            assertEquals(0, smtp.getReceivedMessages().length);
        } finally {
            close(smtp);
        }
    }
}
