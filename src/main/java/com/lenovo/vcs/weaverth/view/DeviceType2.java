/*
 * Distinguishes standard devices from tablets with two constants.
 */
package com.lenovo.vcs.weaverth.view;

public enum DeviceType2 {

    Standard, Tablet
}
