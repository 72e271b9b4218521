/*
 * Accepts every URL as valid, whatever its form, for video cover images.
 */
package com.lenovo.vcs.weaverth.util;

import com.lenovo.vctl.weaverth.phone.helper.imageloader.FSImageIntepretor;

public class VideoCoverImageIntepretor extends FSImageIntepretor {

	@Override
	public boolean isValidUrl(String url) {
		return true;
	}

}
