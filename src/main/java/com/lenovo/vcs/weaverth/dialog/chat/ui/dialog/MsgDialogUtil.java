/*
 * Builds and shows the long-press menus for chat messages and the yes/cancel confirmation dialogs,
 * and sends each choice to a DialogOnClickListener callback. showDialog picks a builder by an int
 * type. Each builder that shows a dialog inflates one of two layouts, wires its buttons, shows it
 * and stores it in the shared static mdialog. showDialog checks mdialog to refuse a new dialog
 * while one is still on screen. Menu items that delete a message or clear history never call the
 * listener directly: they open a second confirmation dialog, and only its yes button calls
 * deleteMsg or clearHistoryMsg.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;

public class MsgDialogUtil {

	/**
	 * These are the accepted values for showDialog's dialog_type. Each value from 0 to 6 selects
	 * exactly one builder, and any other value makes showDialog return false without showing
	 * anything.
	 */
	public static final int LONGCLICK_FAILURE_MSG = 0;
	public static final int LONGCLICK_WIN_MSG = 1;
	public static final int LONGCLICK_VOIDE = 2;
	public static final int RESEND_MSG = 3;
	public static final int RECEIVE_AUDIO_FAILED = 4;
	public static final int LONGCLICK_MEDIA = 5;
	public static final int REDOWNLOAD_MSG = 6;

	/**
	 * Holds the most recently shown dialog, including confirmation dialogs opened from a menu. It
	 * is read only by showDialog's busy check, so an open confirmation also blocks a new menu.
	 */
	private static Dialog mdialog = null;

	/**
	 * Returns false for a null context, an unknown type, or a dialog still showing, and otherwise
	 * true. For LONGCLICK_VOIDE it returns true even when the builder returns early without
	 * showing anything.
	 */
	public static boolean showDialog(Context activity, int dialog_type, DialogOnClickListener listener) {
		// Once the stored dialog has been dismissed, isShowing is false, so a stale reference does
		// not block the next call.
		if (activity == null || (mdialog != null && mdialog.isShowing())) {
			return false;
		}
		switch (dialog_type) {
		case LONGCLICK_FAILURE_MSG:
			initLongClickFailureMsgDialog(activity, listener);
			break;
		case LONGCLICK_WIN_MSG:
			initLongclickWinMsgDialog(activity, listener);
			break;
		case LONGCLICK_VOIDE:
			initLongClickVoideDialog(activity, listener);
			break;
		case RESEND_MSG:
			initResendMsgDialog(activity, listener);
			break;
		case RECEIVE_AUDIO_FAILED:
			initLongClickAudioFailedDialog(activity, listener);
			break;
		case LONGCLICK_MEDIA:
			initLongClickMediaDialog(activity, listener);
			break;
		case REDOWNLOAD_MSG:
			initRedownloadMsgDialog(activity, listener);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * The menu for a failed message uses the remark row for resend and the delete row for delete;
	 * the clear-all row and the centre divider are hidden.
	 */
	private static void initLongClickFailureMsgDialog(final Context activity, final DialogOnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.long_click_msg_dialog, null);
		((TextView) view.findViewById(R.id.contact_detail_menu_remark)).setText(R.string.text_resend_msg);
		((TextView) view.findViewById(R.id.contact_detail_menu_delete)).setText(R.string.text_delete_msg);
		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		// 重发
		view.findViewById(R.id.contact_detail_menu_remark).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resend acts at once with no confirmation, unlike delete below.
				listener.resendMsg();
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.centerline).setVisibility(View.GONE);
		view.findViewById(R.id.contact_detail_menu_clearall).setVisibility(View.GONE);
		// 删除
		view.findViewById(R.id.contact_detail_menu_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation is built and shown before this menu is dismissed, so mdialog
				// already points at the confirmation when the menu closes.
				initLongClickClearChat(activity, listener);
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * Uses the shared menu layout with the remark row relabelled as delete and the clear-all row
	 * as clear history; the delete row and divider are hidden.
	 */
	private static void initLongClickAudioFailedDialog(final Context activity, final DialogOnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.long_click_msg_dialog, null);
		((TextView) view.findViewById(R.id.contact_detail_menu_remark)).setText(R.string.text_delete_msg);
		((TextView) view.findViewById(R.id.contact_detail_menu_clearall)).setText(R.string.text_clear_history_msg);
		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		view.findViewById(R.id.contact_detail_menu_remark).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initLongClickClearChat(activity, listener);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.centerline).setVisibility(View.GONE);
		view.findViewById(R.id.contact_detail_menu_delete).setVisibility(View.GONE);
		view.findViewById(R.id.contact_detail_menu_clearall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initLongClickClearAll(activity, listener);
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * Builds the same two-row arrangement as initLongClickAudioFailedDialog, reached through the
	 * LONGCLICK_MEDIA type.
	 */
	private static void initLongClickMediaDialog(final Context activity, final DialogOnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.long_click_msg_dialog, null);
		((TextView) view.findViewById(R.id.contact_detail_menu_remark)).setText(R.string.text_delete_msg);
		((TextView) view.findViewById(R.id.contact_detail_menu_clearall)).setText(R.string.text_clear_history_msg);
		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		view.findViewById(R.id.contact_detail_menu_remark).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除图片,视频等单条消息
				initLongClickClearChat(activity, listener);
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.centerline).setVisibility(View.GONE);
		view.findViewById(R.id.contact_detail_menu_delete).setVisibility(View.GONE);
		view.findViewById(R.id.contact_detail_menu_clearall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空当前聊天记录
				initLongClickClearAll(activity, listener);
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * Sets no text, so all three rows keep the layout's own labels, and the divider stays visible.
	 */
	private static void initLongclickWinMsgDialog(final Context activity, final DialogOnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.long_click_msg_dialog, null);

		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		// 复制文字
		view.findViewById(R.id.contact_detail_menu_remark).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.copyMsg();
				dialog.dismiss();
			}
		});

		// 删除
		view.findViewById(R.id.contact_detail_menu_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除单条消息
				initLongClickClearChat(activity, listener);
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.contact_detail_menu_clearall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空当前聊天记录
				initLongClickClearAll(activity, listener);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * The first row of this menu toggles voice playback mode through the LeChatDataHelper
	 * singleton; the other two rows are delete and clear history.
	 */
	private static void initLongClickVoideDialog(final Context activity, final DialogOnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.long_click_msg_dialog, null);
		final LeChatDataHelper lcd = LeChatDataHelper.getInstance();
		// With no helper, nothing is inflated into a dialog or shown and mdialog is left
		// unchanged.
		if (lcd == null) {
			return;
		}

		// The label names the mode a tap switches to: when getEarMode is false it shows
		// text_msg_audio_play_telephone, and when true text_msg_audio_play_loudspeaker.
		if (!lcd.getEarMode()) {
			((TextView) view.findViewById(R.id.contact_detail_menu_remark))
					.setText(R.string.text_msg_audio_play_telephone);
		} else {
			((TextView) view.findViewById(R.id.contact_detail_menu_remark))
					.setText(R.string.text_msg_audio_play_loudspeaker);
		}

		((TextView) view.findViewById(R.id.contact_detail_menu_delete)).setText(R.string.text_delete_msg);
		((TextView) view.findViewById(R.id.contact_detail_menu_clearall)).setText(R.string.text_clear_history_msg);

		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		view.findViewById(R.id.contact_detail_menu_remark).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored mode is flipped before switchAudioType runs, so the callback can read
				// the new mode from the helper.
				lcd.setEarMode(!lcd.getEarMode());
				listener.switchAudioType();
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.contact_detail_menu_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除单条消息
				initLongClickClearChat(activity, listener);
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.contact_detail_menu_clearall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空当前聊天记录
				initLongClickClearAll(activity, listener);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * A yes/cancel dialog that reuses the delete-record layout with a resend title; yes dismisses
	 * and then calls resendMsg, and cancel only dismisses.
	 */
	private static void initResendMsgDialog(final Context activity, final DialogOnClickListener listener) {
		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.tip_contact_detail_delete_record, null);
		((TextView) view.findViewById(R.id.delete_record_title)).setText(R.string.text_sure_resend_msg);
		OnClickListener clickRes = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.resendMsg();
			}
		};
		view.findViewById(R.id.delete_record_yes).setOnClickListener(clickRes);
		view.findViewById(R.id.delete_record_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * The redownload confirmation also calls resendMsg, because the listener has no separate
	 * redownload callback.
	 */
	private static void initRedownloadMsgDialog(final Context activity, final DialogOnClickListener listener) {
		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.tip_contact_detail_delete_record, null);
		((TextView) view.findViewById(R.id.delete_record_title)).setText(R.string.text_sure_redownload_msg);
		OnClickListener clickRes = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the callback runs before dismiss, while the other confirmations dismiss
				// first; mdialog still reports showing during this call.
				listener.resendMsg();
				dialog.dismiss();
			}
		};
		view.findViewById(R.id.delete_record_yes).setOnClickListener(clickRes);
		view.findViewById(R.id.delete_record_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * The confirmation for clearing the whole chat history; only yes calls clearHistoryMsg, after
	 * dismissing.
	 */
	@SuppressLint("InflateParams")
	private static void initLongClickClearAll(final Context activity, final DialogOnClickListener listener) {
		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.tip_contact_detail_delete_record, null);
		((TextView) view.findViewById(R.id.delete_record_title)).setText(R.string.text_msg_sure_clear_history);
		OnClickListener clickRes = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.clearHistoryMsg();
			}
		};
		view.findViewById(R.id.delete_record_yes).setOnClickListener(clickRes);
		view.findViewById(R.id.delete_record_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}

	/**
	 * The confirmation for deleting a single message, reached from every menu's delete item.
	 */
	@SuppressLint("InflateParams")
	private static void initLongClickClearChat(final Context activity, final DialogOnClickListener listener) {
		final Dialog dialog = new Dialog(activity, R.style.RoundCornerstyle);
		final LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.tip_contact_detail_delete_record, null);
		((TextView) view.findViewById(R.id.delete_record_title)).setText(R.string.text_msg_sure_clear_chat);
		OnClickListener clickRes = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means mdialog no longer reports showing when deleteMsg runs, so
				// the callback could open another dialog through showDialog.
				dialog.dismiss();
				listener.deleteMsg();
			}
		};
		view.findViewById(R.id.delete_record_yes).setOnClickListener(clickRes);
		view.findViewById(R.id.delete_record_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		mdialog = dialog;
	}
}
