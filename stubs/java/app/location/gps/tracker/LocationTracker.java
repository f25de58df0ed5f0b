// Stand-in for LocationTracker: the device's location through LocationManager (GPS or network).
package app.location.gps.tracker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

@SuppressLint("MissingPermission")
public class LocationTracker implements LocationListener {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private Location latest;

    public LocationTracker(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        for (String provider : PROVIDERS) if (manager.isProviderEnabled(provider)) return true;
        return false;
    }

    /** The latest fix from updates, else the newest last known one; null if none. */
    private Location fix() {
        if (latest != null) return latest;
        Location best = null;
        for (String provider : PROVIDERS) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }

    public double getLatitude() {
        Location l = fix();
        return l == null ? 0 : l.getLatitude();
    }

    public double getLongitude() {
        Location l = fix();
        return l == null ? 0 : l.getLongitude();
    }

    public void startUpdates() {
        for (String provider : PROVIDERS) if (manager.isProviderEnabled(provider)) manager.requestLocationUpdates(provider, 5000, 10, this);
    }

    public void stopUpdates() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        latest = location;
    }

    public static void showSettingsDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Location is off")
                .setMessage("Turn on location in Settings to continue.")
                .setPositiveButton("Settings", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
