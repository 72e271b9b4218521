/*
 * Builds a detection report event, stored in the inherited event field, that records reachability
 * results for a configured host. setType and setHost must be called before beforeSave runs,
 * because it reads type without a null check and toEventParams reads host. For the Domain type the
 * report carries filtered getprop output plus ping output and address lookups. Otherwise it
 * carries two ping results from FileUtil. When AnalyticsTracker is disabled, no probe runs and
 * each result keeps the TRAFFIC_NOT_PERMITTED placeholder.
 */
package com.lenovo.lps.reaper.sdk.task;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.lps.reaper.sdk.util.DetectType;
import com.lenovo.lps.reaper.sdk.util.FileUtil;

import java.util.regex.Pattern;

/**
 * Traffic detect task.
 */
public final class TrafficDetectTask extends EventSaveTask {
    /**
     * The first character may be a letter, digit, underscore, dot, colon or bracket, and later
     * characters may also be a hyphen. So example.com matches, while -c or a;b do not. Only
     * matching hosts are put into the ping command string.
     */
    private static final Pattern HOST_NAME = Pattern.compile("[A-Za-z0-9_.:\\[\\]][A-Za-z0-9_.:\\[\\]-]*");

    private String host;
    private DetectType type;

    @Override
    protected final void beforeSave() {
        // A null type throws a NullPointerException here, so setType must be called first.
        if (type.equals(DetectType.Domain)) {
            event = new DetectReport(DeviceInfo2.getInstance().getAppKey(),
                    "__DETECT__",
                    DetectType.Domain.toString(), FileUtil.execCommandFiltered("getprop",
                            "dns"), 1.0, DeviceInfo2.getInstance().getSessionId(),
                    DeviceInfo2.getInstance().getSessionTime(), ServerConfigStorage.getInstance()
                            .getEventPriority(
                                    "__DETECT__",
                                    DetectType.Domain.toString()),
                    toEventParams(type));
        } else {
            event = new DetectReport(DeviceInfo2.getInstance().getAppKey(),
                    "__DETECT__",
                    DetectType.Http.toString(), "", 1.0,
                    DeviceInfo2.getInstance().getSessionId(), DeviceInfo2.getInstance().getSessionTime(),
                    ServerConfigStorage.getInstance().getEventPriority(
                            "__DETECT__",
                            DetectType.Http.toString()),
                    toEventParams(type));
        }

        if (!event.isValid()) {

        }
    }

    private EventParams toEventParams(DetectType type) {
        EventParams params = new EventParams();

        // A null or empty host returns empty params without running any probe.
        if (host != null && host.length() > 0) {
            String result1 = "TRAFFIC_NOT_PERMITTED", result2 = "TRAFFIC_NOT_PERMITTED", result3 = "TRAFFIC_NOT_PERMITTED", result4 = "TRAFFIC_NOT_PERMITTED";
            if (AnalyticsTracker.getInstance().isEnabled()) {
                if (type.equals(DetectType.Domain)) {
                    // The host ping runs only for values that match HOST_NAME; otherwise result1
                    // keeps the placeholder.
                    if (isHostName(host)) {
                        String ping = FileUtil.execCommand(String.format("ping -c 3 %s",
                                host));

                        result1 = new String(ping);
                    }

                    String ping2 = FileUtil.execCommand(String.format("ping -c 3 %s",
                            ""));
                    result2 = new String(ping2);

                    result3 = FileUtil.getIpAddresses(host);

                    result4 = FileUtil.getIpAddresses("");

                } else {

                    result1 = String.valueOf(FileUtil.ping(host));

                    result2 = String.valueOf(FileUtil.ping(""));
                }
            }
            // Slots 1 and 2 are written for both types. Slots 3 and 4 are written only for Domain,
            // whose address lookups fill them.
            params.put(1, host, result1);
            params.put(2, "", result2);
            if (type.equals(DetectType.Domain)) {
                params.put(3, host, result3);
                params.put(4, "", result4);
            }
        }
        return params;
    }

    private static boolean isHostName(String value) {
        return value != null && HOST_NAME.matcher(value).matches();
    }

    public final void setType(DetectType type) {
        this.type = type;
    }

    public final void setHost(String host) {
        this.host = host;
    }
}
