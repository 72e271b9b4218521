/*
 * Lets the user pick one of the default photos shown in a grid and returns the choice to the
 * caller. The screen width is measured before the layout is set and passed to DefaultPhotoAdapter.
 * A tap returns the adapter's source URL for that position under "source_url" with RESULT_OK and
 * closes the screen.
 */
package com.lenovo.vcs.weaverth.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class ChooseDefaultPhotoImageActivity extends YouyueAbstratActivity {

    private int screenWidth;
    DefaultPhotoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        notitle = true;
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthPixels is the display's current width in pixels, the only size the adapter
        // receives.
        screenWidth = dm.widthPixels;
        setContentView(R.layout.choose_default_photo_image);

        GridView gridView = (GridView)findViewById(R.id.gridview);
        adapter = new DefaultPhotoAdapter(this, screenWidth);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Despite its name, resId holds the source URL string for the tapped position.
                String resId = adapter.getSourceUrl(position);
                Intent back = new Intent();
                back.putExtra("source_url", resId);
                
                ChooseDefaultPhotoImageActivity.this.setResult(RESULT_OK, back);
                ChooseDefaultPhotoImageActivity.this.finish();
            }
        });
    }

}
