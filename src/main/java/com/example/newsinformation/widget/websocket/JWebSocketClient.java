/*
 * Wraps the Java-WebSocket client for one server URI. Its four event callbacks have empty bodies,
 * so opening, incoming messages, errors and closing cause no action here.
 */
package com.example.newsinformation.widget.websocket;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

	public JWebSocketClient(URI serverUri) {
		super(serverUri);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
	}

	@Override
	public void onError(Exception ex) {
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onOpen(ServerHandshake handshake) {

	}
}
