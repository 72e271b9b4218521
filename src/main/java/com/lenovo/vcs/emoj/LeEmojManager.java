/*
 * Keeps a process-wide list of emoji sets (LeEmojModel); each set is parsed from an XML file under
 * the assets folder emoj/ or is given as a layout id or a ready view. parseEmojXmlAsset turns one
 * XML file into a model: entries whose id is a reserved key set the title, type, grid and item
 * sizes, and all other entries become the set's expressions. addEmojMode registers models by title
 * name, and updateEmoj then fills an LeEmojViewPager from the registered list. getEmoj and
 * replaceId2Name search the expressions of the registered sets.
 */
package com.lenovo.vcs.emoj;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.emoj.expression.Expression;
import com.lenovo.vcs.emoj.expression.SaxExpressionParser;
import com.lenovo.vcs.weaverhelper.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LeEmojManager {

	public static final String TAG = "LeEmojManager";
	/**
	 * Reserved expression ids in an emoji XML: entries with these ids configure the model instead
	 * of becoming emoji, and each one's name carries the value.
	 */
	public static final String EMOJ_TITLE = "title";
	public static final String EMOJ_TYPE = "type";
	public static final String EMOJ_NUM_COLUMS = "numColums";
	public static final String EMOJ_NUM_ROWS = "numRows";
	public static final String EMOJ_HEIGHT_ITEM = "itemHeight";
	public static final String EMOJ_WIDTH_ITEM = "itemWidth";
	/**
	 * Prefix joined to the file name when opening an XML file from assets.
	 */
	public static final String assetPath = "emoj/";

	/**
	 * Registered sets in insertion order, which is also the order updateEmoj adds them to the
	 * pager.
	 */
	public ArrayList<LeEmojModel> emojList = new ArrayList<LeEmojModel>();
	private static LeEmojManager mLem = null;
	public Context mContext;

	public LeEmojManager(Context context) {
		mContext = context;
	}

	/**
	 * Lazily created single instance; the context from the first call is kept and contexts passed
	 * later are ignored.
	 */
	public static synchronized LeEmojManager getInstance(Context context) {
		if (mLem == null) {
			mLem = new LeEmojManager(context);
		}

		return mLem;
	}

	public void addEmojMode(LeEmojModel model) {
		for (LeEmojModel mode : emojList) {
			// Sets are unique by title name and the first one registered wins; a model parsed
			// without a title entry has the name "", so only one such model can be added.
			if (mode.getEmojTitleName().equals(model.getEmojTitleName())) {
				// 存在这种类型
				Log.w(TAG, "already has the type");
				return;
			}
		}
		emojList.add(model);
	}

	// 更新EMOJ
	public void updateEmoj(LeEmojViewPager viewPage, int type) {
		if (viewPage != null) {
			// Clearing first keeps repeated calls from adding the same pages twice.
			viewPage.clearEmoj();

			for (int i = 0; i < emojList.size(); i++) {
				// A layout id takes precedence, then a ready view, then an expression grid; only
				// grids are filtered by type, and a type of -1 lets every grid through.
				if (emojList.get(i).getLayoutResId() != 0) {
					// A new view is inflated without a parent on every call.
					View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(emojList.get(i).getLayoutResId(), null);
					viewPage.addEmoj(v, emojList.get(i).getEmojTitle());
				} else if (emojList.get(i).getmView() != null) {
					viewPage.addEmoj(emojList.get(i).getmView(), emojList.get(i).getEmojTitle());
				} else {
					if (type == -1) {
						// 表情类型均不过滤
						viewPage.addEmoj(emojList.get(i));
					} else {
						// 只有指定类型的表情才被加入
						if (type == emojList.get(i).getType()) {
							viewPage.addEmoj(emojList.get(i));
						}
					}
				}
			}
		}
	}

	/**
	 * 返回 LeEmojModel
	 * 
	 * @param url
	 *            emoj/ 目录下的 XML 文件名
	 * @param ct
	 */
	public LeEmojModel parseEmojXmlAsset(String url, Context ct) {
		LeEmojModel model = new LeEmojModel();
		InputStream in = null;
		try {
			// For example "face.xml" gives the title name "face".
			String xmlName = url.replace(".xml", "");
			in = ct.getAssets().open(assetPath + url);
			SaxExpressionParser parser = new SaxExpressionParser();
			List<Expression> list = parser.parse(in);
			for (int i = 0; i < list.size(); i++) {
				if (EMOJ_TITLE.equals(list.get(i).getId())) {
					model.setEmojTitleName(xmlName);
					model.setEmojTitle(getDrawableRes(list.get(i).getName(), ct));
				} else if (EMOJ_TYPE.equals(list.get(i).getId())) {
					// A non-numeric value throws NumberFormatException, which the generic catch
					// handles, so the model is returned with only the entries read before the
					// failure.
					model.setType(Integer.valueOf(list.get(i).getName()));
				} else if (EMOJ_NUM_COLUMS.equals(list.get(i).getId())) {
					model.setHorizion_count(Integer.valueOf(list.get(i).getName()));
				} else if (EMOJ_NUM_ROWS.equals(list.get(i).getId())) {
					model.setVertical_count(Integer.valueOf(list.get(i).getName()));
				} else if (EMOJ_HEIGHT_ITEM.equals(list.get(i).getId())) {
					model.setItemHeight(Integer.valueOf(list.get(i).getName()));
				} else if (EMOJ_WIDTH_ITEM.equals(list.get(i).getId())) {
					model.setItemWidth(Integer.valueOf(list.get(i).getName()));
				} else {
					// Expressions keep their order from the XML file.
					model.getModeList().add(list.get(i));
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not parsing succeeded.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return model;
	}

	/**
	 * Returns the drawable of the first expression matching id in any set whose title name equals
	 * title, or null if none matches; title and id must not be null, since equals is called on
	 * them.
	 */
	public Drawable getEmoj(Context ct, String title, String id) {
		Drawable d = null;
		for (int i = 0; i < emojList.size(); i++) {
			if (title.equals(emojList.get(i).getEmojTitleName())) {
				// 获取到指定的XML，需要查询到指定的ID
				List<Expression> list = emojList.get(i).getModeList();
				for (int j = 0; j < list.size(); j++) {
					if (id.equals(list.get(j).getId())) {
						return getDrawableRes(list.get(j).getName(), ct);
					}
				}
			}
		}
		return d;
	}

	private Drawable getDrawableRes(String name, Context ct) {
		Drawable d = null;
		try {
			// Returns null when the name is not a drawable field or the lookup fails.
			int drawableId = Integer.parseInt(R.drawable.class.getField(name).get(null).toString());
			d = ct.getResources().getDrawable(drawableId);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return d;
	}
	
	/**
	 *  
	 * @param id 表情id
	 */
	public String replaceId2Name(String id){
		for (int i = 0; i < emojList.size(); i++) {
			LeEmojModel model = emojList.get(i);
			List<Expression> list = model.getModeList();
			for (int j = 0; j < list.size(); j++) {
				Expression emoj = list.get(j);
				if(emoj.getId().equals(id)){
					String s = id.replace(":/", "[ ");
					s += " ]";
					return s;
				}
			}
		}
		return id;
	}
}
