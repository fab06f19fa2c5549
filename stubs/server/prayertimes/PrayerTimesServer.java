/*
 * Serves computed prayer timings over HTTP on a loopback port the system picks, started as soon as
 * it is constructed. Calling useAsProxy before the app's request routes that request here; stop
 * afterwards clears both proxy properties and shuts the server down. Each request's URI is kept in
 * lastRequest, then timings builds the JSON body. Any IllegalArgumentException, including the
 * NumberFormatException a non-numeric path segment or parameter throws, becomes a 400 reply that
 * carries the exception's message.
 */
package prayertimes;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the prayer-times web API that MainActivity.fetchPrayerTimes asks. It listens on
 * 127.0.0.1 and serves as the JVM's HTTP proxy (useAsProxy), so the app's request reaches it
 * unchanged, whatever host it names. GET .../{unix seconds}?latitude=&longitude=&method=&school=
 * answers {"data":{"timings":{...}}}, each time "HH:mm" in this JVM's time zone for that day at
 * those coordinates, computed by the adhan library; a bad or missing value answers 400.
 */
public final class PrayerTimesServer {

    private final HttpServer server;
    /** The last request's URI, as the app sent it. */
    public volatile URI lastRequest;

    public PrayerTimesServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points the JVM's plain HTTP requests at this server. */
    public PrayerTimesServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastRequest = exchange.getRequestURI();
        int status = 200;
        String body;
        try {
            body = timings(lastRequest);
        } catch (IllegalArgumentException e) {
            status = 400;
            body = "{\"code\":400,\"status\":\"Bad Request\",\"data\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String timings(URI uri) {
        String path = uri.getPath();
        long seconds = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        double latitude = Double.parseDouble(require(query, "latitude"));
        double longitude = Double.parseDouble(require(query, "longitude"));
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            throw new IllegalArgumentException("coordinates out of range");
        }
        CalculationParameters parameters = parameters(Integer.parseInt(require(query, "method")));
        switch (Integer.parseInt(require(query, "school"))) {
            case 0: parameters.madhab = Madhab.SHAFI; break;
            case 1: parameters.madhab = Madhab.HANAFI; break;
            default: throw new IllegalArgumentException("school must be 0 or 1");
        }
        Coordinates coordinates = new Coordinates(latitude, longitude);
        DateComponents day = DateComponents.from(new Date(seconds * 1000L));
        PrayerTimes times = new PrayerTimes(coordinates, day, parameters);
        // Maghrib without any method's adjustment is the sunset.
        Date sunset = new PrayerTimes(coordinates, day, new CalculationParameters(18.0, 17.0)).maghrib;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return "{\"code\":200,\"status\":\"OK\",\"data\":{\"timings\":{"
                + "\"Fajr\":\"" + format.format(times.fajr) + "\","
                + "\"Sunrise\":\"" + format.format(times.sunrise) + "\","
                + "\"Dhuhr\":\"" + format.format(times.dhuhr) + "\","
                + "\"Asr\":\"" + format.format(times.asr) + "\","
                + "\"Sunset\":\"" + format.format(sunset) + "\","
                + "\"Maghrib\":\"" + format.format(times.maghrib) + "\","
                + "\"Isha\":\"" + format.format(times.isha) + "\","
                + "\"Imsak\":\"" + format.format(new Date(times.fajr.getTime() - 10 * 60 * 1000L)) + "\"}}}";
    }

    private static String require(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    /** The method ids that the app's method list stands for: adhan's own, else published angles. */
    private static CalculationParameters parameters(int method) {
        switch (method) {
            case 0: return new CalculationParameters(16.0, 14.0);   // Shia Ithna-Ansari
            case 1: return CalculationMethod.KARACHI.getParameters();
            case 2: return CalculationMethod.NORTH_AMERICA.getParameters();
            case 3: return CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
            case 4: return CalculationMethod.UMM_AL_QURA.getParameters();
            case 5: return CalculationMethod.EGYPTIAN.getParameters();
            case 7: return new CalculationParameters(17.7, 14.0);   // Tehran
            case 8: return new CalculationParameters(19.5, 90);     // Gulf region: Isha 90 minutes after Maghrib
            case 9: return CalculationMethod.KUWAIT.getParameters();
            case 10: return CalculationMethod.QATAR.getParameters();
            case 11: return CalculationMethod.SINGAPORE.getParameters();
            case 12: return new CalculationParameters(12.0, 12.0);  // France
            case 13: return new CalculationParameters(18.0, 17.0);  // Turkey
            default: throw new IllegalArgumentException("unknown method " + method);
        }
    }
}
