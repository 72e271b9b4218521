/*
 * Holds one app's update report: package, current and target version, result and description.
 * EventJsonBuilder reads pkgName, currVer, targetVer and result straight from the public fields.
 * enabled starts as the string "true", and neither it nor description has a setter.
 */
package com.lenovo.lsf.push.statistics.data;

public class AppData {
    public String id;
    public String pkgName;
    public String currVer;
    public String targetVer;
    public String result;
    public String enabled = "true";
    public String description;

    public String getId() {
        return id;
    }

    public void setId(String newId) {
        id = newId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String newPkgName) {
        pkgName = newPkgName;
    }

    public String getCurrVer() {
        return currVer;
    }

    public void setCurrVer(String newCurrVer) {
        currVer = newCurrVer;
    }

    public String getTargetVer() {
        return targetVer;
    }

    public void setTargetVer(String newTargetVer) {
        targetVer = newTargetVer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String newResult) {
        result = newResult;
    }

    public String getDescription() {
        return description;
    }
}
