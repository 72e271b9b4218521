package com.lenovo.vcs.emoj.expression;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A grid of the expressions listed in the assets XML, excluding those in SPECIALIDS and those
 * whose name is no drawable.
 */
public class LeFaceGvAdapter extends BaseAdapter {
    private Context mContext;
    private int[] picRIds = new int[0];
    private String[] picids = new String[0];
    private SaxExpressionParser parser;
    private List<Expression> expressions;

    public LeFaceGvAdapter(Context context) {
        mContext = context;
        setPicIds();
    }

    private void setPicIds() {

        try {
            InputStream is = mContext.getAssets().open(ExpressionUtil.ExpressionXML);
            parser = new SaxExpressionParser();

            expressions = this.parser.parse(is);
            for (int i = 0; i < expressions.size(); i++) {
                // An expression whose name is no drawable has no picture, so it gets no cell.
                if (ExpressionUtil.getResourceId(expressions.get(i).getName()) == 0) {
                    expressions.remove(i);
                    i--;
                    continue;
                }
                for (String id : ExpressionUtil.SPECIALIDS) {
                    if (id.equals(expressions.get(i).getId())) {
                        // Removing an item shifts the next one into slot i, so slot i is checked
                        // again.
                        expressions.remove(i);
                        i--;
                        break;
                    }
                }
            }

            picRIds = new int[expressions.size()];
            picids = new String[expressions.size()];
            for (int i = 0; i < expressions.size(); i++) {
                // The drawable is resolved from the expression name, which the loop above has
                // checked.
                Field field = R.drawable.class.getField(expressions.get(i).getName());
                picRIds[i] = Integer.parseInt(field.get(null).toString());
                picids[i] = expressions.get(i).getId();
            }
        } catch (Exception e) {
            // If parsing fails, the arrays stay empty and the grid has no cells.
            Log.w("PicGridViewAdapter", e.getMessage());
        }
    }

    public String getPicId(int pos) {
        return picids[pos];
    }

    @Override
    public int getCount() {
        // Position i here matches picids[i], so getPicId(position) returns the id of the tapped
        // cell.
        return picRIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            iv = new ImageView(mContext);
        } else {
            iv = (ImageView)convertView;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;

        // These minimums are raw pixels; the density read above is not used.
        iv.setMinimumHeight(60);
        iv.setMinimumWidth(60);
        iv.setImageResource(picRIds[position]);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.drawable.emoj_background);
        return iv;
    }
}
