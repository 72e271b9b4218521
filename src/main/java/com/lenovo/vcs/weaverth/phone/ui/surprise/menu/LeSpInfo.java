package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

/**
 * An entry of the surprise configuration list (LeSurpriseConfig.getAry()).
 */
public class LeSpInfo {
}
