package com.example.newsinformation.qaa;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import stub.server.StubServer;

/** Direct form posts to the stand-in server, to set up a case or read back what a screen did. */
final class Server {
    private Server() {}

    static String token(String phone) throws Exception {
        return ((Map) call(null, "/api/user/login", "phone", phone, "password", "123456")).get("token").toString();
    }

    /** The reply's data (a Map or a List); fails unless the code is 200. */
    static Object call(String token, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        Map reply = new Gson().fromJson(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next(), Map.class);
        if (!"200.0".equals(String.valueOf(reply.get("code")))) {
            throw new AssertionError(path + ": " + reply);
        }
        return reply.get("data");
    }

    /** The full record of the user's newest content of that type (2 question, 4 croak, 0 article, 1 video). */
    static Map newest(String phone, int type) throws Exception {
        Map home = (Map) call(token(phone), "/api/Article/user/home", "only_me", "1", "type", "" + type);
        Map row = (Map) ((java.util.List) ((Map) home.get("list")).get("data")).get(0);
        return article(((Double) row.get("id")).longValue());
    }

    static Map article(long id) throws Exception {
        return (Map) call(null, "/api/Article/index/article", "id", String.valueOf(id));
    }
}
