/*
 * Stand-in for the game's own server (not part of this project), on 127.0.0.1 at a free port.
 * GET /sdk/login/uc checks the request's sign by BaseSdk.getMD5_ASC's rule and answers
 * "ok:appid:userId:token:timestamp:account" (the account is the SDK session, the userId the game's
 * id for it, the token new), or "fail:sign". POST /sdk/genSign/uc answers {"sign": …}, the same
 * rule over the posted JSON's members.
 */
package gameserver;

import com.kx.androidsdk.BaseSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class GameServer {
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/login/uc", this::loginVerify);
        server.createContext("/sdk/genSign/uc", this::genSign);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void loginVerify(HttpExchange exchange) throws IOException {
        HashMap<String, String> map = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            map.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        String sign = map.remove("sign");
        String account = map.get("token");
        answer(exchange, !BaseSdk.getMD5_ASC(map).equals(sign) ? "fail:sign"
                : "ok:" + map.get("appid") + ":" + map.get("gameid") + "_" + account + ":"
                + UUID.randomUUID().toString().replace("-", "") + ":" + map.get("timestamp") + ":" + account);
    }

    private void genSign(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        try {
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            answer(exchange, new JSONObject().put("sign", BaseSdk.getMD5_ASC(map)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
