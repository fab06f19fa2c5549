/*
 * Finds the device location and reports it through a LocationCallback. startLocating first asks
 * DialogHelper for a warning dialog when both the GPS and network providers are off, then, if
 * location permission is granted, returns the network provider's last known fix or else requests
 * live updates. The first live fix removes this listener's updates before it is reported. A
 * provider that is off, or lacks the connection this code requires, goes to onProviderDisabled,
 * which falls back from network to GPS in NETWORK_THEN_GPS mode or otherwise reports
 * onLocationUnavailable.
 */
package com.calbenex.auto.azan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class LocationFinder implements LocationListener {
    Location gpsLocation;
    Location networkLocation;

    // Constructor parameters
    private Context context;

    private LocationCallback callback;
    private LocationMode mode;
    private LocationManager locationManager;
    private boolean dialogShown = false;
    /**
     * Handed to DialogHelper and passed back to the activity's DialogCallback methods.
     */
    private int requestCode = 1;
    /**
     * Only onProviderDisabled consults the mode; startLocating tries the network provider first in
     * every mode.
     */
    public enum LocationMode {
        NETWORK,
        GPS,
        NETWORK_THEN_GPS
    }
    @SuppressLint("WrongConstant")
	public LocationFinder(
            Context context
    ) {

        // Set and initialize variables
        this.context = context;

        // One LocationManager is reused for requests and for removeUpdates, so removal reaches the
        // same listener registration.
        this.locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);

    }

    public void checkProvidersEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Each isProviderEnabled call has its own catch, so a failure leaves that flag false and
        // counts that provider as off.
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch(Exception ex) {

        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch(Exception ex) {

        }

        // The dialog text depends on whether the context is MainActivity or QiblaActivity; any
        // other context gets no dialog, though the flag is still set.
        if(!gps_enabled && !network_enabled) {
            if (context instanceof MainActivity) {
                DialogHelper.getInstance().showConfirmDialog(
                        AppStrings.locationTitle,
                        AppStrings.prayerLocationMessage,
                        AppStrings.okLabel,
                        AppStrings.cancelLabel,
                        context,
                        requestCode,
                        "",
                        "open"
                );
            }
            else if (context instanceof QiblaActivity) {
                DialogHelper.getInstance().showConfirmDialog(
                        AppStrings.locationTitle,
                        AppStrings.qiblaLocationMessage,
                        AppStrings.okLabel,
                        AppStrings.cancelLabel,
                        context,
                        requestCode,
                        "",
                        "open"
                );
            }
            this.dialogShown = true;
        }
    }

    /**
     * Stores the mode and callback that the listener methods read, so this must run before any
     * update or provider event can arrive.
     */
    public void startLocating(
            LocationMode mode,
            LocationCallback callback
    ) {
        try {
            this.mode = mode;
            this.callback = callback;

            // The provider check only shows a dialog; locating goes ahead either way.
            checkProvidersEnabled();

            // Either fine or coarse permission is enough; with neither granted, the method returns
            // without ever calling the callback.
            if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Check last known location first
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                // If last known for provider found
                if (networkLocation != null) {

                    // Log info and return last known location through callback
                    Log.d("locator", "Last known location found for network provider : " + networkLocation.toString());
                    // A cached fix, which may be old, is delivered at once and no updates are
                    // requested.
                    this.callback.onLocationFound(networkLocation);

                    // Otherwise just start locating
                }
                else {
                    // Start locating for provider
                    Log.d("locator", "Request updates from network provider.");
                    requestUpdates(LocationManager.NETWORK_PROVIDER);
                }
                return;
            }


            if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Check last known location first
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                // If last known for provider found
                if (gpsLocation != null) {

                    // Log info and return last known location through callback
                    Log.d("locator", "Last known location found for GPS provider : " + gpsLocation.toString());
                    this.callback.onLocationFound(gpsLocation);

                    // Otherwise just start locating
                }
                else {
                    // Start locating for provider
                    Log.d("locator", "Request updates from GPS provider.");
                    requestUpdates(LocationManager.GPS_PROVIDER);
                }
                return;
            }


        }catch (Exception ex){

        }
    }
    /**
     * Listens on a provider only if it is enabled and has the connection this code requires: any
     * connected active network for the network provider, or a connected mobile data network for
     * GPS. Every other case goes to onProviderDisabled.
     */
    private void requestUpdates(String provider) {
        try {

            // If provider is disabled return error
            if (!locationManager.isProviderEnabled(provider)) {
                onProviderDisabled(provider);

                // If provider is network and it is connected start listening
            } else if (provider.contentEquals(LocationManager.NETWORK_PROVIDER) && NetworkUtils.isConnected(context)) {
                Log.d("locator", "Network connected, start listening : " + provider);
                if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Updates come at most every 100 ms and only after 5 m of movement, delivered
                    // to this object's onLocationChanged.
                    locationManager.requestLocationUpdates(provider, 100L, 5.0F, this);
                }

                // If provider is GPS and mobile network is connected start listening
            } else if (provider.contentEquals(LocationManager.GPS_PROVIDER) && NetworkUtils.isMobileConnected(context)) {
                // Example: GPS switched on while only Wi-Fi is active fails isMobileConnected, so
                // GPS is treated as disabled.
                Log.d("locator", "Mobile network connected, start listening : " + provider);
                if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(provider, 100L, 5.0F, this);
                }

                // Otherwise return error
            } else {
                Log.d("locator", "Proper network not connected for provider : " + provider);
                onProviderDisabled(provider);
            }

        }catch (Exception ex){

        }
    }

    /**
     * Removes this listener from every provider; no callback reports the cancellation.
     */
    public void cancelLocating() {
        Log.d("locator", "Locating canceled.");

        // Stop all callbacks listening
        this.locationManager.removeUpdates(this);
    }

    /*
     * Methods to implement Android location interface
     */

    @Override
    public void onLocationChanged(Location l) {

        // A null location throws in the log call, and the catch then skips both the removal and
        // the callback.
        try {

            // Log info and send location back through callback
            Log.d("locator", "Location found : " + l.getLatitude() + ", " + l.getLongitude() + (l.hasAccuracy() ? " : +- " + l.getAccuracy() + " meters" : ""));

            // Remove all locating from location manager, then return location
            this.locationManager.removeUpdates(this);

            this.callback.onLocationFound(l);
        }catch (Exception ex){

        }
    }

    /**
     * Reached from requestUpdates and from the platform when a provider this object listens on is
     * turned off.
     */
    @Override
    public void onProviderDisabled(String provider) {

        // In mode NETWORK_THEN_GPS a disabled network provider falls back to the GPS provider
        Log.d("locator", "Provider disabled : " + provider);
        // The network-to-GPS fallback runs at most once. A disabled GPS then takes the else
        // branch and reports unavailable, so the recursion ends.
        if (this.mode == LocationMode.NETWORK_THEN_GPS && provider.contentEquals(LocationManager.NETWORK_PROVIDER)) {

            // Try to get location from GPS provider
            Log.d("locator", "Requesst updates from GPS provider, network provider disabled.");
            this.requestUpdates(LocationManager.GPS_PROVIDER);

            // Otherwise return error
        } else {
            // In NETWORK or GPS mode, any disabled provider ends the search here.
            this.locationManager.removeUpdates(this);
            this.callback.onLocationUnavailable();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Logging only; a provider that comes back on does not restart locating.
        Log.d("locator", "Provider enabled : " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("locator", "Provided status changed : " + provider + " : status : " + status);
    }

    // Callback interface for locating
    public interface LocationCallback {
        /**
         * Receives either the network provider's last known fix or the first live update.
         */
        void onLocationFound(Location location);
        /**
         * Called after updates are removed, when the needed provider is off or lacks its required
         * connection.
         */
        void onLocationUnavailable();
    }
}
