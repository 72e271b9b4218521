/*
 * Shows emoji groups in one horizontal pager. Each group is split into pages of columns times rows
 * items, each page a LeEmojGridView, and all pages are kept in pageViews in the order the groups
 * are added. pageStarts records each group's first page index; findGroupIndex and updateDots use
 * it to map a global page to its group and to its place within that group. A row of tabs, one per
 * group, jumps to a group's first page, and the page listener moves the tab highlight and redraws
 * the dots. Set the click listener before addGroup or loadType, because pages capture it when they
 * are built.
 */
package com.lenovo.vcs.emoj;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lenovo.vcs.emoj.expression.ExpressionItem;
import com.lenovo.vcs.weaverhelper.R;

import java.util.ArrayList;
import java.util.List;

public class LeEmojViewPager extends LinearLayout {

	ViewPager viewPager;
	private LinearLayout dotsLayout;
	private LinearLayout typeLayout;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private ArrayList<View> dotViews = new ArrayList<View>();
	private ArrayList<View> typeViews = new ArrayList<View>();
	/**
	 * One entry per added group, in ascending order: the global index of that group's first page.
	 */
	private ArrayList<Integer> pageStarts = new ArrayList<Integer>();	
	public ExpressionPagerAdapter adapter;
	/**
	 * Overwritten by each addGroup call with that group's columns times rows.
	 */
	private int pageSize = 8;
	/**
	 * The page whose tab is highlighted, used to clear that tab when another page is selected.
	 */
	private int selectedPage;
	private int pageCount;
	private Context context;
	private EmojiListener clickListener;
	
    public LeEmojViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.leemoj_viewpage_layout,this);
        this.setBackgroundColor(Color.argb(255, 255, 255, 255));
        viewPager =  (ViewPager)findViewById(R.id.vp_leemoj);
        dotsLayout = (LinearLayout)findViewById(R.id.ll_leemoj_dots);
        typeLayout = (LinearLayout)findViewById(R.id.ll_leemoj_type);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTypeHighlight(position);
				updateDots(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        // The adapter is given the pageViews list itself, which addGroup later grows before
        // calling notifyDataSetChanged.
        adapter = new ExpressionPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
    }
    
    /**
     * Adds a 32 dp wide tab that loads the group's title as an image name through the group's
     * loader, followed by a divider image. Tapping the tab moves the pager to position, the
     * group's first page. The tab row stays hidden until a second group is added.
     */
    private void addTypeTab(EmojGroup group,final int position){
			ImageView imageView = new ImageView(context);
            LayoutParams param = new LayoutParams((int)(getResources().getDisplayMetrics().density*32), LayoutParams.MATCH_PARENT);
            param.gravity = Gravity.CENTER;
            imageView.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
            EmojManager.getInstance().getImageLoader(group.getSource()).loadImage(group.getTitle(),imageView);
            typeLayout.addView(imageView,param);
            typeViews.add(imageView);
			ImageView cutLine = new ImageView(context);
            LayoutParams cutLineParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cutLine.setImageResource(R.drawable.emoj_bottom_cut);
            typeLayout.addView(cutLine,cutLineParam );
            imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
            if(null!=typeViews && typeViews.size()>1){
            	typeLayout.setVisibility(View.VISIBLE);
            }else{
            	typeLayout.setVisibility(View.GONE);
            }
    }
    
    /**
     * Finds the group that holds global page index and rebuilds one dot per page of that group,
     * enabling the dot at the page's offset. With pageStarts [0, 3], pageCount 5 and index 4, the
     * last entry gives start 3, 2 pages and offset 1, so two dots appear with the second enabled.
     * A one-page group hides the dots.
     */
    final void updateDots(int index){
    	int groupnum = 0;
        int groupindex = 0;
    	for(int i=0;i<pageStarts.size();i++){
    		if(index<pageStarts.get(i)){
    			groupindex = pageStarts.get(i-1);
    			groupnum = pageStarts.get(i)-groupindex;
    			groupindex = index-groupindex;
    			break;
    		}else if(i==pageStarts.size()-1){
    			groupindex = pageStarts.get(i);
    			groupnum = pageCount-groupindex;
    			groupindex = index-groupindex;
    			break;
    		}
    	}
    	if(groupnum>0){
	    	dotsLayout.removeAllViews();
	    	if(1==groupnum){
	    		dotsLayout.setVisibility(View.GONE);
	    	} else if(1<groupnum){
	    		dotsLayout.setVisibility(View.VISIBLE);
	    		for(int i=0;i<groupnum;i++){
	    			ImageView dot = new ImageView(context);
		            dot.setEnabled(false);
		            float density = getResources().getDisplayMetrics().density;
		            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            param.setMargins((int)(3*density), 0, (int)(3*density), 0);
		
		            dot.setBackgroundResource(R.drawable.dialog_emoj_dot);
		            dotsLayout.addView(dot,param);
		            dotViews.add(i,dot);
		            if(i==groupindex){
		            	dot.setEnabled(true);
		            }
	    		}
	    	}
    	}
    }
    
    /**
     * Positions outside 0 to pageCount - 1 are ignored. Otherwise the old page's tab becomes
     * transparent before the new tab is highlighted, so when both pages belong to the same group
     * that tab still ends up highlighted.
     */
    final void updateTypeHighlight(int position){
    	if(position>=0 && position<=pageCount-1){
	    	int pageGroupIndex = findGroupIndex(selectedPage);
	    	int newPageGroupIndex = findGroupIndex(position);
	    	View old = typeViews.get(pageGroupIndex);
	    	View current = typeViews.get(newPageGroupIndex);
	        old.setBackgroundColor(getResources().getColor(R.color.transparent));
	        current.setBackgroundResource(R.drawable.emoj_title_background);
	        selectedPage = position;
    	}
    }
    
    /**
     * Returns the group whose start is the last one not above position. With pageStarts [0, 3, 5],
     * position 4 stops the loop at start 5 with i = 2 and gives group 1, while position 6 reaches
     * the last entry and gives group 2.
     */
    private int findGroupIndex(int position){
    	int groupIndex = pageStarts.size()-1;
    	for(int i=0;i<pageStarts.size();i++){
    		if(position<pageStarts.get(i)){
    			groupIndex = i-1>0?i-1:0;
    			break;
    		}else if(i==pageStarts.size()-1){
    			groupIndex = pageStarts.size()-1;
    		}
    	}
    	return groupIndex;
    }
    
    /**
     * Adds each group that getGroupsByType returns, in that list's order; a type of -1 adds them
     * all.
     */
    public void loadType(int type){
    	List<EmojGroup> groups = EmojManager.getInstance().getGroupsByType(type);
	    	for(int i=0;i<groups.size();i++){
	    		addGroup(groups.get(i));
	    	}
    }
    
    public void addGroup(EmojGroup group){
    	 // A group with zero columns or rows makes this zero, and the modulo below then throws
    	 // ArithmeticException.
    	 pageSize = group.getNumColumns()*group.getNumRows();
    	 ArrayList<ExpressionItem> expressions = group.getExpressions();
         int expressionSize = expressions.size();
         int pages ;
         // Rounds up the page count: 21 items at 8 per page give 21 / 8 + 1 = 3 pages.
         if (expressionSize % pageSize == 0) {
        	 pages = expressionSize / pageSize;
           } else {
        	 pages = expressionSize / pageSize + 1;
        }
         // Recorded before any page is added, so the group's first page index equals the page
         // count so far.
         pageStarts.add(pageCount);
         for (int i = 0; i < pages; i++) {
 			LeEmojGridView subView = new LeEmojGridView(context);
 			// Each page gets a full pageSize or the remainder, e.g. the third page of 21 items at
 			// 8 per page gets 21 - 16 = 5.
 			subView.setData(expressions, i*pageSize, expressionSize-pageSize*i>pageSize?pageSize:expressionSize-pageSize*i, group, clickListener);
 			subView.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			pageViews.add(subView);
        }
        pageCount = pageViews.size();
        adapter.notifyDataSetChanged();
         // pageCount - pages is this group's first page, the same value recorded in pageStarts
         // above.
         addTypeTab(group,pageCount-pages);
         // Every addGroup returns the pager to page 0 and refreshes the highlight and dots for it.
         viewPager.setCurrentItem(0);
        updateTypeHighlight(0);
        updateDots(0);
    }

	public EmojiListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(EmojiListener clickListener) {
		this.clickListener = clickListener;
	}
}
