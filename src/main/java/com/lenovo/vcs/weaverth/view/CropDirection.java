/*
 * Lists three crop directions; the banner pages set BULLETIN on their CropImageView.
 */
package com.lenovo.vcs.weaverth.view;

public enum CropDirection {
    WITHD, HEIGHT, BULLETIN
}
