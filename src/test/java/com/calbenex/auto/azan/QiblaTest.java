/*
 * Robolectric tests of QiblaActivity cover the Qibla bearing worked out from a location fix, and
 * the address lookup done off the main thread through the KnownPlace geocoder shadow. They also
 * cover the compass rotations driven by accelerometer and magnetometer events, the permission and
 * location-off paths, the GPS fallback, and how ad views are laid out when the banner fails.
 * `locations` is shared by the tests that disable providers or supply fixes. A static b_2 flag set
 * by one test is reset after each test.
 */
package com.calbenex.auto.azan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import p32929.myhouseads2lib.b_2;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    /**
     * The application whose shadows receive permissions, sensors and fixes before each activity is
     * built.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * The static b_2.c set in failedBannerMakesRoomForTheFallbacks is put back to false, so it
     * cannot leak into later tests.
     */
    @After
    public void noHouseAd() {
        b_2.c = false;
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The host's geocoder, answering every lookup with one address. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * Static, because Robolectric creates shadow instances itself. The test sets the address
         * before building the activity.
         */
        static Address address;
        /**
         * Records the thread that made the lookup, so the test can assert it was not the main
         * thread.
         */
        static Thread lookedUpOn;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            lookedUpOn = Thread.currentThread();
            // The same single address is returned whatever coordinates or maxResults are asked
            // for.
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void compassTurnsAndShowsTheQiblaFromTheFix() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors must be registered before the activity starts, or it has nothing to listen
        // to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        grantLocation();
        // The fix the activity reads at start; the expected bearing below depends on these
        // coordinates.
        Location jakarta = new Location(LocationManager.NETWORK_PROVIDER);
        jakarta.setLatitude(-6.2088);
        jakarta.setLongitude(106.8456);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, jakarta);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Jalan Medan Merdeka");
        address.setLocality("Jakarta");
        KnownPlace.address = address;

        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        // With a last known fix present, the location progress bar is hidden right away.
        assertEquals(View.GONE, qibla.findViewById(R.id.progressBarLocation).getVisibility());
        // From Jakarta the Qibla lies west-north-west, about 295 degrees (the code takes 2 off).
        int bearing = Math.floorMod(qibla.qiblaBearing, 360);
        // floorMod maps a negative bearing into 0..359: for example, -65 becomes 295.
        assertTrue(String.valueOf(bearing), bearing >= 290 && bearing <= 296);
        TextView place = qibla.findViewById(R.id.locationtxt);
        // The address is filled in later, from the background lookup, so the test waits for it.
        Behind.waitFor(() -> place.getText().length() > 0);
        // The address line and the locality are joined with ", ".
        assertEquals("Jalan Medan Merdeka, Jakarta", place.getText().toString());
        assertNotEquals(Looper.getMainLooper().getThread(), KnownPlace.lookedUpOn);

        // Lying flat, north 45 degrees right of the top: the phone points north-west (315 degrees).
        for (int i = 0; i < 50; i++) {
            // Gravity straight along z means the phone lies flat. Equal x and y magnetic values
            // put north at 45 degrees. The pairs are sent 50 times, and the assertions allow only
            // 0.5 degrees.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(new float[] {21.2f, 21.2f, -40f}).build());
        }
        // The needle turns by minus the azimuth, so a heading of 315 gives -315.
        assertEquals(-315f, ((ImageView) qibla.findViewById(R.id.compassneedle)).getRotation(), 0.5f);
        // The Qibla marker turns by the bearing minus the azimuth.
        assertEquals(qibla.qiblaBearing - 315f, ((ImageView) qibla.findViewById(R.id.compassqiblah)).getRotation(), 0.5f);
        String degrees = ((TextView) qibla.findViewById(R.id.degreestxt)).getText().toString();
        // Drops the last character, the unit sign, and parses the number of degrees.
        int shown = Integer.parseInt(degrees.substring(0, degrees.length() - 1));
        // For example, with a bearing of 295 the text shows floorMod(295 - 315, 360) = 340, give
        // or take 1.
        assertEquals(Math.floorMod(bearing - 315, 360), shown, 1);

        // The home button in the action bar finishes the activity.
        shadowOf(qibla).clickMenuItem(android.R.id.home);
        assertTrue(qibla.isFinishing());
    }

    @Test
    public void withoutPermissionItIsAskedForAndARefusalExplained() {
        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        // Without permission, the activity asks for it with request code 321.
        assertEquals(321, shadowOf(qibla).getLastRequestedPermission().requestCode);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // -1 is PERMISSION_DENIED; with the rationale flag set, the refusal is explained in a
        // toast.
        qibla.onRequestPermissionsResult(321, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {-1});
        assertEquals(app.getString(R.string.locpermissiondenied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationItSaysSoAndOffersTheSettings() {
        grantLocation();
        // With both providers off, the activity shows the unableloc toast and a dialog whose
        // button opens the location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        assertEquals(app.getString(R.string.unableloc), ShadowToast.getTextOfLatestToast());

        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(qibla).getNextStartedActivity().getAction());
    }

    @Test
    public void withTheNetworkProviderOffTheFixComesFromGps() {
        grantLocation();
        // Only the network provider is off, so the fix has to come from GPS updates.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        Location medina = new Location(LocationManager.GPS_PROVIDER);
        medina.setLatitude(24.4672);
        medina.setLongitude(39.6111);
        // The GPS fix arrives after start; idling the main looper delivers it to the listener.
        shadowOf(locations).simulateLocation(medina);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, qibla.findViewById(R.id.progressBarLocation).getVisibility());
    }

    @Test
    public void failedBannerMakesRoomForTheFallbacks() {
        QiblaActivity qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        // One second of looper time lets the banner load fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LinearLayout banners = qibla.findViewById(R.id.adView);
        // The failed banner leaves two children in adView, the second a StartApp Banner. adMy
        // stays hidden.
        assertEquals(2, banners.getChildCount());
        assertTrue(banners.getChildAt(1) instanceof Banner);
        assertEquals(View.GONE, qibla.findViewById(R.id.adMy).getVisibility());

        // With the static flag set, the next activity shows adMy and hides adView instead.
        b_2.c = true;
        qibla = Robolectric.buildActivity(QiblaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, qibla.findViewById(R.id.adMy).getVisibility());
        assertEquals(View.GONE, qibla.findViewById(R.id.adView).getVisibility());
    }
}
