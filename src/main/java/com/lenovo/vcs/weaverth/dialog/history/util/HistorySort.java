/*
 * Groups history records into labelled time buckets relative to now: today, a weekday earlier this
 * week, one to four weeks back within this month, a month of this year, or a year and month. One
 * pass sets each kept record's bucket label and its shortened time text. Only the first record met
 * in each bucket also gets a group header, so the headers follow the list's current order. Records
 * of other types are collected during the pass and removed from the caller's list at the end.
 */
package com.lenovo.vcs.weaverth.dialog.history.util;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.RecordCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistorySort {
	
	
	/**
	 * Mutates the given list in place and returns nothing; the caller should order the list
	 * beforehand, since the header goes to whichever record of a bucket comes first.
	 */
	public static void sortHistoryList(Context ctx,List<RecordCloud> list){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Holds one key per bucket already given a header: a string resource id for the day and
		// week buckets, the month number for this year, and year*100+month for older records.
		ArrayList<Integer> used = new ArrayList<Integer>();
		// Removal waits until after the loop, because removing from the list inside the for-each
		// would throw ConcurrentModificationException.
		List<RecordCloud> recoverList = new ArrayList<RecordCloud>();
		for (RecordCloud rc : list) {
			int type = rc.getType();
			// only these history types are grouped; the rest are removed afterwards
			if(type != 0 && 
					type != 2 &&
					type != 3 &&
					type != 4 &&
					type != 5 &&
					type != 7 &&
					type != 8 &&
					type != 100){
				recoverList.add(rc);
				continue;
			}
			
			Date curday = new Date(rc.getCreateAt());
			Date today = new Date();
			if(CommonUtil.isSameDay(curday, today)){
				if(used.indexOf(R.string.today) == -1){
					used.add(R.string.today);
					rc.setGroup(ctx.getString(R.string.today));
				}
				// The pattern's date part "yyyy-MM-dd" is 10 characters, so substring(10) keeps
				// the space plus "HH:mm", e.g. " 09:30".
				rc.setTimeText(sdf.format(curday).substring(10));
				rc.setBelong(ctx.getString(R.string.today));
				continue;
			}
			
			// Same-day records have already left the loop, so only earlier days of the current
			// week reach this check.
			if(CommonUtil.inSameWeek(curday, today)){
				int weekday = CommonUtil.getWeekDayResId(curday);
				if(used.indexOf(weekday) == -1){
					used.add(weekday);
					rc.setGroup(ctx.getString(weekday));
				}
				rc.setTimeText(sdf.format(curday).substring(10));
				rc.setBelong(ctx.getString(weekday));
				continue;
			}
			
			// Here offsetweek = todayweek - curweek; e.g. today in week 4 and the record in week 2
			// gives 2, so twoweekbefore. An offset other than 1 to 4 sets neither a group nor a
			// belong label.
			if(CommonUtil.inSameMonth(curday, today)){
				int curweek = CommonUtil.getWeekInMonth(curday);
				int todayweek = CommonUtil.getWeekInMonth(today);
				int offsetweek = todayweek - curweek;
				if(offsetweek == 1){
					if(used.indexOf(R.string.lastweek)== -1){
						used.add(R.string.lastweek);
						rc.setGroup(ctx.getString(R.string.lastweek));
					}
					rc.setBelong(ctx.getString(R.string.lastweek));
				}
				if(offsetweek == 2){
					if(used.indexOf(R.string.twoweekbefore)== -1){
						used.add(R.string.twoweekbefore);
						rc.setGroup(ctx.getString(R.string.twoweekbefore));
					}
					rc.setBelong(ctx.getString(R.string.twoweekbefore));
				}
				if(offsetweek == 3 || offsetweek == 4){
					if(used.indexOf(R.string.threeweekbefore)== -1){
						used.add(R.string.threeweekbefore);
						rc.setGroup(ctx.getString(R.string.threeweekbefore));
					}
					rc.setBelong(ctx.getString(R.string.threeweekbefore));
					
				}
				// substring(5) drops "yyyy-", leaving "MM-dd HH:mm".
				rc.setTimeText(sdf.format(curday).substring(5));
				continue;
			}
			
			int curYear = CommonUtil.getYear(curday);
			int todayYear = CommonUtil.getYear(today);
			if(curYear == todayYear){
				// The value plus one is both shown in the label, e.g. 3 followed by the month
				// string, and used as this bucket's key.
				int curMonth = CommonUtil.getMonth(curday)+1;
				String text = curMonth+ctx.getString(R.string.month);
				if(used.indexOf(curMonth) == -1){
					rc.setGroup(text);
					used.add(curMonth);
				}
				rc.setTimeText(sdf.format(curday).substring(5));
				rc.setBelong(text);
				continue;
			}
			
			int curMonth = CommonUtil.getMonth(curday)+1;
			String text = curYear+ctx.getString(R.string.year)+curMonth+ctx.getString(R.string.month);
			// Multiplying the year by 100 keeps year and month apart, e.g. month 7 of year Y gives
			// Y*100+7, so the same month in different years gets separate headers.
			if(used.indexOf(curYear * 100+curMonth) == -1){
				rc.setGroup(text);
				used.add(curYear * 100+curMonth);
			}
			// Records from other years keep the full "yyyy-MM-dd HH:mm" text.
			rc.setTimeText(sdf.format(curday));
			rc.setBelong(text);
			
		}
		
		// List.remove(Object) removes the first element equal to each collected record.
		for (RecordCloud recordCloud : recoverList) {
			list.remove(recordCloud);
		}
		
	}

}
