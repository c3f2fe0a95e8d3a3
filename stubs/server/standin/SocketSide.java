/*
 * Stand-in for the Socket.IO server (SocketService, port 3000): records the app's events, appends
 * SendFeedbackSenderMessage to its feedback's thread, and sends the staff's replies
 * ("FeedbackMessage") to the connected devices.
 */
package standin;

import static standin.StandInServer.GSON;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class SocketSide {

    private static SocketIOServer server;

    static void start() {
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(3000);
        configuration.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(configuration);
        for (final String event : new String[] {"join", "new_user", "UserAction", "UserPage", "AddActionClick", "UserFeedback",
                "UserMessageInfo", "SendFeedbackSenderMessage"}) {
            server.addEventListener(event, Map.class, (client, payload, ack) -> {
                if (event.equals("SendFeedbackSenderMessage")) {
                    synchronized (StandInServer.LOCK) {
                        Backend.senderMessage(payload);
                    }
                }
                StandInServer.record("socket " + event + " " + GSON.toJson(payload));
            });
        }
        server.start();
        // A client that upgrades to a WebSocket first waits for its pending long-poll to be answered; the one
        // no-op the server sends for that can miss the poll, so every client gets a no-op each half second.
        Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "stand-in noop");
            thread.setDaemon(true);
            return thread;
        }).scheduleAtFixedRate(() -> server.getBroadcastOperations().send(new Packet(PacketType.NOOP)), 500, 500, TimeUnit.MILLISECONDS);
    }

    static void emit(String event, JsonObject message) {
        server.getBroadcastOperations().sendEvent(event, GSON.fromJson(message, Map.class));
    }

    /** Closes every device's connection, as the end of the app's process does; the app's sockets don't reconnect. */
    static void disconnectAll() {
        for (SocketIOClient client : server.getAllClients()) client.disconnect();
    }
}
