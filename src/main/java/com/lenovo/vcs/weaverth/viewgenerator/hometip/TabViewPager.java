/*
 * Shows a swipeable strip of home tips. Each page is an image, with a tip line and an action
 * button below it whose text and target follow the current page. Construction reads two flags from
 * the "firstLogin" preferences and builds four TipItems. In cyclic mode it pads that list with a
 * copy of the last item in front and of the first at the end, so swipes can wrap. populatePages
 * builds one image per list entry and dots for the real entries only, then hands them to
 * TipPagerAdapter. bindListeners keeps dots, tip text and wrap-around in step with the pager, and
 * page taps and button taps both index the padded list to run the item's action through
 * TipActionHandler.
 */
package com.lenovo.vcs.weaverth.viewgenerator.hometip;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class TabViewPager extends RelativeLayout {

	ViewPager viewPager;
	/**
	 * Padded in cyclic mode; the adapter gets this same list object, and pager positions index it
	 * directly.
	 */
	List<TipItem> items;
	/**
	 * Same length as items, but only indices 1 to length-2 are created; the first and last slots
	 * stay null, so every loop over dots skips them.
	 */
	private ImageView[] dots;  //小圆点
	private LinearLayout dotsLayout;//小圆点父容器
	/**
	 * One image per entry of items, padding included, built once by populatePages.
	 */
	private CropImageView[] pages;
	private TipPagerAdapter adapter;
	private TextView tipText;//引导文字 
	private Button actionButton;//操作按钮
	/**
	 * Read by setItems and by the scroll-state listener; the constructors run with it still true.
	 */
	boolean cyclic = true;
	
	private Context context;
	private View rootView;
	
	/**
	 * Each constructor stores the context and runs initialize, so tips are loaded and views
	 * inflated before construction returns.
	 */
	public TabViewPager(Context context) {
		super(context);
		this.context = context;
		this.initialize();
	}
	
	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initialize();
	}
	
	public TabViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initialize();
	}
	
	
	//==========================================================================================================================
	private void handleItemAction(TipItem item) {
		// Conditional items run actionTarget when checked and altActionTarget otherwise; plain
		// items run actionTarget, matching the text updateTip shows.
		if(item.isConditional()) {
			if(item.isChecked()) {
				TipActionHandler.getInstance().handle(context, item.getActionTarget());
			} else {
				TipActionHandler.getInstance().handle(context, item.getAltActionTarget());
			}
		} else {
			TipActionHandler.getInstance().handle(context, item.getActionTarget());
		}
		
	}
	
	/**
	 * In cyclic mode the given list itself gains two entries that reference its own last and first
	 * items, e.g. [A,B,C,D] becomes [D,A,B,C,D,A]; the list needs at least one item or get(0)
	 * throws.
	 */
	private void setItems(List<TipItem> items) {
		if(this.cyclic) {
			TipItem firstItem = items.get(0);
			TipItem lastItem = items.get(items.size()-1);
			this.items = items;
			this.items.add(firstItem);
			this.items.add(0, lastItem);
		} else {
			this.items = items;
		}
	}

	/**
	 * loadItems must run first, because inflateViews sizes the pages and dots from items.
	 */
	private void initialize() {
		this.loadItems();
		this.inflateViews();
	}
	
	private void loadItems() {
		// MODE_MULTI_PROCESS makes flags written by another process visible; both flags default to
		// false when absent.
		final SharedPreferences shared = this.context.getSharedPreferences("firstLogin",
				Context.MODE_MULTI_PROCESS);
		final boolean isBinded = shared.getBoolean("bindingtv", false);
		final boolean hasRelations = shared.getBoolean("hasrelation", false);
		
		TipItem item1 = TipItem.create(R.drawable.qyy_babyshow_bg, this.context.getString(R.string.qyy_home_top_tip_babyshow),
				this.context.getString(R.string.qyy_home_bottom_babyshow_btncontent), "JumpToBabyShow");
		// The key strings equal the preference names, so a caller can pass the same key to
		// setItemChecked when that flag changes.
		TipItem item2 = TipItem.create(R.drawable.qyy_share_add_bg, "hasrelation", hasRelations, this.context.getString(R.string.qyy_home_top_tip_share),
				this.context.getString(R.string.qyy_home_top_tip_add), this.context.getString(R.string.qyy_home_btn_nowshare),
				this.context.getString(R.string.qyy_home_btn_nowadd), "onClikBtnShare", "onclickBtnMyQy");
		TipItem item3 = TipItem.create(R.drawable.qyy_call_binding_bg, "bindingtv", isBinded, this.context.getString(R.string.qyy_home_top_tip_call),
				this.context.getString(R.string.qyy_home_top_tip_bindtv), this.context.getString(R.string.qyy_home_call),
				this.context.getString(R.string.qyy_home_bindtv), "onClickBtnCallImmdCall", "tabShareImmdBind");
		TipItem item4 = TipItem.create(R.drawable.qyy_remind_bg, this.context.getString(R.string.qyy_home_top_tip_remind),
				this.context.getString(R.string.qyy_home_bottom_remind_btncontent), "onClickBtnRemind");
		
		List<TipItem> list = new ArrayList<TipItem>();
		list.add(item1);
		list.add(item2);
		list.add(item3);
		list.add(item4);
		
		this.setItems(list);
	}

	private void inflateViews() {
		// With attachToRoot true, inflate returns this view, so rootView is this layout and the
		// lookups below find its children.
		this.rootView = LayoutInflater.from(this.context).inflate(R.layout.tab_viewpager, this, true);
		this.viewPager = (ViewPager) rootView.findViewById(R.id.tab_viewpager);
		this.dotsLayout = (LinearLayout) rootView.findViewById(R.id.layout_dots);
		this.tipText = (TextView) this.rootView.findViewById(R.id.tv_tip);
		this.actionButton = (Button) this.rootView.findViewById(R.id.btn_event);
		// 填充ViewPager的数据适配器
		this.populatePages();
		// 绑定页面切换事件
		this.bindListeners();
		// populatePages has already selected page 1, so this shows the first real item's text;
		// bindListeners must follow populatePages because it uses the adapter created there.
		this.updateTip(this.getCurrentItem());
	}
	
	private void bindListeners() {
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Dot indices equal page indices, so on the padding pages no dot is lit.
				setDotsBackground(index);
				updateTip(index);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// With four items the adapter has six pages and maxIndex is 5: settling on page 0
				// (the copy of D) jumps to page 4, the real D, and settling on page 5 (the copy of
				// A) jumps to page 1. The jumps are unanimated so the swap is not seen, and
				// waiting for SCROLL_STATE_IDLE keeps them from cutting into a swipe.
				if(cyclic) {
					if(state == ViewPager.SCROLL_STATE_IDLE) {
						int index = TabViewPager.this.viewPager.getCurrentItem();
						int count = TabViewPager.this.viewPager.getAdapter().getCount();
						int maxIndex = count - 1;
						if(index == 0) {
							TabViewPager.this.viewPager.setCurrentItem(maxIndex - 1, false);
						} else if(index > maxIndex - 1) {
							TabViewPager.this.viewPager.setCurrentItem(1, false);
						}
					}
				}
				
			}
		});
		
		this.actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The pager position indexes the padded list directly, so a padding page runs the
				// same item as its real copy.
				int index = TabViewPager.this.viewPager.getCurrentItem();
				TipItem item = items.get(index);
				handleItemAction(item);
			}
		});
		
		// The position here is the same padded index the pager uses.
		this.adapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				TipItem item = items.get(position);
				handleItemAction(item);
			}
		});
		
	}

	private int getCurrentItem() {
		return this.viewPager.getCurrentItem();
	}
	/**
	 * 设置小圆点的高亮显示
	 */
	final void setDotsBackground(int position) {
		// Lights the dot whose index equals position and clears the others; positions 0 and
		// length-1 have no dot to light.
		for (int i = 1; i < dots.length - 1; i++) {
			if (i == position) {
				dots[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
	
	/**
	 * 初始化ViewPager的数据适配器
	 */
	public void populatePages() {
		// Every entry, padding included, gets its own image, since the pager shows the copies as
		// full pages.
		this.pages = new CropImageView[items.size()];
		for (int i = 0; i < this.pages.length; i++) {
			// 初始化ImageView并保存对该对象的引用以便在适配器的instantiateItem方法中使用到
			CropImageView imageView = new CropImageView(this.context);
			imageView.setRatio(0.3f);
			this.pages[i] = imageView;
			imageView.setImageResource(items.get(i).getIconRes());
		}
		
		//小圆点
		this.dots = new ImageView[items.size()];
		// Starts at 1 and stops before the last slot so padding entries get no dot; dot 1 starts
		// lit to match setCurrentItem(1) below.
		for (int i = 1; i < dots.length - 1; i++) {
			ImageView imageView = new ImageView(this.context);
			imageView.setLayoutParams(new LayoutParams(10, 10));
			dots[i] = imageView;

			if(i == 1) {
				dots[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Ten pixels on each side space the dots apart.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			dotsLayout.addView(imageView, layoutParams);				
		}
		
		// 设置ViewPager的数据适配器
		this.adapter = new TipPagerAdapter(this.items, this.pages);
		this.viewPager.setAdapter(this.adapter);
		// Page 1 is the first real item in cyclic mode; with cyclic off it would be the second
		// item.
		this.viewPager.setCurrentItem(1);
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * 更新文字提示和按钮
	 **/
	public void updateTip(int index) {
		// A null or empty list leaves the text unchanged; otherwise index must be within the
		// padded list.
		if(this.items == null || this.items.isEmpty()) {
			return;
		}
		
		if(this.items.get(index).isConditional()) {
			if(this.items.get(index).isChecked()) {
				this.tipText.setText(this.items.get(index).getTipTitle());
				this.actionButton.setText(this.items.get(index).getButtonText());
			} else {
				this.tipText.setText(this.items.get(index).getAltTipTitle());
				this.actionButton.setText(this.items.get(index).getAltButtonText());
			}
		} else {
			this.tipText.setText(this.items.get(index).getTipTitle());
			this.actionButton.setText(this.items.get(index).getButtonText());
		}
		this.invalidate();
	}
	
	/**
	 * Only the first item with a matching key is changed. Items made without a key have a null
	 * key and never match.
	 */
	public void setItemChecked(String key, boolean checked) {
		// Padding entries are the same objects as the real ones, so changing one also changes its
		// copy; key must not be null, since equals is called on it.
		for(int i = 0; i < this.items.size(); i++) {
			TipItem item = this.items.get(i);
			if(key.equals(item.getKey())) {
				item.setChecked(checked);
				break;
			}
		}
		// Refreshes the text in case the current page shows the changed item.
		this.updateTip(this.getCurrentItem());
	}
	
	/**
	 * Setting this after construction leaves the already padded list as it is; it only affects
	 * later setItems calls and whether the idle wrap runs.
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}
	
	/**
	 * The new list is padded as in setItems; pages, dots and adapter are not rebuilt here.
	 */
	public void setData(List<TipItem> list) {
		this.setItems(list);
	}
	
	
}
