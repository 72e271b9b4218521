/*
 * Static helpers that broadcast surprise-related intents and track play requests by a byte
 * sequence number. getSurpriseMain assigns a sequence, records a LeSqInfo under it, broadcasts a
 * GET intent and passes the same sequence to LeStageFactory. getPlayResult counts the reports for
 * a sequence. The chat helpers broadcast only for the chat tag. One static UpdateCallback receives
 * update notices from the menu manager.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStageFactory;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseMainReceiver;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LeSpSelectorTool {
	private static final String LOGTAG=LeSpSelectorTool.class.getSimpleName();
    /**
     * Action names and extra keys for the chat broadcasts. They are public and not final, so other
     * code can reassign them.
     */
    public static String SEND_SP_INFO = "com.lenovo.vctl.weaverth.surprise.sendSpInfo";
    public static String GET_SP_INFO = "com.lenovo.vctl.weaverth.surprise.getSpInfo";
    public static String SEND_SP_RESULT = "com.lenovo.vctl.weaverth.surprise.sendSpResult";
    public static String ID = "id";
    public static String TO = "to";
    public static String TAG = "tag";
    public static String MINE_TYPE = "mine_type";
    public static String MSG_ID = "msgId";
    public static String MSG_GLOBAL_ID = "globabId";
    public static String MSG_TIME = "msgtime";
    public static String RESULT = "result";
    public static String CONTENT = "content";

	/**
	 * Gives the same answer as isChat for every tag.
	 */
	public static boolean isBuildNtc(String tag) {
		return isChat(tag);
	}

	/**
	 * Matches one fixed tag code exactly; a null tag returns false.
	 */
	public static boolean isChat(String tag) {
		return tag!=null && tag.equals("P0040");
	}

	public static boolean isCall(String tag) {
		return tag!=null && tag.equals("P0026");
	}

	/**
	 * Pre-incremented, so the first sequence is 1. After 127 it wraps to -128, so after 256 calls
	 * the keys repeat and put replaces the older entry.
	 */
	private static byte sequence=0;
	private static Map<Byte,LeSqInfo> mapSq=new HashMap<Byte, LeSqInfo>();
	/**
	 * The broadcast and the direct factory call carry the same sequence, so later results can be
	 * matched to it. ac must not be null.
	 */
	public static void getSurpriseMain(Context ac,String id,String to,String tag) {
		Log.d(LOGTAG,"getSurpriseMain: id="+id+"; to="+to+"; tag="+tag);

		sequence++;
		LeSqInfo sqInfo=new LeSqInfo();
		mapSq.put(sequence, sqInfo);

		Intent intent = new Intent(LeSurpriseMainReceiver.GET);
		intent.putExtra(LeSurpriseMainReceiver.ID,id);
		intent.putExtra(LeSurpriseMainReceiver.TO, to);
		intent.putExtra(LeSurpriseMainReceiver.SQ, sequence);
		intent.putExtra(LeSurpriseMainReceiver.TAG, tag);
		ac.sendBroadcast(intent);

		getSurprise(ac,id, to,tag,sequence);
	}

	public static void getSurprise(Context ac,String id,String to,String tag,byte sq) {
		Log.d(LOGTAG,"---getSurprise--");
		Log.d(LOGTAG,"getSurprise: id="+id+"; to="+to+"; tag="+tag);

		LeStageFactory lsf=LeStageFactory.getInstance();
		lsf.getSurprise(ac, id, to, sq, tag);

	}

	/**
	 * A sequence with no entry is ignored. isPlay is only ever set to true here, never back to
	 * false. n counts the reports for this sequence, and the second report reaches the removal
	 * branch.
	 */
	public static void getPlayResult(Context ac,boolean b,byte sq,String tag,String to) {
		Log.d(LOGTAG, "---getPlayResult---");
		Log.d(LOGTAG, "LeSpSelectorTool.getPlayResult: b="+b+"; sq="+sq+"; tag="+tag);
		LeSqInfo sqInfo=mapSq.get(sq);
		if (sqInfo!=null) {
			Log.d(LOGTAG, "si != null");
			if (b) {
				sqInfo.isPlay=b;			
				Log.d(LOGTAG, "si.isPlay = true");
			}
			sqInfo.n++;
			Log.d(LOGTAG, "si.n: "+sqInfo.n);

			if (sqInfo.n==2) {
				mapSq.remove(sqInfo);				
				Log.d(LOGTAG, "mapSq.remove(si): "+mapSq.remove(sqInfo));
			}
			
		}
	}

	/**
	 * Broadcasts the play result with its sequence, tag and target. The sequence map is left
	 * unchanged.
	 */
	public static void sendPlayResult(Context ac,boolean b,byte sq,String tag,String to) {
		Log.d(LOGTAG, "LeSpSelectorTool.sendPlayResult: b="+b+"; sq="+sq+"; tag="+tag);

		Intent intent = new Intent(LeSurpriseMainReceiver.SEND_PR);
		intent.putExtra(LeSurpriseMainReceiver.PL,b);
		intent.putExtra(LeSurpriseMainReceiver.SQ,sq);
		intent.putExtra(LeSurpriseMainReceiver.TAG, tag);
		intent.putExtra(LeSurpriseMainReceiver.TO, to);
		ac.sendBroadcast(intent);
	}

    /**
     * To received send surprise info for chat
     * @param ac
     * @param id
     * @param tag
     * @param mineType
     */
	public static void sendSpInfo(Context ac, String id, String to, String tag, String mineType, String msgId) {
        // Any other tag returns without broadcasting or logging.
        if(isChat(tag)) {
            Log.d(LOGTAG, "LeSpSelectorTool.sendSpInfo: id="+id+"; to="+to+"; tag="+tag+"; msgId"+msgId);
            Intent intent = new Intent(SEND_SP_INFO);
            intent.putExtra(ID,id);
            intent.putExtra(TO, to);
            intent.putExtra(MSG_ID, msgId);
            intent.putExtra(TAG, tag);
            intent.putExtra(MINE_TYPE, mineType);
            ac.sendBroadcast(intent);
        }
	}

    /**
     * To send surprise info for chat
     * @param ac
     * @param id
     * @param tag
     * @param mineType
     */
    public static void getSpInfo(Context ac, String id, String to, String tag, String msgId, String mineType) {
        // Only the chat tag is broadcast; any other tag returns silently.
        if(isChat(tag)) {
            Log.d(LOGTAG, "LeSpSelectorTool.getSpInfo: id="+id+"; to="+to+"; tag="+tag+"; msgId"+msgId);
            Intent intent = new Intent(GET_SP_INFO);
            intent.putExtra(ID,id);
            intent.putExtra(TO, to);
            intent.putExtra(MSG_ID, msgId);
            intent.putExtra(TAG, tag);
            intent.putExtra(MINE_TYPE, mineType);
            ac.sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts the result of a chat surprise message
     * @param ac
     * @param msgId
     * @param b
     */
    public static void sendSpResult(Context ac, String msgId, boolean b,String golbalId,String sendtime,String remoteid,String Content) {
        // No tag check is made here, so every call broadcasts.
        Log.d(LOGTAG,"LeSpSelectorTool.sendSpInfo: msgId="+msgId+"; b="+b);

        Intent intent = new Intent(SEND_SP_RESULT);
        intent.putExtra(MSG_ID, msgId);
        intent.putExtra(RESULT, b);
        intent.putExtra(MSG_GLOBAL_ID, golbalId);
        intent.putExtra(MSG_TIME, sendtime);

        intent.putExtra(TO, remoteid);
        intent.putExtra(CONTENT, Content);
        ac.sendBroadcast(intent);
    }

    /**
     * Does nothing when no callback is registered. The menu manager calls it with null after
     * member and group updates.
     */
    public static void upateChat(LeSpGroup group) {
		if (uc != null)
			uc.OnUpdateFinish(group);
	}

	public interface UpdateCallback {
        public void OnUpdateFinish(LeSpGroup group);
	}

	/**
	 * A single slot, so a new callback replaces the previous one.
	 */
	public static void setUc(UpdateCallback updateCallback) {
		uc = updateCallback;
	}

	public static void clearUc() {
		uc = null;
	}
	/**
	 * Public and static, so any code can read or overwrite it directly.
	 */
	public static UpdateCallback uc = null;

}
