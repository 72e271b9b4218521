/*
 * Turns a past millisecond timestamp into a relative label of now, minutes, hours, yesterday,
 * days, months or years, with words from string resources.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;

import java.text.DecimalFormat;
import java.util.Date;

public class TimeFormatUtil {
	public static String formatRelativeTime(Context ctx, long dataTime){
		String relativeTime="";
		if(dataTime<0){
			return relativeTime;
		}
		long fmtime=new Date().getTime()-dataTime;
		
		DecimalFormat df = new DecimalFormat("#");
		// Future times give a negative difference and land in this first case.
		if(fmtime<60*1000){
			relativeTime=ctx.getResources().getString(R.string.send_now);
		}else if(fmtime<60*60*1000){			
			// Under two minutes still counts as now: 90 seconds floors to 1, while 150 seconds
			// gives 2 plus the minutes suffix.
			if(Math.floor(fmtime*1.0/(60*1000))<=1){
				relativeTime=ctx.getResources().getString(R.string.send_now);
			}else{
				relativeTime=df.format(Math.floor(fmtime*1.0/(60*1000)))+ctx.getResources().getString(R.string.before_minute);
			}			
		}else if(fmtime<24*3600*1000){
			relativeTime=df.format(Math.floor(fmtime/(60*60*1000)))+ctx.getResources().getString(R.string.before_hour);
			
		}else if(fmtime<2*24*3600*1000){
			relativeTime=ctx.getResources().getString(R.string.send_yestoday);		
			
		}else if(fmtime<30L*24*3600*1000){
			relativeTime=df.format(Math.floor(fmtime/(24*60*60*1000)))+ctx.getResources().getString(R.string.before_day);
			
		}else if(fmtime<365L*24*3600*1000){
			// 30L keeps the divisor in long arithmetic, since 30 days in milliseconds exceeds the
			// int range; months are 30-day blocks, so 45 days reads as 1 month.
			double n=Math.floor(fmtime/(30L*24*60*60*1000));
			if(n<0){
				n=Math.abs(n);
			}
			relativeTime=df.format(n)+ctx.getResources().getString(R.string.before_month);
		}else{
			relativeTime=df.format(Math.floor(fmtime/(365L*24*60*60*1000)))+ctx.getResources().getString(R.string.before_year);
		}	
			
		return relativeTime;	
	}
}
