/*
 * Stand-in of the app's server (not part of the app): the chat websocket (MyChatActivity).
 * A client sends {"type":"bind","content":{"user_id":"12"}} after opening; the socket is then bound to
 * that user and receives the MessageEntity frames that /api/chat/chat_event pushes.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatServer extends WebSocketServer {

    /** Sockets bound to each user id (text form, as the client sends it). */
    private final Map<String, Set<WebSocket>> bound = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile int boundPort;
    private static volatile ChatServer current;

    ChatServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS) || boundPort <= 0) throw new IllegalStateException("websocket server did not start");
        current = this;
    }

    int boundPort() { return boundPort; }

    @Override
    public void onStart() {
        int p = getPort();
        boundPort = p;
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) { }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Set<WebSocket> s : bound.values()) s.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JsonElement el = new JsonParser().parse(message);
            if (!el.isJsonObject()) return;
            JsonObject o = el.getAsJsonObject();
            if (o.has("type") && "bind".equals(o.get("type").getAsString()) && o.has("content")) {
                JsonObject c = o.getAsJsonObject("content");
                String uid = c.has("user_id") ? c.get("user_id").getAsString() : "";
                uid = String.valueOf(StubServer.num(uid, -1));
                for (Set<WebSocket> s : bound.values()) s.remove(conn);
                bound.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(conn);
                JsonObject ack = new JsonObject();
                ack.addProperty("type", "bind");
                ack.addProperty("user_id", uid);
                ack.addProperty("client_id", Integer.toHexString(System.identityHashCode(conn)));
                conn.send(ack.toString());
            } else if (o.has("type") && "ping".equals(o.get("type").getAsString())) {
                conn.send("{\"type\":\"pong\"}");
            }
        } catch (RuntimeException ignored) {
            // not JSON: ignored, as the real server would
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    /** Sends a frame to every socket bound to the user. */
    static void push(long userId, String frame) {
        ChatServer s = current;
        if (s == null) return;
        Set<WebSocket> set = s.bound.get(String.valueOf(userId));
        if (set == null) return;
        for (WebSocket ws : set) {
            if (ws.isOpen()) ws.send(frame);
        }
    }
}
