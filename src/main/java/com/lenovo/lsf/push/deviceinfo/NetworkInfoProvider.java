/*
 * Reports cell and network details behind one lazily created ComponentProvider instance.
 * getServiceInfo fills a CellInfo from a CDMA or GSM cell location, chosen by the phone type of
 * the default slot. It catches every exception and returns whatever it had filled. getStatusInfo
 * fills a NetworkState with the network type, the first non-loopback IP address, an access point,
 * the default slot's SIM operator and a subscriber id.
 */
package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lenovo.lsf.common.CellLocationUtil;
import com.lenovo.lsf.common.PhoneStateManager;
import com.lenovo.lsf.push.statistics.data.CellInfo;
import com.lenovo.lsf.push.statistics.data.NetworkState;
import com.lenovo.lsf.push.registry.PushUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkInfoProvider implements ComponentProvider {
	private static ComponentProvider cProvider = null;

	private NetworkInfoProvider() {
	}

	public static ComponentProvider getInstance() {
		if (cProvider == null)
			cProvider = new NetworkInfoProvider();
		return cProvider;
	}

	public CdmaCellLocation getCdmaCellLocation(Context context,
			int slot) {
		new CellLocationUtil(context);
		return CellLocationUtil.getCdmaCellLocation(context, slot);
	}

	@Override
	public CellInfo getServiceInfo(Context context) {
		CellInfo cellInfo = new CellInfo();

		PhoneStateManager mgr = PhoneStateManager.getInstance(context);
		int slotId = mgr.getDefaultSlot();
		GsmCellLocation gsmLocation;

		try {
			// phone type 1 is GSM, 2 is CDMA
			int i = mgr.getPhoneType(slotId);

			if (i == 2) {
				CdmaCellLocation cdmaLocation = getCdmaCellLocation(context, slotId);
				if (cdmaLocation != null) {
					// CDMA fills all five fields, base-station coordinates included, as decimal
					// strings built from the raw int values.
					cellInfo.setCellId("" + cdmaLocation.getBaseStationId());
					cellInfo.setNetworkId("" + cdmaLocation.getNetworkId());
					cellInfo.setSystemId("" + cdmaLocation.getSystemId());
					cellInfo.setLatitude(""
									+ cdmaLocation.getBaseStationLatitude());
					cellInfo.setLongitude(""
									+ cdmaLocation.getBaseStationLongitude());
				}
			} else if (i == 1) {
				// GSM fills only the cell id, getLac as network id, and the operator, so latitude
				// and longitude stay unset. Any other phone type leaves the CellInfo empty.
				gsmLocation = getGsmCellLocation(context, slotId);

				if (gsmLocation != null) {
					cellInfo.setCellId("" + gsmLocation.getCid());
					cellInfo.setNetworkId("" + gsmLocation.getLac());
					cellInfo.setSystemId(mgr.getNetworkOperator(slotId));
				}
			}
		} catch (Exception e) {
		}

		return cellInfo;
	}

	public GsmCellLocation getGsmCellLocation(Context context,
			int slot) {
		new CellLocationUtil(context);
		return CellLocationUtil.getGsmCellLocation(context, slot);
	}

	public String getImei(Context context) {
		// Returns PushUtil's network type string, which getStatusInfo compares with "wifi".
		return PushUtil.getNetworkType(context);
	}

	public String getIpAddress(Context context) {
		// Returns "" when no interface has a non-loopback address or when enumeration fails. The
		// result depends on interface order and can be IPv6 or link-local.
		String str = "";
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			if (interfaces != null) {
				while (interfaces.hasMoreElements()) {
					Enumeration<InetAddress> addresses = interfaces
							.nextElement().getInetAddresses();
					while (addresses.hasMoreElements()) {
						InetAddress address = addresses.nextElement();
						// the first address that is not a loopback one is taken
						if (!address.isLoopbackAddress())
							return address.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
		}

		return str;
	}

	public String getSimOperator(Context context, int slot) {
		return PhoneStateManager.getInstance(context).getSimOperator(slot);
	}

	public String getApnExtraInfo(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService("connectivity")).getActiveNetworkInfo();
		String str = "";

		// getExtraInfo can be null, and it is returned as is.
		if (networkInfo != null)
			str = networkInfo.getExtraInfo();
		return str;
	}

	public String getWifiSsid(Context context) {
		WifiInfo wifiInfo = ((WifiManager) context
				.getSystemService("wifi")).getConnectionInfo();
		String str = null;

		// The result stays null when there is no connection info.
		if (wifiInfo != null)
			str = wifiInfo.getSSID();
		return str;
	}

	@Override
	public NetworkState getStatusInfo(Context context) {
		NetworkState networkState = new NetworkState();

		networkState.setNetworkType(getImei(context));
		networkState.setIpAddress(getIpAddress(context));
		String str;
		// This is an exact, case-sensitive match; any other type uses the APN extra info.
		if ("wifi".equals(networkState.getNetworkType()))
			str = getWifiSsid(context);
		else
			str = getApnExtraInfo(context);
		networkState.setAccessPoint(str);

		PhoneStateManager mgr = PhoneStateManager.getInstance(context);

		networkState.setSimOperator(getSimOperator(context, mgr.getDefaultSlot()));

		// Slot 0 is tried first regardless of the default slot, and slot 1 only when slot 0 gives
		// null or empty. The result may still be null or empty.
		str = mgr.getSubscriberId(0);

		if ((str == null) || (str.length() == 0))
			str = mgr.getSubscriberId(1);
		networkState.setSubscriberId(str);
		return networkState;

	}

}
