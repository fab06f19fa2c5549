/*
 * Shows a qibla compass: the device heading, taken from smoothed accelerometer and magnetometer
 * readings, turns the needle, and once a location arrives the qibla image is turned by the bearing
 * to a fixed qibla point minus that heading. Location comes through LocationFinder callbacks,
 * started in onResume once coarse location permission is held or granted, and stopped in onPause.
 * The first location schedules a one-time refresh that sets the qibla rotation on the UI thread
 * and then looks up the street address on a worker thread. The screen also loads a banner ad and
 * falls back to other ad views when it fails.
 */
package com.calbenex.auto.azan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import p32929.myhouseads2lib.b_2;

public class QiblaActivity extends android.support.v7.app.AppCompatActivity implements    SensorEventListener, DialogCallback, LocationFinder.LocationCallback {
    
    private Context activityContext;
    
    /**
     * Device heading in degrees, kept between 0 and below 360 by onSensorChanged.
     */
    private float azimuth = 0f; 
    /**
     * Null until onLocationFound; while null, sensor updates clear the degrees text and leave the
     * qibla image alone.
     */
    private Location currentLocation = null;
    private Boolean hasAzimuthFix = false;
    /**
     * Set true on the first location; it stops further refresh scheduling and lets onSensorChanged
     * start turning the qibla image.
     */
    private Boolean hasScheduledRefresh = false;

    /**
     * Low-pass filtered sensor vectors that start at zero and are fed to getRotationMatrix on
     * every sensor event.
     */
    private float[] geomagnetic = new float[3];
    private float[] gravity = new float[3];
    /**
     * Whole degrees set in onLocationFound from Location.bearingTo, whose range is -180 to 180,
     * with 2 taken off.
     */
    protected int qiblaBearing;
    protected final float[] rotationMatrix = new float[16];
    protected ImageView compassQibla;
    protected ImageView compassNeedle;
    protected LocationFinder locationHelper;
    private TextView degreesText;
    private TextView locationText;
    private SensorManager sensorManager;
    private LinearLayout adContainer;
    Sensor accelerometer;
    Sensor magnetometer;
    List<Address> addresses;
    Address address;
    String addressText = "";
    String latitudeText;
    String longitudeText;
    TextView locationLabel;
    StringBuilder coordinatesBuilder;
    Location qiblaLocation;
    LinearLayout houseAdContainer;

    /**
     * Needs currentLocation to be set before it runs. Geocoder can block and can throw
     * IOException, which only gets printed, so it runs off the UI thread and posts the text there.
     */
    public Runnable addressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // Obtain the latitude and longitude, Get the address from the latitude and longitude.
                Geocoder coder = new Geocoder(activityContext, Locale.getDefault());
                // At most one address is asked for, so only the first result is ever used.
                addresses = coder.getFromLocation((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(), 1);

                // Check that we have data
                if (addresses != null && addresses.size() > 0) 
                {
                    // Take the first address.
                    address = addresses.get(0);

                    // Get the first line.
                    addressText = address.getAddressLine(0);

                    //If there is one, Get the city and add this to the text.
                    if(address.getLocality() != null)
                        addressText = addressText + ", " + address.getLocality();

                    // Update the UI.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // addressText is a field, so this posted runnable reads whatever the
                            // field holds when it runs on the UI thread.
                            locationText.setText(addressText);
                        }
                    });
                }						
            } catch (IOException ex) {
                // On failure or an empty result the location text keeps its earlier content.
                ex.printStackTrace();
            }
        }
    };

    /**
     * Reached through refreshQiblaDisplay on the UI thread; it sets the qibla image to the raw
     * bearing, which onSensorChanged replaces with the heading-relative angle on its next reading.
     */
    public Runnable compassUpdater = new Runnable() {
        @Override
        public void run() {
            // Rotate the compass.
            compassQibla.setRotation(qiblaBearing);

            // The address lookup can block, so addressUpdater runs it on its own thread after
            // the compass is turned.
            new Thread(addressUpdater).start();
        }
    };

    @Override
    @SuppressLint("WrongConstant")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        
        b_2.a(getApplicationContext());
  		houseAdContainer = findViewById(R.id.adMy);

        try
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	compassQibla = findViewById(R.id.compassqiblah);
        	compassNeedle = findViewById(R.id.compassneedle);
        	degreesText = findViewById(R.id.degreestxt);
        	locationText = findViewById(R.id.locationtxt);
        	// LocationFinder receives this activity, but locating starts only in onResume.
        	locationHelper = new LocationFinder(this);
        	// Read by addressUpdater on its worker thread to build the Geocoder.
        	activityContext = this;

        	// Get the sensor manager and the sensors.
        	sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        	// getDefaultSensor returns null when the device has no sensor of that type.
        	accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        	magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                 
                 
                 adContainer = findViewById(R.id.adView);
                 // Emptied first so the new banner is the only view in the container.
                 adContainer.removeAllViews();
                 com.facebook.ads.AdView  fbAdView = new com.facebook.ads.AdView(getApplicationContext(), "YOUR_FACEBOOK_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                 adContainer.addView(fbAdView);
                 // On a load error the banner container is hidden and emptied; if b_2.c is true
                 // the house ad container is filled through b_2.a and shown, otherwise it is
                 // hidden and two banners from the second ad library are added to the banner
                 // container, centred at the bottom, and the container is shown again.
                 fbAdView.setAdListener(new com.facebook.ads.AbstractAdListener() {
                 @Override
                  public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                     super.onError(ad, adError);
                     adContainer.setVisibility(View.GONE);
                    	adContainer.removeAllViews();
                    	if (b_2.c) {
            				houseAdContainer.removeAllViews();
        	       				b_2.a(10, houseAdContainer, getApplicationContext(), 90);

        	       				houseAdContainer.setVisibility(View.VISIBLE);
                 }
                else{
                		houseAdContainer.setVisibility(View.GONE);
           					com.startapp.android.publish.ads.banner.Banner startLeftBannerQibla = new com.startapp.android.publish.ads.banner.Banner(getApplicationContext());
          					com.startapp.android.publish.ads.banner.Banner startLeftBannerQibla2 = new com.startapp.android.publish.ads.banner.Banner(getApplicationContext());
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.CENTER_HORIZONTAL); 
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adContainer.addView(startLeftBannerQibla, params2);
                    adContainer.addView(startLeftBannerQibla2, params2);
                    adContainer.setVisibility(View.VISIBLE);
                                            }      
                  }
                   @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                     // A loaded banner takes the place of the house ads.
                     adContainer.setVisibility(View.VISIBLE);
                     houseAdContainer.setVisibility(View.GONE); 
                 }
                  @Override
                  public void onAdClicked(com.facebook.ads.Ad ad) {
                 }
                  @Override
                  public void onLoggingImpression(com.facebook.ads.Ad ad) {
                 }
                });
                 fbAdView.loadAd();
                 
                 // The task runs once after 1 ms on the timer's own thread, keeping
                 // LocationHolder's default location setup off the UI thread; cancelling inside
                 // the task ends that thread.
                 Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                        LocationHolder.appContext = getApplicationContext();
                    	LocationHolder.initDefaultLocation();
                        t.cancel();
                    }
                }, 1);

        } catch (Exception ex)
        {}

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onLocationFound(final Location l)
    {
        try
        {
            ProgressBar bar = findViewById(R.id.progressBarLocation);
            bar.setVisibility(View.GONE);
            String coord1 = String.valueOf(l.getLatitude());
            String coord2 = String.valueOf(l.getLongitude());
            locationLabel = locationText;
            coordinatesBuilder = new StringBuilder();
            // Keeps at most the first 8 characters, with a minus sign counting toward them, e.g.
            // 23.81034567 becomes "23.81034" while -6.2 stays "-6.2".
            if(coord1.length() > 8)
                coord1 = coord1.substring(0, 8);
            coordinatesBuilder = coordinatesBuilder.append(coord1).append(", ");
            if(coord2.length() > 8) 
                coord2 = coord2.substring(0, 8);
            latitudeText = coord1;
            longitudeText = coord2;

            // Must be set before refreshQiblaDisplay runs, since addressUpdater reads it.
            currentLocation = l;

            // Target location for the qibla bearing: the Kaaba in Makkah.
            qiblaLocation = new Location("qiblaLocation");
            qiblaLocation.setLatitude(21.4225);
            qiblaLocation.setLongitude(39.8262);

            // Get the qiblaBearing.
            qiblaBearing = (int) currentLocation.bearingTo(qiblaLocation) - 2;

            // Only the first location schedules a refresh, 500 ms later on a timer thread; later
            // locations still update qiblaBearing, which onSensorChanged keeps using, but within
            // this class they do not repeat the address lookup.
            if(!hasScheduledRefresh)
            {
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                        refreshQiblaDisplay();
                        t.cancel();
                    }
                }, 500);
                hasScheduledRefresh = true;
            }

            // Each location is handed to LocationHolder on its own one-shot timer thread after 1
            // ms.
            Timer t2 = new Timer();
            t2.schedule(new TimerTask() {
                public void run() {
                    LocationHolder.appContext = getApplicationContext();
                    LocationHolder.updateLocation(l);
                    t2.cancel();
                }
            }, 1);
        }
        catch(Exception ex)
        {}
    }

    @Override
    @SuppressLint("WrongConstant")
	public void onLocationUnavailable()
    {
        // notify the user that we couldn't obtain a fine or coarse location.  
        Toast.makeText(this, getString(R.string.unableloc), android.widget.Toast.LENGTH_SHORT).show();
    }


    /**
     * Callable from the timer thread because it only posts compassUpdater to the UI thread.
     */
    public void refreshQiblaDisplay()
    {
        try
        {
            // update the Qibla display based on current rotation and Qibla bearing.
            runOnUiThread(compassUpdater);
            return;
        }
        catch (Exception ex) { }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // check which sensor was updated and save it's values here.
        synchronized(this)
        {
            try
            {
                // Each reading moves the stored value 2% toward the new sample, e.g. from 0 with a
                // sample of 9.8 it becomes 0.196, which smooths jitter at the cost of lag.
                final float alpha = 0.98f;

            // A sensor matches at most one of the two checks, so each event moves only its own
            // vector.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic[0] = alpha * geomagnetic[0] + (1 - alpha) * event.values[0];
                geomagnetic[1] = alpha * geomagnetic[1] + (1 - alpha) * event.values[1];
                geomagnetic[2] = alpha * geomagnetic[2] + (1 - alpha) * event.values[2];
            }

            //compute the inclination matrix I and rotation matrix R based on the gravity and magnetic field matrices.
            float[] R = new float[9];
            float[] I = new float[9];
            // Uses the latest filtered value of both vectors even when only one changed; when it
            // returns false, the needle and text keep their previous state.
            boolean gotRotation = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
            if (gotRotation) {
                float orientation[] = new float [3];
                SensorManager.getOrientation(R, orientation);

                // set the azimuth property (device bearing) to the compass heading, converted from radians to degrees.
                azimuth = (float)Math.toDegrees(orientation[0]);

                // Maps getOrientation's -180 to 180 range onto 0 to 360, e.g. -30 becomes 330 and
                // 30 stays 30.
                azimuth = (azimuth + 360) % 360;
                final float a = azimuth;
                // The needle turns against the heading so it keeps pointing north on screen.
                compassNeedle.setRotation(-a);

                if(currentLocation == null)
                {
                    final String degreesString = "";
                    degreesText.setText(degreesString);
                }
                else
                {
                    // True from the first location on.
                    if(hasScheduledRefresh)
                    {
                        //rotate the Qibla image view by the difference between the deviceBearing and the Qibla bearing.
                        compassQibla.setRotation(qiblaBearing - a);
                        // E.g. a bearing of 100 and a heading of 300 give -200, which is raised to
                        // 160 and shown as "160°"; the image itself gets the unwrapped value,
                        // which draws at the same angle.
                        float qibla = qiblaBearing - a;
                        while(qibla < 0)
                        {
                            qibla += 360;
                        }

                        // show the qibla angle in degrees.
                        final String degreesString = String.valueOf((int)qibla) + "\u00b0";
                        degreesText.setText(degreesString);
                    }
                }
            }
            }
            catch (Exception ex){ }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void requestLocationPermission() 
    {
        try
        {
        // Request code 321 must match the case in onRequestPermissionsResult; below API 23 no
        // request is made.
        String[] permissions = new String[] { 
                Manifest.permission.ACCESS_COARSE_LOCATION, 
                Manifest.permission.ACCESS_FINE_LOCATION };
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            requestPermissions(permissions, 321);
        }
        catch(Exception ex){}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try
        {
        boolean permissionsAccepted = false;

        switch (requestCode) {
            case 321:
                permissionsAccepted = true;
                // Accepted only if every result is granted; an empty grantResults leaves it true,
                // so locating starts, and any other request code leaves it false.
                for (int result : grantResults) {
                    permissionsAccepted = permissionsAccepted && result == PackageManager.PERMISSION_GRANTED;
                }
        }

        if (permissionsAccepted) {
            locationHelper.startLocating(LocationFinder.LocationMode.NETWORK_THEN_GPS, this);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The toast appears only when the system says a rationale should be shown, which
            // follows an earlier denial without "don't ask again".
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(this, getString(R.string.locpermissiondenied), android.widget.Toast.LENGTH_SHORT).show();
            }
        }
        }
        catch(Exception ex){}
    }

    @Override
    protected void onResume() {
        super.onResume();

        //registers the sensor listeners and checks if we have the permission to access the location.
        //If so, we start updating location through the location helper.
        try
        {
            // Registered here and unregistered in onPause, so readings arrive only while the
            // screen is in the foreground.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);

            // A negative result from checkSelfPermission leads to a permission request. Otherwise
            // locating starts at once.
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) < 0)
                requestLocationPermission();
            else
            {
                locationHelper.startLocating(LocationFinder.LocationMode.NETWORK_THEN_GPS, this);
            }
        }
        catch (Exception exc){}
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Runs outside a try, so it relies on onCreate having set sensorManager and
        // locationHelper.
        sensorManager.unregisterListener(this);
        locationHelper.cancelLocating();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Repeats onPause's cleanup inside a try, so an exception from the second call is
            // dropped.
            sensorManager.unregisterListener(this);
            locationHelper.cancelLocating();
        }
        catch (Exception ex)
        {}
    }

    @Override
    public void onPositiveClick(final DialogInterface dialog, final int which)
    {
        // which == 1 opens the system location settings; the dialog is dismissed for every value.
        if(which == 1)
        {
            try
            {
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            catch(Exception ex){}
        }
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(final DialogInterface dialog, final int which)
    {
        // Only which == 1 dismisses; any other value leaves the dialog open.
        if(which == 1)
        {
            try
            {
                dialog.dismiss();
            }
            catch(Exception ex){}
        }
    }
}
