/*
 * Test screen that, after binding its layout, starts a background thread that sends one HTML mail
 * through JavaMail over authenticated SMTP with SSL. The session's properties fall back to JVM
 * system properties, the host comes from the news.smtp system property, and an Authenticator
 * supplies the sender's login. A MessagingException ends in a failure toast.
 */
package com.example.newsinformation.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.newsinformation.R;
import com.example.newsinformation.activity.base.BaseHeadActivity;
import com.example.newsinformation.common.ToastUtil;
import com.example.newsinformation.utils.SpUtils;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

//测试页面





public class TestActivity extends BaseHeadActivity {




    private static final String sendProtocol = "smtp";
    /**
     * Read once when the class is initialised; falls back to smtp.qq.com when news.smtp is unset.
     */
    private static final String sendHostAddress = System.getProperty("news.smtp", "smtp.qq.com");
    private static final String sendUserName = "sender@mail.example";
    private static final String sendPassword = "YOUR_SMTP_PASSWORD";
    /**
     * Filled in by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.fx_btn)
    Button fxBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.setFontSize(this);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        final String filename = "1611021979842V.doc";
        final File file = new File("/storage/emulated/0/Download/",filename);


        // Android forbids network I/O on the main thread, so the mail is sent on a separate
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // System properties as defaults: a run can set e.g. mail.smtp.port
                    Properties prop = new Properties(System.getProperties());

                    // With auth set to true, JavaMail asks the session's Authenticator for
                    // credentials when it logs in.
                    prop.setProperty("mail.smtp.auth", "true");
                    // 登录和发送都走SSL（默认端口465）
                    prop.setProperty("mail.smtp.ssl.enable", "true");
                    // The protocol and host set here take precedence over any same-named system
                    // property, because the system properties act only as defaults.
                    prop.setProperty("mail.transport.protocol", sendProtocol);
                    //注册smtp服务商
                    prop.setProperty("mail.host", sendHostAddress);


                    //简单的获得一个回话
                    Session session = Session.getInstance(prop, new Authenticator() {
                        @Override
                        protected PasswordAuthentication getPasswordAuthentication() {
                            // Returns the same account that is used as the From address.
                            return new PasswordAuthentication(sendUserName, sendPassword);
                        }
                    });

                    //设置 为debug模式.

                    session.setDebug(true);
                    //建立消息.
                    Message message = new MimeMessage(session);
                    message.setFrom(new InternetAddress(sendUserName));
                    message.setSubject("Demo2JavaCode发送邮件测试，采用Authenticator");
                    //设置收件人.
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("recipient@mail.example"));
                    //设置抄送人
                    message.setRecipients(Message.RecipientType.CC, InternetAddress.parse("cc@mail.example"));

                    //邮件内容
                    message.setContent("<span style='font-size:20px; color:#FFCCFF' mce_style='font-size:20px; color:#FFCCFF'>如果您看到，证明测试成功了！</" +
                            "span>", "text/html;charset=gbk");

                    //发一封.

                    Transport.send(message);
                } catch (MessagingException e) {
                    // Only MessagingException is caught; it also covers AddressException from
                    // parsing the recipient addresses.
                    ToastUtil.showFail(TestActivity.this, "邮件发送失败");
                }
            }
        }).start();//thread


    }

    public void onClick() {

    }

}
