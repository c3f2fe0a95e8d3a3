/*
 * Stand-in for the servers the app talks to and that can't be had here: the student information
 * system's REST API (APIProvider), the app's own backend (service.ArelService), the content feed
 * (MobileService), the Socket.IO server (SocketService) and the staff's side of the feedback chat.
 * HTTP on 127.0.0.1:80 serves the first three and the staff's entry (POST /operator/reply);
 * Socket.IO listens on 127.0.0.1:3000. Every answer is computed from stubs/server/standin-data.json.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public final class StandInServer {

    static final String SIS = "/MobilService/api/Main/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Held while a request or a socket event reads or changes the state. */
    static final Object LOCK = new Object();
    static JsonObject data;
    private static final List<String> CALLS = new ArrayList<>();

    /**
     * Each Robolectric sandbox loads this class anew, so the running servers are found through
     * the JVM's MBean server, which all of them share.
     */
    public interface Control {
        void reset();

        List<String> getCalls();
    }

    //region API for the tests and the launcher
    public static void start() {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        synchronized (beans) {
            try {
                if (beans.isRegistered(name())) return;
                reload();
                startHttp();
                SocketSide.start();
                beans.registerMBean(new StandardMBean(new Control() {
                    public void reset() {
                        reload();
                        SocketSide.disconnectAll();
                    }

                    public List<String> getCalls() {
                        synchronized (CALLS) {
                            return new ArrayList<>(CALLS);
                        }
                    }
                }, Control.class), name());
            } catch (JMException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void reset() {
        try {
            ManagementFactory.getPlatformMBeanServer().invoke(name(), "reset", null, null);
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> calls() {
        try {
            return (List<String>) ManagementFactory.getPlatformMBeanServer().getAttribute(name(), "Calls");
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stand-in] HTTP on http://127.0.0.1:80, Socket.IO on http://127.0.0.1:3000, data " + DATA_FILE);
        Thread.currentThread().join();
    }
    //endregion

    private static final String DATA_FILE = "stubs/server/standin-data.json";

    private static ObjectName name() throws JMException {
        return new ObjectName("standin:type=StandInServer");
    }

    private static void reload() {
        synchronized (LOCK) {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
                data = new JsonParser().parse(in).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            SisApi.reset();
            Backend.reset();
            synchronized (CALLS) {
                CALLS.clear();
            }
        }
    }

    static void record(String call) {
        synchronized (CALLS) {
            CALLS.add(call);
        }
        System.out.println("[stand-in] " + call);
    }

    //region HTTP
    private static void startHttp() throws InterruptedException {
        new ServerBootstrap()
                .group(new NioEventLoopGroup(2, new DefaultThreadFactory("standin-http", true)))
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        channel.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20), new HttpHandler());
                    }
                })
                .bind("127.0.0.1", 80).sync();
    }

    private static final class HttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            Map<String, String> form = new LinkedHashMap<>();
            new QueryStringDecoder(request.content().toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8, false)
                    .parameters().forEach((key, values) -> form.put(key, values.get(0)));
            Reply reply = serve(new QueryStringDecoder(request.uri()).path(), request.headers().get(HttpHeaderNames.AUTHORIZATION), form);
            // The reason phrase is the reply's own: Retrofit puts it into HttpException's message.
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    new HttpResponseStatus(reply.status, reply.reason), Unpooled.wrappedBuffer(reply.body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.type).setInt(HttpHeaderNames.CONTENT_LENGTH, reply.body.length);
            ctx.writeAndFlush(response);
        }
    }

    private static Reply serve(String path, String authorization, Map<String, String> form) {
        String call = path.startsWith(SIS) ? path.substring(SIS.length()) : path.substring(1);
        Reply reply;
        synchronized (LOCK) {
            try {
                if (path.startsWith(SIS)) reply = SisApi.handle(call, form);
                else if (path.startsWith("/servis/")) reply = ContentFeed.handle(path, authorization);
                else reply = Backend.handle(call, form);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error(500, "Internal Server Error");
            }
        }
        StringBuilder line = new StringBuilder(call);
        form.forEach((key, value) -> line.append(' ').append(key).append('=').append(value));
        if (reply.note != null) line.append(" -> ").append(reply.note);
        if (reply.status != 200) line.append(" -> HTTP ").append(reply.status).append(' ').append(reply.reason);
        record(line.toString());
        return reply;
    }

    static final class Reply {
        final int status;
        final String reason;
        final String type;
        final byte[] body;
        String note;

        Reply(int status, String reason, String type, byte[] body) {
            this.status = status;
            this.reason = reason;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "OK", "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String reason) {
            return new Reply(status, reason, "application/json; charset=utf-8",
                    GSON.toJson(obj("Message", reason)).getBytes(StandardCharsets.UTF_8));
        }

        Reply note(String note) {
            this.note = note;
            return this;
        }
    }
    //endregion

    //region Data helpers
    static List<JsonObject> list(String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(key)) items.add(item.getAsJsonObject());
        return items;
    }

    /** The first item of the data list whose field has the value, or null. */
    static JsonObject find(String key, String field, String value) {
        for (JsonObject item : list(key)) if (value != null && value.equals(str(item, field))) return item;
        return null;
    }

    static String str(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Copies the given fields that from has into to. */
    static JsonObject pick(JsonObject to, JsonObject from, String... fields) {
        for (String field : fields) if (from.has(field)) to.add(field, from.get(field));
        return to;
    }

    /** An object of key, value pairs; null values are left out of the JSON. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) a.add(item);
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    //endregion
}
