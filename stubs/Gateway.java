// Stand-in for the payment gateway's servers (stubs/, not the real service): a plain server that takes no payment.
// It answers every request unpaid, checks the request's hashData, and computes the rest of its reply from the request.
// Start from the project's root: java stubs/Gateway.java   (HTTPS on 8100 and 443 with stubs/gateway.p12, HTTP on 8080)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Gateway {
    static final String UNPAID_CODE = "N001", UNPAID_MESSAGE = "Stand-in gateway. No payment was taken";
    static final String HASH_CODE = "H001", HASH_MESSAGE = "Stand-in gateway. hashData does not match the request";
    static final AtomicLong requests = new AtomicLong();

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/gateway.p12")) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress(8080), 0);
        http.createContext("/", Gateway::handle);
        http.start();
        for (int port : new int[] {8100, 443}) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", Gateway::handle);
            https.start();
        }
        System.out.println("Stand-in gateway: HTTP 8080, HTTPS 8100 and 443");
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        Map<String, String> req = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) req.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "EUC-KR"));
        }
        String hashType = req.getOrDefault("hashData_type", "");
        String signed = req.getOrDefault("good_mny", "") + req.getOrDefault("ordr_idxx", "") + req.getOrDefault("site_cd", "");
        boolean hashBad = req.containsKey("hashData") && !req.get("hashData").equals(shuffleHash(signed, hashType));

        long n = requests.incrementAndGet();
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("Code", hashBad ? HASH_CODE : UNPAID_CODE);
        reply.put("Message", hashBad ? HASH_MESSAGE : UNPAID_MESSAGE);
        reply.put("request_URI", ex.getRequestURI().getPath());
        reply.put("PayUrl", "https://" + ex.getRequestHeaders().getFirst("Host") + "/pay/" + req.getOrDefault("ordr_idxx", ""));
        reply.put("approvalKey", shuffleHash(signed + n + System.nanoTime(), "MD5"));
        reply.put("traceNo", "SG" + System.currentTimeMillis() + n);
        reply.put("paymentMethod", req.getOrDefault("pay_method", ""));
        StringBuilder replySigned = new StringBuilder(signed);
        for (String name : new String[] {"request_URI", "PayUrl", "approvalKey", "traceNo", "paymentMethod"}) replySigned.append(reply.get(name));
        reply.put("hashData", shuffleHash(replySigned.toString(), hashType));

        String encoding = req.getOrDefault("encoding_trans", "").isEmpty() ? "EUC-KR" : req.get("encoding_trans");
        String type = req.getOrDefault("response_type", "");
        StringBuilder body = new StringBuilder();
        String contentType = "text/plain";
        if (type.equalsIgnoreCase("JSON")) {
            contentType = "application/json";
            for (Map.Entry<String, String> e : reply.entrySet())
                body.append(body.length() == 0 ? "{" : ",").append(jsonText(e.getKey())).append(':').append(jsonText(e.getValue()));
            body.append('}');
        } else if (type.equalsIgnoreCase("XML")) {
            contentType = "text/xml";
            body.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?><response><data>");
            for (Map.Entry<String, String> e : reply.entrySet())
                body.append('<').append(e.getKey()).append('>').append(xmlText(e.getValue())).append("</").append(e.getKey()).append('>');
            body.append("</data></response>");
        } else {
            body.append(reply.get("Code")).append(':').append(reply.get("traceNo")).append(':').append(reply.get("Message"))
                .append(':').append(reply.get("approvalKey")).append(':').append(reply.get("paymentMethod"));
        }
        byte[] bytes = body.toString().getBytes(encoding);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=" + encoding);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // The hex digest of text in type (MD5 when none); any other type than MD5 is shuffled: characters 5 on, then the first five.
    static String shuffleHash(String text, String type) {
        if (type.isEmpty()) type = "MD5";
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(type).digest(text.getBytes())) hex.append(String.format("%02x", b));
            return type.equals("MD5") ? hex.toString() : hex.substring(5) + hex.substring(0, 5);
        } catch (Exception e) {
            return "";
        }
    }

    static String jsonText(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
