/*
 * Gathers the checks and messages the push registry relies on: whether push may run now, what kind
 * of network is up, which server URL to use, and how results reach client apps. isPushBlocked
 * chains four checks: the user switch in system settings, getNetworkType combined with the per-app
 * Wi-Fi-only setting, a CTA system property, and the data limit with isPushTimeReached. Success
 * and failure results are broadcasts aimed at one package, and sendIntentByVersion picks their
 * form from the receiver's version code. A daily poll count is kept in a prefs file together with
 * the date it was written.
 */
package com.lenovo.lsf.push.registry;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.lenovo.lsf.device.DeviceInfo2;
import com.lenovo.lsf.common.ReflectionUtil;
import com.lenovo.lsf.config.ServerConfig;
import com.lenovo.lsf.push.log.PushLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PushUtil
{
  /**
   * Calls the hidden SystemProperties.get(String) through reflection; callers such as isPhone
   * still guard against a null result.
   */
  private static String getSystemProperty(String key)
  {
    return (String)ReflectionUtil.invokeStaticMethod("android.os.SystemProperties", "get", new Class[] { String.class }, new Object[] { key });
  }

  /**
   * Stores the count together with today's local date; getDayPollCount trusts the count only while
   * that date is still today, so no explicit reset is needed at midnight.
   */
  public static void setDayPollCount(Context context, long count)
  {
    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    PushPrefs prefs = new PushPrefs(context, "day_poll_count_share_preferences");
    prefs.putLong("day_poll_count", count);
    prefs.putString("last_clean_day_poll_count_date", today);
    PushLog.debug(context, "PushUtil.setDayPollCount", "current=" + today + ", set count=" + count);
  }

  // Older receivers get an ordered broadcast; newer ones a plain broadcast with the Android L action.
  public static void sendIntentByVersion(Context context, Intent intent, int versionCode)
  {
    if (versionCode < 403031055)
    {
      context.sendOrderedBroadcast(intent, "com.lenovo.lsf.device.permission.MESSAGE");
      return;
    }
    // The caller's action is replaced here, so receivers at or above the threshold always see this
    // action, whatever action sendFailBroadcast or sendSuccessBroadcast put in.
    intent.setAction("com.lenovo.lsf.device.ANDROID_L_MSG");
    context.sendBroadcast(intent);
  }

  public static void sendFailBroadcast(Context context, String packageName, String action, String errorCode, int versionCode)
  {
    PushLog.debug(context, "PushUtil.sendFailBroadcast", "action:" + action);
    Intent intent = new Intent(action);
    intent.putExtra("result", "fail");
    intent.putExtra("error_code", errorCode);
    // With FLAG_INCLUDE_STOPPED_PACKAGES, apps that were never launched or were
    // force-stopped still receive the result.
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    // setPackage limits delivery to the target app, and the added category must also appear in
    // that app's intent filter.
    intent.addCategory(packageName);
    intent.setPackage(packageName);
    sendIntentByVersion(context, intent, versionCode);
    PushLog.info(context, "keyPushLog", "updating PT with error: pkg name is " + packageName);
  }

  public static void sendSuccessBroadcast(Context context, String packageName, String action, String pushTicket, String expired, int versionCode)
  {
    PushLog.debug(context, "PushUtil.sendSuccessBroadcast", "action:" + action);
    Intent intent = new Intent(action);
    intent.putExtra("result", "success");
    intent.putExtra("expired", expired);
    intent.putExtra("push_ticket", pushTicket);
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    intent.addCategory(packageName);
    intent.setPackage(packageName);
    sendIntentByVersion(context, intent, versionCode);
    PushLog.info(context, "keyPushLog", "PT is sent to App: " + packageName);
  }

  /**
   * An engine may run unless the data limit holds and the push start time has not come.
   */
  public static boolean isEngineAllowed(Context context)
  {
    return !isDataLimitEnabled() || isPushTimeReached(context);
  }

  /**
   * Tablets name themselves in the "ro.build.characteristics" property; anything else is a phone.
   */
  public static boolean isPhone()
  {
    String characteristics = getSystemProperty("ro.build.characteristics");
    return characteristics == null || !characteristics.contains("tablet");
  }

  public static void setPushSwitch(Context context, boolean enabled)
  {
    // Stored as 1 or 0; isPushBlocked reads it back with 1 as the default, so push counts as
    // switched on until this is first called with false.
    Settings.System.putInt(context.getContentResolver(), "lsf_device_push_switch", enabled ? 1 : 0);
  }

    public static boolean isDataLimitEnabled()
    {
      boolean enabled = "true".equalsIgnoreCase("false");
      if (AppUtil.isLimitExempt()) {
        enabled = false;
      }

        return enabled;
    }

  // Checks for typical mobile hotspot subnets.
  private static boolean isHotspotAddress(int address)
  {
    // The int comes in the byte order that WifiManager and DhcpInfo use, which formatIpAddress
    // expects, giving a dotted string such as 192.168.43.5.
    String ip = Formatter.formatIpAddress(address);
    if (ip != null)
      return (ip.startsWith("172.20.10.")) || (ip.startsWith("192.168.43."));
    return false;
  }

  /**
   * Returns true when push must stop, checking in order the user switch, a usable network, the CTA
   * property, then the data limit; the first failing check logs its reason and ends the call.
   */
  public static boolean isPushBlocked(Context context)
  {
    if (Settings.System.getInt(context.getContentResolver(), "lsf_device_push_switch", 1) != 1)
    {
      PushLog.info(context, "keyPushLog", "Not switch on, stop.");
      return true;
    }
    String netType = getNetworkType(context);
    boolean netAvailable;
    if (!TextUtils.isEmpty(netType))
    {
      int wifiOnly = PushRegistry.getWifiOnly(context);
      PushLog.info(context, "keyPushLog", "NetMode=" + netType + ", wifiOnly=" + wifiOnly + ", pkg=" + context.getPackageName());
      // With Wi-Fi-only set, every other type blocks push; e.g. wifiOnly=1 on a hotspot, which
      // getNetworkType reports as 3g, stops it.
      if ((wifiOnly != 0) && (!"wifi".equals(netType)))
        netAvailable = false;
      else
        netAvailable = true;
    }
    else
    {
      netAvailable = false;
    }
    if (!netAvailable)
    {
      PushLog.info(context, "keyPushLog", "Net unavailable, stop.");
      return true;
    }
    if ("true".equals(getSystemProperty("ro.lenovo.cta")))
    {
      PushLog.info(context, "keyPushLog", "CTA limit : stop.");
      return true;
    }
    // Exactly the negation of isEngineAllowed, so both agree on when the data limit applies.
    if ((isDataLimitEnabled()) && (!isPushTimeReached(context)))
    {
      PushLog.info(context, "keyPushLog", "SDAC limit : stop.");
      return true;
    }
    PushLog.info(context, "keyPushLog", "Data no limit.");
    return false;
  }

  /**
   * Reports the link as "wifi", "2g" or "3g", or an empty string when nothing usable is connected,
   * which isPushBlocked treats as no network.
   */
  public static String getNetworkType(Context context)
  {
    String netType = "";
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
    // Type 9 is ConnectivityManager.TYPE_ETHERNET, so a wired link is reported the same as Wi-Fi.
    if ((activeInfo != null) && (activeInfo.getType() == 9))
    {
      PushLog.info(context, "keyPushLog", "Net Type == TYPE_ETHERNET.");
      netType = "wifi";
    }
    else
    {
      // Otherwise Wi-Fi (type 1) is queried directly, and mobile (type 0) only if Wi-Fi gave no
      // answer, so a connected Wi-Fi always wins.
      NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(1);
      if ((wifiNetworkInfo != null) && (wifiNetworkInfo.isConnected()))
      {
        WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        boolean onHotspot = true;
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if ((connectionInfo == null) || (!isHotspotAddress(connectionInfo.getIpAddress())))
        {
          DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
          if ((dhcpInfo == null) || ((!isHotspotAddress(dhcpInfo.ipAddress)) && (!isHotspotAddress(dhcpInfo.gateway))))
            onHotspot = false;
        }
        // A hotspot connection is treated as mobile data
        if (onHotspot)
          netType = "3g";
        else
          netType = "wifi";
      }
      if (netType.length() <= 0)
      {
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
        if ((mobileInfo != null) && (mobileInfo.isConnected()))
          switch (mobileInfo.getSubtype())
          {
          // Subtypes 1, 2 and 4 count as 2g; every other subtype, including unknown ones, counts
          // as 3g.
          case 1:
          case 2:
          case 4:
            netType = "2g";
            break;
          default:
            netType = "3g";
            break;
          }
      }
    }

    return netType;
  }

  /**
   * True when realtime polling is on, or when a start-time limit applies and the stored
   * lsf_start_time is nonzero and already past; every other case, including no start-time limit at
   * all, gives false.
   */
  public static boolean isPushTimeReached(Context context)
  {
    boolean reached = true;
    if (PushRegistry.isRealTimePoll(context))
    {
      PushLog.info(context, "keyPushLog", "Realtime is true");
    }
    else
    {
      if (ServerChecker.isStartTimeLimited(context))
      {
        long startTime = Settings.System.getLong(context.getContentResolver(), "lsf_start_time", 0L);
        PushLog.info(context, "keyPushLog", "LsfStartTime : " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(startTime)));
        if ((startTime > 0L) && (System.currentTimeMillis() > startTime))
          return reached;
      }
      reached = false;
    }
    return reached;
  }

  public static long getDayPollCount(Context context)
  {
    long count = 0L;
    PushPrefs prefs = new PushPrefs(context, "day_poll_count_share_preferences");
    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    String lastDate = prefs.getString("last_clean_day_poll_count_date", "");
    // An empty or older stored date means the count belongs to an earlier day, so 0 is returned;
    // e.g. a count of 5 saved yesterday reads as 0 today.
    if (today.equals(lastDate))
      count = prefs.getLong("day_poll_count", 0L);
    PushLog.debug(context, "PushUtil.getDayPollCount", "current=" + today + ", get count=" + count);
    return count;
  }

 
  public static boolean isBackgroundDataEnabled(Context context)
  {
    boolean enabled = true;
    try
    {
      // On Wi-Fi, and on Ethernet since getNetworkType reports it as wifi, background data counts
      // as enabled without reading the property.
      if (!getNetworkType(context).equals("wifi"))
      {
        String value = getSystemProperty("persist.backgrounddata.enable");
        PushLog.debug(context, "PushUtil.isBackgroundDataEnable", "persist.backgrounddata.enable=" + value);
        // Only the exact value false disables; a missing or empty property leaves it enabled, as
        // does any RuntimeException in this block.
        boolean disabled = "false".equals(value);
        if (disabled)
          enabled = false;
      }
    }
    catch (RuntimeException e)
    {
      PushLog.error(context, "PushUtil.isBackgroundDataEnable", "e=" + e);
    }
    return enabled;
  }

  /**
   * Picks a config key from whether this app is the primary package and whether the device uses
   * the alternate server, then resolves it through ServerConfig; a RuntimeException yields null.
   */
  public static String getPushUrl(Context context)
  {
    String url = null;
    try
    {
      boolean primary = AppUtil.isPrimaryPackage(context.getPackageName());
      String key;
      if (primary)
      {
        if (DeviceInfo2.useAlternateServer(context))
          key = "rpnc001";
        else if ("true".equalsIgnoreCase("false"))
          key = "rpsbrow";
        else
          key = "rpsb001";
      }
      else
      {
        key = "rpsb003";
      }
      url = ServerConfig.getUrl(context, key);
    }
    catch (RuntimeException e)
    {
      PushLog.debug(context, "PushUtil", ".getPushUrl : " + e);
    }
    return url;
  }

  public static String getReportUrl(Context context)
  {
    String url = null;
    try
    {
      String key = "rpsb003";
      // Only the primary package on the alternate server gets a different key; every other case
      // uses the key that getPushUrl uses for non-primary packages.
      if (AppUtil.isPrimaryPackage(context.getPackageName()) && DeviceInfo2.useAlternateServer(context))
        key = "rpnc002";
      url = ServerConfig.getUrl(context, key);
    }
    catch (RuntimeException e)
    {
      PushLog.error(context, "PushUtil", "getReportUrl : " + e);
    }
    return url;
  }

  public static void startDataApp(Context context)
  {
    try
    {
      // The startup broadcast goes out first and unconditionally, even when the data app is
      // missing or already running.
      Intent intent = new Intent("com.lenovo.lsf.device.ACTION_STARTUP");
      intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      context.sendBroadcast(intent);
      String packageName = "com.lenovo.euservice";
      // A version code of 0 or less is taken to mean the package is not installed.
      if (AppUtil.getVersionCode(context, packageName) <= 0)
      {
        PushLog.warn(context, "PushUtil", "startDataApp : EU not installed");
        return;
      }
      if (AppUtil.isAppRunning(context, packageName))
      {
        PushLog.warn(context, "PushUtil", "startDataApp : EU is running");
        return;
      }
      PushLog.warn(context, "PushUtil", "startDataApp : " + packageName);
      // The service is started both by an am shell command and by startService; the latter reuses
      // the startup intent, keeping its action while setClassName makes it explicit.
      ShellExecutor.execute(context, "am startservice -n " + packageName + "/" + packageName + ".ErService", 3);
      intent.setClassName(packageName, packageName + ".ErService");
      context.startService(intent);
      return;
    }
    catch (RuntimeException e)
    {
      PushLog.error(context, "PushUtil", "startDataApp : " + e);
    }
  }
}
