// Stands in for the event's WebSocket server (Socket/WebSocketClient's URL): relays each text frame to every connected client.
package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Every text frame goes to all connected clients, the sender included; each client filters by id. */
public class SocketRelay extends WebSocketServer {
    private final CountDownLatch started = new CountDownLatch(1);

    private SocketRelay(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts the relay on 127.0.0.1 (port 0 = a free port) and answers the port once it listens. */
    public static int start(int port) throws Exception {
        SocketRelay relay = new SocketRelay(port);
        relay.start();
        if (!relay.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("socket relay did not start on port " + port);
        return relay.getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        broadcast(message);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
