/*
 * Unit tests cover the helper classes. They check stripping a market link, downloading and
 * decoding images from a loopback HttpServer, and formatting times and digits, including bad
 * input. They also check the network checks against the shadowed active network and the static
 * location held by LocationHolder.
 */
package com.calbenex.auto.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void marketLinkIsStrippedToTheId() {
        // A bare id without the prefix comes back unchanged.
        assertEquals("org.example.app", UrlHelper.stripMarketPrefix("market://details?id=org.example.app"));
        assertEquals("org.example.app", UrlHelper.stripMarketPrefix("org.example.app"));
    }

    @Test
    public void imageIsDownloadedAndDecoded() throws Exception {
        // The host decodes like a device: no bitmap from data that is no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Port 0 lets the system pick a free port on the loopback address. The real port is read
        // back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            // Paths ending in .png get the dot.png test resource; any other path gets plain text.
            if (exchange.getRequestURI().getPath().endsWith(".png")) {
                try (InputStream png = getClass().getResourceAsStream("/dot.png")) {
                    body = png.readAllBytes();
                }
            } else {
                body = "no image here".getBytes();
            }
            // The response length is set to the body length, so the client reads exactly that many
            // bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Bitmap image = ImageDownloader.downloadBitmap(base + "/dot.png");
            // The dot.png resource is 3 by 2 pixels.
            assertEquals(3, image.getWidth());
            assertEquals(2, image.getHeight());
            // The cached variant gives the same decoded image.
            assertEquals(3, ImageDownloader.downloadBitmapCached(base + "/dot.png").getWidth());
            // A body that is not an image gives null.
            assertNull(ImageDownloader.downloadBitmap(base + "/text"));
            // A malformed URL also gives null, not an exception.
            assertNull(ImageDownloader.downloadBitmapCached("not a url"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void timesAndDigitsAreFormattedAndBadInputKept() {
        // 18:05 becomes 06:05 PM.
        assertEquals("06:05 PM", TimeFormatter.formatTime12Hour("18:05"));
        assertEquals("18", TimeFormatter.getHour24("18:05"));
        // Midnight, 00:30, gives hour "12" on the 12-hour clock, and "AM".
        assertEquals("12", TimeFormatter.getHour12("00:30"));
        assertEquals("06", TimeFormatter.getHour12("18:05"));
        assertEquals("05", TimeFormatter.getMinute("18:05"));
        assertEquals("PM", TimeFormatter.getAmPm("18:05"));
        assertEquals("AM", TimeFormatter.getAmPm("00:30"));
        // The empty string and any non-time text are returned unchanged by every formatter.
        for (String bad : new String[] {"", "later"}) {
            assertEquals(bad, TimeFormatter.formatTime12Hour(bad));
            assertEquals(bad, TimeFormatter.getHour24(bad));
            assertEquals(bad, TimeFormatter.getHour12(bad));
            assertEquals(bad, TimeFormatter.getMinute(bad));
            assertEquals(bad, TimeFormatter.getAmPm(bad));
        }
        // Numbers below 10 are padded to two digits; longer numbers are kept as they are.
        assertEquals("05", DigitFormatter.format(5));
        assertEquals("123", DigitFormatter.format(123));
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as connected but not as mobile.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isConnected(app));
        assertFalse(NetworkUtils.isMobileConnected(app));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isMobileConnected(app));

        // A network that is still connecting does not count as connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(NetworkUtils.isConnected(app));

        // No active network at all makes both checks false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isConnected(app));
        assertFalse(NetworkUtils.isMobileConnected(app));
    }

    @Test
    public void locationHolderKeepsAFixAndCopiesANewOne() {
        // The static field is cleared first, so the default is really created here.
        LocationHolder.userLocation = null;
        LocationHolder.initDefaultLocation();
        Location fallback = LocationHolder.userLocation;
        // The default location is 0, 0.
        assertEquals(0.0, fallback.getLatitude(), 0);
        assertEquals(0.0, fallback.getLongitude(), 0);
        // A second call keeps the existing instance and does not replace it.
        LocationHolder.initDefaultLocation();
        assertSame(fallback, LocationHolder.userLocation);

        Location fix = new Location("gps");
        fix.setLatitude(21.4225);
        fix.setLongitude(39.8262);
        // The fix is copied: the holder ends up with a different object carrying the same
        // coordinates.
        LocationHolder.updateLocation(fix);
        assertNotSame(fix, LocationHolder.userLocation);
        assertEquals(21.4225, LocationHolder.userLocation.getLatitude(), 0);
        assertEquals(39.8262, LocationHolder.userLocation.getLongitude(), 0);
    }
}
