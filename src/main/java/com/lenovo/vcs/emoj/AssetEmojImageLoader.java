package com.lenovo.vcs.emoj;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

/**
 * Resolves emoji names (the name of an entry in assets/emoj/*.xml) to the app's R.drawable images.
 */
public class AssetEmojImageLoader implements EmojImageLoader {

    /** The R.drawable id of that name, 0 if there is none. */
    private static int drawableId(String name) {
        try {
            // The name must match a field of R.drawable exactly; any failure to read it gives 0.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Drawable getDrawable(String name) {
        int id = drawableId(name);
        if (id == 0) {
            return null;
        }
        Resources resources = YouyueApplication.getInstance().getResources();
        return resources.getDrawable(id);
    }

    @Override
    public void loadImage(String name, ImageView view) {
        int id = drawableId(name);
        if (id != 0) {
            view.setImageResource(id);
        } else {
            // Cleared so a reused view shows no emoji from earlier.
            view.setImageDrawable(null);
        }
    }
}
