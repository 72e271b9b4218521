/*
 * Upgrade kinds, each with a string value; Weaver is the only one.
 */
package com.lenovo.vcs.weaverth.upgrade;

/**
 * 升级类型
 */
public enum UpgradeType {

    Weaver("weaver");

    String value;

    UpgradeType(String val) {
        this.value = val;
    }
}
