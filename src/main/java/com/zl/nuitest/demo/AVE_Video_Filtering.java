/*
 * Prepares one overlay buffer per filter and passes them, with fixed 240 by 320 sizes and fixed
 * rotation and format values, to a native transcode call. AVE_VF_Init must run before
 * Multi_Filtering, because Multi_Filtering calls through aveNui, which starts as null.
 */
package com.zl.nuitest.demo;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class AVE_Video_Filtering {
	
	/**
	 * Stays null until AVE_VF_Init assigns it.
	 */
	NativeAveNui aveNui = null;


	public int AVE_VF_Init() {
		aveNui = new NativeAveNui();
		return 0;
	}

	/**
	 * Entries 0 to filterNum-1 of markFilePath and filterType must exist; rcWidth, rcHeight and
	 * pmarkTest hold 3 slots, so filterNum must not exceed 3.
	 */
	public int Multi_Filtering(String dstFilePath,String strFilePath, String[] markFilePath, int filterNum,
			int filterType[], int[] pState, int[] pEncoder) {
		// One flag per slot, passed to the transcode call unchanged.
		int AVIO_FLAG_Type[] = { 1, 1, 1 };
		byte[][] pmarkTest = new byte[3][];

		// Each slot is 240 by 320, so an image slot reads 240*320*4 = 307200 bytes.
		int rcWidth[] = { 240, 240, 240 };
		int rcHeight[] = { 320, 320, 320 };

		int iRotate = 0;
		int oRotate = 0;
		int iFormat = 1;
		int oFormat = 1;
		Log.e("AVE_LOG_zl", "Multi_Filtering[00]" + filterNum);

		for (int nIndex = 0; nIndex < filterNum; nIndex++) {
			Log.e("AVE_LOG_zl", "Multi_Filtering filterType " + filterType[nIndex]);
			Log.e("AVE_LOG_zl", "Multi_Filtering filterPath " + markFilePath[nIndex]);
		
			// Types 10 to 49 and 80 or more read an image file; for example, type 30 reads a file,
			// while type 60 skips this branch. Types below 10 leave the slot null.
			if ( ((filterType[nIndex]>=10)&&(filterType[nIndex]<50)) || (filterType[nIndex]>=80)) {
				int nImgSize = rcWidth[nIndex] * rcHeight[nIndex];
				pmarkTest[nIndex] = new byte[nImgSize * 4];
				// If the file can't be opened, the buffer stays all zeros. A single read call may
				// also fill only part of it.
				FileInputStream in = null;
				try {
					final File inFile = new File(markFilePath[nIndex], "");
					in = new FileInputStream(inFile);
				} catch (Exception e) {
				}

				if (in != null) {
					try {
						in.read(pmarkTest[nIndex], 0, nImgSize * 4);
						in.close();
					} catch (Exception e) {
					}
				}
			}
			
			// Types 50 to 79 get a zeroed 4096-byte buffer and no file is read.
			if ((filterType[nIndex]>=50)&&(filterType[nIndex]<80))
			{
				pmarkTest[nIndex] = new byte[4096];
			}
			
		}

		

		// The log reads pState[0] to pState[2], so pState needs at least three entries.
		if (pState != null && pEncoder != null) {
			Log.e("AVE_LOG_zl", "Multi_Filtering[90]" + pState[0] + pState[1]
					+ pState[2] + pEncoder[0]);
		}

		// The transcode result is discarded, so the method returns 0 in every case.
		aveNui.transcodeFile(dstFilePath, oRotate, oFormat, strFilePath, iRotate, iFormat,
				markFilePath, filterNum, filterType, AVIO_FLAG_Type, pmarkTest,
				rcWidth, rcHeight, pState, pEncoder, null);

		return 0;
	}
}
