/*
 * Converts a reminder between the local alarm record and the shared model, in both directions,
 * copying each field across. The only field that changes shape is the early-alert setting. On the
 * record side it is a comma-separated list of flag values, and on the model side it is a bit mask.
 * remindData2AlertInfo parses the list into a mask with getPreRemindInt. AlertInfo2RemindData
 * formats the mask back with getPreRemindString and then lets the record derive its own state.
 */
package com.lenovo.vcs.weaverth.remind.alarm.utils;

import android.text.TextUtils;

import com.lenovo.vcs.weaverth.remind.alarm.data.RemindAlarmData;
import com.lenovo.vctl.weaverth.model.AlertInfo;

public class AlertInfoGenerator {

    public static AlertInfo remindData2AlertInfo (RemindAlarmData remindAlarmData) {
        AlertInfo alertInfo = new AlertInfo();
        alertInfo.setId(remindAlarmData.getId());
        alertInfo.setMasterId(remindAlarmData.getUserId());
        alertInfo.setCreateAt(remindAlarmData.getCreateAt());
        alertInfo.setAlertTitle(remindAlarmData.getAlertTitle());
        alertInfo.setAlertRemark(remindAlarmData.getAlertRemark());
        alertInfo.setAlertFriend(remindAlarmData.getAlertFriend());
        alertInfo.setAlertPeriod(remindAlarmData.getAlertRepeatType());
        // An empty, null or unparsable early type arrives here as mask 1, never 0, because of the
        // default in getPreRemindInt.
        alertInfo.setAlertEarly(getPreRemindInt(remindAlarmData.getAlertEarlyType()));
        alertInfo.setAlertStart(remindAlarmData.getAlertStart());
        // The record holds the alarm id as a long and the model takes an int, so the cast keeps
        // only the low 32 bits.
        alertInfo.setAlarmId((int) remindAlarmData.getAlarmId());
        alertInfo.setAlarmTime(remindAlarmData.getAlarmTime());
        return alertInfo;
    }

    public static RemindAlarmData AlertInfo2RemindData (AlertInfo alertInfo) {
        RemindAlarmData remindAlarmData = new RemindAlarmData();
        remindAlarmData.setId(alertInfo.getId());
        remindAlarmData.setUserId(alertInfo.getMasterId());
        remindAlarmData.setCreateAt(alertInfo.getCreateAt());
        remindAlarmData.setAlertTitle(alertInfo.getAlertTitle());
        remindAlarmData.setAlertRemark(alertInfo.getAlertRemark());
        remindAlarmData.setAlertFriend(alertInfo.getAlertFriend());
        remindAlarmData.setAlertRepeatType(alertInfo.getAlertPeriod());
        remindAlarmData.setAlertEarlyType("" + getPreRemindString(alertInfo.getAlertEarly()));
        remindAlarmData.setAlertStart(alertInfo.getAlertStart());
        remindAlarmData.setAlarmId(alertInfo.getAlarmId());
        remindAlarmData.setAlarmTime(alertInfo.getAlarmTime());
        // Called only after every other field has been set on the record.
        remindAlarmData.setEarlyStatusAndAlearTime();
        return remindAlarmData;
    }

    // 将提醒时机的位标志转换为以逗号分隔的字符串
    private static String getPreRemindString (int alertEarly) {
        // Each set bit among the five low ones adds its value followed by a comma. For example,
        // mask 5 gives "1,4," and mask 0 gives "". Bits above 16 are dropped.
        String result = "";
        if ((alertEarly & 1) !=0) {
            result += "1,";
        }
        if ((alertEarly & 2) !=0) {
            result += "2,";
        }
        if ((alertEarly & 4) !=0) {
            result += "4,";
        }
        if ((alertEarly & 8) !=0) {
            result += "8,";
        }
        if ((alertEarly & 0x10) !=0) {
            result += "16,";
        }
        return result;
    }

    /**
     * Sums the recognised values 1, 2, 4, 8 and 16 and ignores any other number. For example,
     * "1,4," splits to ["1","4"], because split drops the trailing empty piece, and yields 5. A
     * repeated value adds twice, so "1,1" gives 2, which reads as flag 2.
     */
    private static int getPreRemindInt (String alertEarly) {
        int data = 0;
        if (!TextUtils.isEmpty(alertEarly)) {
            String[] tempStr = alertEarly.split(",");
            if (tempStr!=null && tempStr.length != 0) {
                try {
                    for (int i = 0; i < tempStr.length; i++) {
                        // A piece that is not a number throws and ends the loop, keeping the sum
                        // so far. For example, "2,x,4" gives 2.
                        int tempInt = Integer.parseInt(tempStr[i]);
                        if (tempInt == 1) {
                            data++;
                        }
                        if (tempInt == 2) {
                            data += 2;
                        }
                        if (tempInt == 4) {
                            data += 4;
                        }
                        if (tempInt == 8) {
                            data += 8;
                        }
                        if (tempInt == 16) {
                            data += 16;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 未解析出有效值时默认为 1
        if (data == 0) {
            data = 1;
        }
        return data;
    }
}
