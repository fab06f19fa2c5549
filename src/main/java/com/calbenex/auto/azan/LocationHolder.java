/*
 * Holds the user's location in a static field. initDefaultLocation sets it to 0,0 only when
 * nothing is stored yet. updateLocation replaces it with a new Location that copies only latitude
 * and longitude.
 */
package com.calbenex.auto.azan;

import android.content.Context;
import android.location.Location;

public class LocationHolder {

    public static Location userLocation;
    public static Context appContext;

    public static void initDefaultLocation() {
        try{
            if(userLocation == null){
                userLocation = new Location("userLocation");
                userLocation.setLatitude(0);
                userLocation.setLongitude(0);
            }
        }catch (Exception e){

        }
    }

    /**
     * A null argument throws after userLocation has already been replaced, so a fresh Location at
     * 0,0 is left in place.
     */
    public static void updateLocation(Location location) {
        try{
            userLocation = new Location("userLocation");
            userLocation.setLatitude(location.getLatitude());
            userLocation.setLongitude(location.getLongitude());
        }catch (Exception e){
        }
    }
}
