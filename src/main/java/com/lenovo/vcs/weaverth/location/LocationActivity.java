package com.lenovo.vcs.weaverth.location;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.ui.location.LocationData;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A place. Under the Chat.location actions it is chosen: the device's fix from the AMap location
 * service, sent back as "content", zoom_0_latitude_0_longitude_0_address with the address
 * URL-encoded, on the button labelled with the "SendBtnText" extra. Under Chat.preview.location it
 * is shown from the zoom, latitude, longitude and address extras.
 */
public class LocationActivity extends YouyueAbstratActivity implements AMapLocationListener {

    private final LocationData location = new LocationData();

    private TextView addressView;

    private Button sendButton;

    private LocationManagerProxy locationProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        addressView = (TextView) findViewById(R.id.tv_location_address);
        sendButton = (Button) findViewById(R.id.send);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if ("com.lenovo.vctl.weaver.action.Chat.preview.location".equals(intent.getAction())) {
            sendButton.setVisibility(View.GONE);
            location.zoom = intent.getFloatExtra("zoom", 0);
            location.latitude = intent.getDoubleExtra("latitude", 0);
            location.longtitude = intent.getDoubleExtra("longitude", 0);
            location.address = intent.getStringExtra("address");
            addressView.setText(location.address);
            return;
        }
        if (intent.getStringExtra("SendBtnText") != null) {
            sendButton.setText(intent.getStringExtra("SendBtnText"));
        }
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("content", location.zoom + "_0_"
                            + location.latitude + "_0_" + location.longtitude + "_0_"
                            + URLEncoder.encode(location.address, "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        locationProxy = LocationManagerProxy.getInstance(this);
        locationProxy.requestLocationData("lbs", -1, 15, this);
    }

    @Override
    protected void onDestroy() {
        if (locationProxy != null) {
            locationProxy.removeUpdates(this);
            locationProxy.destroy();
            locationProxy = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation fix) {
        if (fix == null || fix.getAMapException().getErrorCode() != 0) {
            addressView.setText(R.string.location_no_fix);
            return;
        }
        location.zoom = 15;
        location.latitude = fix.getLatitude();
        location.longtitude = fix.getLongitude();
        location.address = fix.getProvince() + fix.getCity();
        addressView.setText(location.address);
        sendButton.setEnabled(true);
    }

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
}
