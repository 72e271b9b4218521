/*
 * Parses JSON push messages and, for notice type 202, logs this install out when the push names
 * its instance id, then tells the user when and on which device type the account was used.
 * handlePushMessage fills the fields noticeType, count, instanceId, deviceType and createAt from
 * the message and dispatches on noticeType. processForceLogout reads those same fields, so it acts
 * only after a parse has set them. The fields are never cleared, so a key missing from a later
 * message keeps its value from an earlier one.
 */
package com.lenovo.vcs.weaverth.profile.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.ISettingsService;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.phone.mediacontrol.NotificationAlerter;
import com.lenovo.vcs.weaverth.profile.tools.ProfileUtils;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.util.DeviceType;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class ProfilePushManager {
	
	private Context context;
	private ISettingsService settingsService;
	private String noticeType;
	private int count;
	private String instanceId;
	private String deviceType;
	private String createAt;
		
	public ProfilePushManager(Context context) {
		this.context = context;
		try{
			settingsService= new SettingsServiceImpl(this.context);
		}catch(Exception e){
			Logger.info("ProfilePushManger", "init jackson parsing engine fail",e);
		}
	}
	
	public void processForceLogout(){
		try{
			Logger.info("ProfilePushManger", "process force logout");
			// Only notice type 202 is acted on; any other type, or a null one, does nothing.
			if(noticeType != null && noticeType.equals("202")){
				String currInstanceId = CommonUtil.getInstanceId(context);
				DeviceType type = ArgumentChecker.toDeviceType(deviceType);
				// createAt is read as epoch milliseconds. When it is missing or not a number (for
				// example "abc"), the time of handling is shown instead.
				long createCount = System.currentTimeMillis();
				try{
					createCount = Long.parseLong(createAt);
				}catch(Exception e){
					Logger.debug("ProfilePushManger", "parsing createAt error",e);
				}
				Logger.info("ProfilePushManger", "push instanceId:" + instanceId+", currInstanceId:"+ currInstanceId);
				if(instanceId != null){
					// Logout happens only when the pushed instance id equals this install's id; a
					// null pushed id or a mismatch leaves the session alone.
					boolean isForceLogout = instanceId.equals(currInstanceId);
					Logger.info("ProfilePushManger", "force logout:" + isForceLogout);
					if(isForceLogout){
						CommonUtil.processLogout(context, false);
						// The text is resource msg1, the date as yyyy.MM.dd kk:mm (kk runs 1 to
						// 24), msg2, the device type name and then msg3.
						String sMsg1 = new StringBuffer().append(context.getResources().getString(R.string.multaccount_dialog_msg1))
								.append(DateFormat.format("yyyy.MM.dd kk:mm", createCount).toString())
								.append(context.getResources().getString(R.string.multaccount_dialog_msg2))
								.append(ProfileUtils.getDeviceTypeName(type, context))
								.append(context.getResources().getString(R.string.multaccount_dialog_msg3)).toString();
						
						String sMsg2 = context.getResources().getString(R.string.multaccount_dialog_msg4);
						boolean isAppInbackground = ProfileUtils.isAppInBackground(context);
						// In the foreground the dialog activity starts in a fresh task and an
						// alert plays. NEW_TASK is needed because this context need not be an
						// Activity, and CLEAR_TASK drops the screens already in that task.
						if(!isAppInbackground){
							Intent intent = new Intent(context, MultAccountDialogActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

							Bundle b = new Bundle();
							b.putString("MSG1", sMsg1);
							b.putString("MSG2", sMsg2);

							intent.putExtras(b);
							context.startActivity(intent);
							NotificationAlerter.startAlert(context);
						}else{
							// In the background the dialog is shown through ProfileUtils, and the
							// app's activities are finished here directly.
							ProfileUtils.showMultAccountDialog(context, sMsg1, sMsg1, sMsg2);
							
							final ActivityStack activityStack = ActivityStack.getInstance();

							ArrayList<Activity> activities = activityStack.getActivities("com.lenovo.vcs.weaverth.integration.MainActivity");
							if(activities != null && !activities.isEmpty()){
								Activity activity = activities.get(0);
								activity.finish();
							}

							activityStack.finishAll();
						}
						
					}
				}
			}
		}catch(Exception e){
			Logger.info("ProfilePushManger", "process force logout error.",e);
		}
	}
	
	public void handlePushMessage(String source,String message){
		try {
			Logger.info("ProfilePushManger", "Receive PUSH message from "+source+"////"+message);
			if(source != null && message != null){
				JsonReader reader = null;
				try{
					reader = new JsonReader(new StringReader(message));
					reader.beginObject();
					// Keys match case-insensitively. A key that is unknown or whose value is JSON
					// null falls through to skipValue, which consumes the value so the next
					// nextName stays aligned.
					while(reader.hasNext()){
						String readName = reader.nextName();
						if(readName != null){
							if(readName.equalsIgnoreCase("noticeType") && reader.peek() != JsonToken.NULL){
								// nextString also accepts a JSON number, so both 202 and "202"
								// give the string "202".
								String value = reader.nextString();
								noticeType = value;
								continue;
							}
							if(readName.equalsIgnoreCase("extraInfo") && reader.peek() != JsonToken.NULL){
								reader.beginObject();
								while(reader.hasNext()){
									String readInnerName = reader.nextName();
									if(readInnerName != null){
										if(readInnerName.equalsIgnoreCase("count") && reader.peek() != JsonToken.NULL){
											// A count that is not an integer makes nextInt throw,
											// which aborts the whole parse.
											count = reader.nextInt();
											continue;
										}
										if(readInnerName.equalsIgnoreCase("instanceId") && reader.peek() != JsonToken.NULL){
											instanceId = reader.nextString();
											continue;
										}
										if(readInnerName.equalsIgnoreCase("deviceType") && reader.peek() != JsonToken.NULL){
											deviceType = reader.nextString();
											continue;
										}
										// Unknown inner keys are skipped the same way as at the
										// top level.
										reader.skipValue();
									}
								}
								reader.endObject();
								continue;
							}
							if(readName.equalsIgnoreCase("createAt") && reader.peek() != JsonToken.NULL){
								createAt = reader.nextString();
								continue;
							}
							reader.skipValue();
						}
					}
					reader.endObject();
				}catch(Exception e){
					e.printStackTrace();
					// A malformed message returns here without dispatch, but any fields read
					// before the error stay set.
					return;
				}finally{
					try{
						if(reader != null){
							reader.close();
						}
					}catch(IOException e){
						e.printStackTrace();
					}
				}
				// Putting the constant first means a null noticeType compares false instead of
				// throwing.
				if("202".equals(noticeType)){
					processForceLogout();
				}else if("1200".equals(noticeType)){
					
				}else if("1201".equals(noticeType)){
					
				}
			}else{
				Logger.warn("ProfilePushManger", "source == null or message == null");
			}
		} catch (Exception ex) {
			Logger.debug("ProfilePushManger", "err",ex);
		}
	}

}
