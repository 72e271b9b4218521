/*
 * Supplies the user's city, preferring the area stored on the current account. It falls back to
 * the last city reported by the AMap location service, then to a default string. The singleton
 * starts a location request with GPS disabled when it is first built. Each successful fix is
 * written to shared preferences and announced with a local broadcast. getCity never waits for a
 * fix; it only reads what is already stored.
 */
package com.lenovo.vcs.weaverth.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.area.AreaManager;

public class CityLocator implements AMapLocationListener {
    private Context context;
    private LocationManagerProxy locationManager;
    private static CityLocator instance;
    private static String cityPrefsName = "city_sp";
    private static String cityKey = "city_sp_key";
    private static String provinceKey = "province_sp_key";

    /**
     * Constructing the instance immediately registers it as the location listener, so the first
     * getInstance call starts location updates.
     */
    private CityLocator(Context context) {
        this.context = context;
        requestLocation();
    }

    public static synchronized CityLocator getInstance(Context context) {
        // Keeping the application context rather than the caller's ties the singleton to the
        // application's lifetime, not to an activity.
        if (instance == null)
            instance = new CityLocator(context.getApplicationContext());
        return instance;
    }

    private void saveLocation(String city, String province) {
        // An empty city skips the write entirely, so a fix without a city keeps the previous city
        // and province.
        if (context != null && !TextUtils.isEmpty(city)) {
            SharedPreferences sp = context.getSharedPreferences(cityPrefsName,
                                                                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(cityKey, city);
            editor.putString(provinceKey, province);
            // commit writes synchronously and returns only after the preferences are stored.
            editor.commit();
        }
    }

    private void requestLocation() {
		locationManager = LocationManagerProxy.getInstance(context);
        // Results arrive in onLocationChanged(AMapLocation) on this object.
        locationManager.setGpsEnable(false);

        locationManager.requestLocationData("lbs", -1, 15, this);
    }

    private String getAccountCity() {
        AccountServiceImpl service = new AccountServiceImpl(context);
        AccountDetailInfo account = service.getCurrentAccount();

        AccountServiceCacheImpl cacheService = new AccountServiceCacheImpl(
                context);
        // When there is no current account, the cache is queried with an empty token. A null
        // detailInfo yields an empty city.
        AccountDetailInfo detailInfo = cacheService
                .getAccountDetailInfo(account == null ? "" : account.getToken()).value;
        if (detailInfo == null) {
            return "";
        }
        // AreaManager turns the area code into a Chinese place name, which is what getCity tests
        // and returns.
        String areaCode = detailInfo.getAreaCode();

        Log.d("dj",
                "getAccountCity: "
                        + AreaManager.readArea(areaCode, AreaManager.LANGUAGE.ZH));
		return AreaManager.readArea(areaCode, AreaManager.LANGUAGE.ZH);
    }

    private String getSavedCity() {
        String city = "";

        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(cityPrefsName,
                                                                Context.MODE_PRIVATE);
            // Defaults to an empty string until a fix has been saved.
            city = sp.getString(cityKey, "");
        }

        Log.d("dj", "getCitySP: " + city);

        return city;
    }

    private String getSavedProvince() {
        String province = "";

        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(cityPrefsName,
                                                                Context.MODE_PRIVATE);
            province = sp.getString(provinceKey, "");
        }

        Log.d("dj", "getProvinceSP: " + province);

        return province;
    }

    public String getCity() {
        // For example, an empty account city with no saved fix returns location_default, while an
        // account city matching neither marker string is returned as is, even when a fix has been
        // saved.
        String city = getAccountCity();
        String cacheCity = getSavedCity();

        // an empty, "other" or "abroad" account city falls back to the cached city, then to the default one
        if (TextUtils.isEmpty(city)
                || city.indexOf(context.getString(R.string.location_other)) != -1
                || city.indexOf(context.getString(R.string.location_abroad)) != -1) {
            if (!TextUtils.isEmpty(cacheCity)) {
                city = cacheCity;
            } else {
                city = context.getString(R.string.location_default);
            }
        }

        return city;
    }

    /**
     * Returns only the last saved fix, ignoring the account, and is empty until the first
     * successful fix.
     */
    public String getCachedCity() {
        return getSavedCity();
    }

    public String getCachedProvince() {
        return getSavedProvince();
    }

    /**
     * The plain Location callbacks are left empty; fixes are handled only in the AMap overload
     * below.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            Log.d("dj", "city is: " + amapLocation.getCity());
            Log.d("dj", "province is: " + amapLocation.getProvince());
            Log.d("dj", "toString is: " + amapLocation.toString());
            saveLocation(amapLocation.getCity(), amapLocation.getProvince());
            Intent intent = new Intent("com.lenovo.vcs.weaverth.location.change");
            // Sent through LocalBroadcastManager, so only receivers registered in this app's
            // process hear the change.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (amapLocation != null) {
            Log.d("dj",
                    "city error: " + amapLocation.getAMapException().getErrorCode());
        } else {
            Log.d("dj", "city is null ");
        }
    }
}
