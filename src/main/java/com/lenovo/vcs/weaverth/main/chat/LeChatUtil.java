package com.lenovo.vcs.weaverth.main.chat;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class LeChatUtil {
    public static final String TAG = "LeChatUtil";
    /**
     * SimpleDateFormat is not thread-safe, and this single shared instance is used by every caller
     * of getDate without locking.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * 
	 * @param date if null, use default date
	 */
	public static String getDate(Date date) {
		Date actDate = date;
		if (date == null) {
			actDate = new Date();
		}
		return df.format(actDate);
	}

	
	 public static String getMsgUUID() {
         UUID msgUUID = UUID.randomUUID();
         String uuid = msgUUID.toString();
         Log.d(TAG, "uuid :" + uuid + " generated.");
         return uuid;
     }
	
	/**
	 * Maps each full-width character to its half-width form and copies everything else unchanged.
	 * A null input throws NullPointerException.
	 */
	public static final String full2HalfChange(String input) throws Exception  {
		StringBuffer outStrBuf = new StringBuffer("");  
		String Tstr = "";  
		byte[] b = null;  
		for (int i = 0; i < input.length(); i++) {  
			Tstr = input.substring(i, i + 1);  
			//全角空格转换成半角空格
			if (Tstr.equals("　")) {  
				outStrBuf.append(" ");
				continue;  
			}  
			// big-endian with a two-byte BOM: b[2] is the high byte, b[3] the low byte
			b = Tstr.getBytes("UTF-16");
			if (b.length>2) {
				// Only the full-width block U+FF01..U+FF5E is mapped; its high byte is 0xFF.
				// For example U+FF21 becomes U+0041, "A": the low byte 0x21 plus
				// 32 gives 0x41.
				if (Tstr.charAt(0) >= 0xFF01 && Tstr.charAt(0) <= 0xFF5E) {  
					//half-width = full-width - 0xFEE0
					b[3] = (byte) (b[3] + 32);
					b[2] = 0;
					outStrBuf.append(new String(b, "UTF-16"));			
				} else {
					outStrBuf.append(Tstr);  
				}  
			} else {
				outStrBuf.append(Tstr);
			}
		}  
		return outStrBuf.toString();
	}  

}
