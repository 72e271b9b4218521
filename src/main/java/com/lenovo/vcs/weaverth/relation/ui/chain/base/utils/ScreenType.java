/*
 * Orientation used by ScreenRatio: HP when width exceeds height, otherwise SP.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

enum ScreenType {
    HP, SP
}
