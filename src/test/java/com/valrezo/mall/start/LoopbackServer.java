package com.valrezo.mall.start;

import com.valrezo.mall.application.ConfigSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app's server on this machine, at the host ConfigSetting names: serves the files under
 * start/www (agreement and privacy pages, images), answers the API (POST /api/app/appCall with the
 * form field jsonParam, from www/api/&lt;opeType&gt;.json) and stands in for WeChat's token exchange
 * (GET /sns/oauth2/access_token). "{HOST}" in served files becomes the server's host:port.
 */
public class LoopbackServer extends Dispatcher {
    private MockWebServer server = new MockWebServer();
    private String host;

    /** Starts on the port of the configured host, or on a free port (then named in the setting). */
    public static LoopbackServer start() throws IOException {
        LoopbackServer s = new LoopbackServer();
        s.server.setDispatcher(s);
        String configured = ConfigSetting.instance().getHost();
        int port = Integer.parseInt(configured.substring(configured.lastIndexOf(':') + 1));
        try {
            s.server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (BindException e) {
            s.server = new MockWebServer();
            s.server.setDispatcher(s);
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        s.host = "127.0.0.1:" + s.server.getPort();
        System.setProperty(ConfigSetting.HOST_PROPERTY, s.host);
        System.setProperty(ConfigSetting.WX_API_PROPERTY, "http://" + s.host);
        return s;
    }

    public MockWebServer server() {
        return server;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = url.queryParameter("code");
            return new MockResponse().setBody("{\"access_token\":\"token-" + code + "\",\"expires_in\":7200,"
                    + "\"refresh_token\":\"refresh-" + code + "\",\"openid\":\"openid-" + code + "\","
                    + "\"scope\":\"snsapi_userinfo\",\"unionid\":\"union-" + code + "\"}");
        }
        if (path.equals("/api/app/appCall")) {
            String jsonParam = formField(request.getBody().clone().readUtf8(), "jsonParam");
            String opeType = jsonParam == null ? "" : jsonParam.replaceAll(".*\"opeType\"\\s*:\\s*\"([^\"]*)\".*", "$1");
            path = "/api/" + opeType + ".json";
        }
        byte[] body = read("/start/www" + path);
        if (body == null) {
            return new MockResponse().setResponseCode(404);
        }
        if (path.endsWith(".png") || path.endsWith(".pdf")) {
            return new MockResponse().setHeader("Content-Type", path.endsWith(".png") ? "image/png" : "application/pdf")
                    .setBody(new Buffer().write(body));
        }
        String text = new String(body, StandardCharsets.UTF_8).replace("{HOST}", host);
        return new MockResponse().setHeader("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/json; charset=utf-8").setBody(text);
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static byte[] read(String resource) {
        try (InputStream in = LoopbackServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
