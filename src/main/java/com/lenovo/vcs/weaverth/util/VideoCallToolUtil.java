/*
 * Sorts the active connection into a code: -1 for none or unknown, 0 for GPRS, EDGE, CDMA or
 * 1xRTT, 1 for the listed 3G types or LTE, and 2 for Wi-Fi or WiMAX. makeCall combines that code
 * with the SIP account's registration state. With no usable network or no registered account, it
 * shows an error dialog. On a code-0 network it only shows a notice and places no call. On code 1
 * it asks for confirmation before calling, and on Wi-Fi it calls at once.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;

public class VideoCallToolUtil {

	// when set, the network check is skipped and a mobile network is reported
	static boolean yanz = false;

	public static int checkNetworkType(Context context) {

		if(yanz) {
			return 1;
		}
		// Any exception thrown while querying connectivity is caught, and the method returns -1.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo theNetworkInfo = cm.getActiveNetworkInfo();
			// A network that is connecting, or connected but not available, yields -1.
			if (theNetworkInfo != null && theNetworkInfo.isAvailable()
					&& theNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				switch (theNetworkInfo.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					switch (theNetworkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						return -1;
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
						return 0;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						return 0;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						// Both arms give 1. If getExtraInfo returns null, the NullPointerException
						// is caught below and the method returns -1.
						return theNetworkInfo.getExtraInfo().startsWith("cm") ? 1
								: 1;
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						return 0;
					case TelephonyManager.NETWORK_TYPE_LTE:
						return 1;
					// Mobile subtypes not listed here give -1, so makeCall treats them like having
					// no network.
					default:
						return -1;
					}

				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_WIMAX:
					return 2;
				default:
					return -1;
				}
			} else {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static void makeCall(final Activity activity,final String to,final boolean isAudioOnly) {
		// When yanz is set this is always 1, so the call goes through the confirmation dialog.
		final int netType = VideoCallToolUtil.checkNetworkType(activity);  
		Log.w("TAG", "checkNetworkType   " + netType);
		// callEnable defaults to 1. If reading the account state throws, the registration check
		// therefore does not block the call.
		int callEnable = 1;
		try
		{
			if (SipServiceForPhone.getInstance().getCurrentAccountInfo().getAccountState() != VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED)
				callEnable = 0;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// Either no usable network or an unregistered account leads to a single-button error
		// dialog, and no call is placed.
		if (netType == -1 || callEnable == 0) {//check net type
			final SelectDialog dialog = new SelectDialog(activity);       
			dialog.showOneButton(activity.getString(R.string.weaver_app_name), activity.getString(R.string.videocall_is_not_net),activity.getString(R.string.yes),new DialogButtonListener() {
				@Override
				public void OnRightClicked() {
				}
				@Override
				public void OnLeftClicked() {
					dialog.dismiss();
				}
			});           
			dialog.show();
		} else {
			if (netType != 2 && netType != -1) {
				Log.w("TAG", "checkNetworkType   " + netType);
				final SelectDialog dialog = new SelectDialog(activity);
				// On slow mobile networks, a one-button notice is shown in an audio or video
				// wording, and no call follows.
				if (netType == 0) {
					if (isAudioOnly) {
						dialog.showOneButton(activity.getString(R.string.weaver_app_name),activity.getString(R.string.videocall_is_2g_net_audio), activity.getString(R.string.yes),
								new DialogButtonListener() {
									@Override
									public void OnRightClicked() {
									}
									@Override
									public void OnLeftClicked() {
										dialog.dismiss();
									}
								});
					} else {
						dialog.showOneButton(activity.getString(R.string.weaver_app_name),activity.getString(R.string.videocall_is_2g_net_vidio), activity.getString(R.string.yes),
								new DialogButtonListener() {

									@Override
									public void OnRightClicked() {
									}

									@Override
									public void OnLeftClicked() {
										dialog.dismiss();
									}

								});
					}
					dialog.show();
				} else {
					// On faster mobile networks, the left button cancels, and the right button
					// dismisses the dialog and places the call.
					dialog.showTwoButtons(activity.getString(R.string.weaver_app_name),activity.getString(R.string.videocall_isnot_wifi_dilog), activity.getString(R.string.videocall_cancel), activity.getString(R.string.videocall_goon_text),
							new DialogButtonListener() {
								@Override
								public void OnLeftClicked() {
									dialog.dismiss();
								}
								@Override
								public void OnRightClicked() {
									dialog.dismiss();
									SipServiceForPhone.getInstance().makeCall(to, isAudioOnly);
								}
							});
					dialog.show();
				}

			} else {
				// Reached only for Wi-Fi or WiMAX (code 2), so the call is placed without asking.
				SipServiceForPhone.getInstance().makeCall(to, isAudioOnly);//make call

			}
		}
	}

}
