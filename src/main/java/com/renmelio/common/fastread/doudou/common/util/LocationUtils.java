/*
 * Takes the freshest last-known fix among the enabled providers, without asking for a new one. It
 * turns that fix into a "lat,long" string or, through the platform Geocoder, into a locality name.
 * With neither location permission, or with no fix, both give null.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.Manifest;

import java.util.List;
import java.util.Locale;

/**
 * The last known position, for ad requests: "lat,long" and the city name, null when unknown;
 * the getWrap forms give "" instead of null.
 */
public class LocationUtils {

    public static String getLatLong(Context context) {
        Location location = lastLocation(context);
        return location == null ? null : location.getLatitude() + "," + location.getLongitude();
    }

    public static String getCity(Context context) {
        Location location = lastLocation(context);
        if (location == null || !Geocoder.isPresent()) return null;
        try {
            // This is a blocking call, and any exception it throws leads to null.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only one address is requested, and a missing locality yields null rather than
            // another field.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getWrapLatLong(Context context) {
        String latLong = getLatLong(context);
        return latLong == null ? "" : latLong;
    }

    public static String getWrapCity(Context context) {
        String city = getCity(context);
        return city == null ? "" : city;
    }

    private static Location lastLocation(Context context) {
        // Either fine or coarse permission is enough; the method gives up only when both are
        // missing.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location best = null;
        // getProviders(true) lists only enabled providers, and the fix with the latest time wins,
        // for example a network fix newer than a GPS one.
        for (String provider : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }
}
