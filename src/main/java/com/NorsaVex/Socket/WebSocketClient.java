package com.NorsaVex.Socket;

import android.content.Context;

import com.NorsaVex.Util.MyUrls;
import com.NorsaVex.Util.SessionManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * The app's connection to the event socket (MyUrls.SOCKET_URL). The last one created is the shared
 * webSocketClient. Incoming frames go to EchoWebSocketListener, which calls connect() again when
 * the socket closes or fails.
 */
public class WebSocketClient {
    public static WebSocketClient webSocketClient;

    private final Context context;
    private final SessionManager session;
    private final OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;

    public WebSocketClient(Context context) {
        // The application context is kept because the static webSocketClient outlives any one
        // screen.
        this.context = context.getApplicationContext();
        this.session = new SessionManager(context);
        // Every new instance replaces the shared webSocketClient, so send() always uses the most
        // recently constructed client, even if an older one is still connected.
        webSocketClient = this;
    }

    public void connect() {
        Request request = new Request.Builder().url(MyUrls.SOCKET_URL).build();
        webSocket = client.newWebSocket(request, new EchoWebSocketListener(session, context));
    }

    /**
     * Sends a text frame on the shared client's socket.
     */
    public static void send(String json) {
        // This throws NullPointerException if no client was constructed, or if connect() has not
        // yet run on the latest one.
        webSocketClient.webSocket.send(json);
    }
}
