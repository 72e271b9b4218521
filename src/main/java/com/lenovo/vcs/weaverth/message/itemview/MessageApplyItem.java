/*
 * Renders one row for a request message (type 600, 5, 607 or 608) and handles the user accepting
 * it. setData picks the button, label, spinner and status text from the message's type, oriention
 * and isAccept, then hands off to the base class, which shows the status text through getStatus.
 * The button's click starts the matching accept call with an AgreeCallback and shows the spinner.
 * When the call returns, the callback updates the row and stores the new state. A tap elsewhere on
 * the row marks the message read and, for the relation types, opens the contact page.
 */
package com.lenovo.vcs.weaverth.message.itemview;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.message.op.BindingTVFromMsgOp;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class MessageApplyItem extends MessageItemView {

	/**
	 * The message bound by setData; the base class keeps its own copy, which super.setData sets,
	 * and that copy is the one the no-argument setRead uses.
	 */
	private MessageInfo info = null;

	private AgreeCallback callback = null;

	/**
	 * Status line for the bound message, built in setData and returned by getStatus.
	 */
	private String content = "";

	public MessageApplyItem(AbstractActivity context) {
		super(context);
	}

	public MessageApplyItem(AbstractActivity context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void attachView() {
		rlControl.setVisibility(View.VISIBLE);

		btnControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A name code counts as usable only if it is non-null, non-empty and not the
				// literal text "null"; in that case mode 1 sends the name code, otherwise mode 2
				// sends the message content.
				if (info.getType() == 600 || info.getType() == 5) {
					if (info.getNameCode() != null && !info.getNameCode().isEmpty() && !"null".equals(info.getNameCode()))
						RelationControl.getInstance().agreeAddRelation(info.getFriendId(), 1, info.getNameCode(), callback);
					else
						RelationControl.getInstance().agreeAddRelation(info.getFriendId(), 2, info.getContent(), callback);
					// Hiding the button and showing the spinner right away stops a second request;
					// AgreeCallback brings back either the label or the button.
					btnControl.setVisibility(View.GONE);
					MessageApplyItem.this.startLoad();
					WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct(
							"P1005", "E1020", "");
				} else if (info.getType() == 607) {
					BindingTVFromMsgOp op = new BindingTVFromMsgOp(activity, info.getFriendId(), String.valueOf(info.getId()), callback);
					ViewDealer.getVD().submit(op);
					btnControl.setVisibility(View.GONE);
					MessageApplyItem.this.startLoad();
				} else if (info.getType() == 608) {
					if (info.getNameCode() != null && !info.getNameCode().isEmpty() && !"null".equals(info.getNameCode()))
						RelationControl.getInstance().modifyAgree(activity, info.getFriendId(), 1, info.getNameCode(), callback);
					else
						RelationControl.getInstance().modifyAgree(activity, info.getFriendId(), 2, info.getContent(), callback);
					btnControl.setVisibility(View.GONE);
					MessageApplyItem.this.startLoad();
				}

			}
		});

	}

	@Override
	public void setData(MessageInfo info) {
		if (info == null)
			return;
		this.info = info;
		// Every control is reset first, so a row reused for another message drops the previous
		// state. Only the branches below turn parts back on.
		content = "";
		btnControl.setVisibility(View.GONE);
		textControl.setVisibility(View.GONE);
		MessageApplyItem.this.stopLoad();
		if (info.getType() == 600 || info.getType() == 5) {
			content = getContext().getString(R.string.meesage_apply_qy);
			if (info.getOriention() == 1) {

				if (info.getIsAccept() == 0) {
					btnControl.setVisibility(View.VISIBLE);
					btnControl.setText(getResources().getString(R.string.message_btn_apply));
					textControl.setVisibility(View.GONE);
					MessageApplyItem.this.stopLoad();
				} else if (info.getIsAccept() == 1) {
					btnControl.setVisibility(View.GONE);
					// INVISIBLE hides the label but keeps its space in the layout, unlike GONE.
					textControl.setVisibility(View.INVISIBLE);
					textControl.setText(getResources().getString(R.string.message_btn_agree));
					content = getContext().getString(R.string.message_apply_content_other_agree);
					MessageApplyItem.this.stopLoad();
				} else if (info.getIsAccept() == 2) {
					btnControl.setVisibility(View.GONE);
					textControl.setVisibility(View.GONE);
					// isAccept 2 shows the spinner with neither button nor label, the same view a
					// click produces while a request is pending.
					MessageApplyItem.this.startLoad();
				}
			} else if (info.getOriention() == 0) {
				if (info.getIsAccept() == 0) {
					btnControl.setVisibility(View.VISIBLE);
					btnControl.setText(getResources().getString(R.string.message_btn_apply));
					textControl.setVisibility(View.GONE);
					MessageApplyItem.this.stopLoad();
				}
				if (info.getIsAccept() == 1) {
					btnControl.setVisibility(View.GONE);
					textControl.setVisibility(View.VISIBLE);
					textControl.setText(getResources().getString(R.string.message_btn_agree));
					MessageApplyItem.this.stopLoad();
				}

			}

			// A fresh callback is made after this.info is set, so it captures this message. A
			// reply that arrives after the row is reused still updates the right message.
			callback = new AgreeCallback();
		}
		// apply tv
		if (info.getType() == 607) {
			if (info.getIsAccept() == 1) {
				btnControl.setVisibility(View.GONE);
				textControl.setVisibility(View.VISIBLE);
				textControl.setText(getResources().getString(R.string.message_btn_agree));
				content = getContext().getString(R.string.message_noti_apply_bind, info.getFriendName());
				setRead();
				stopLoad();
			} else {
				btnControl.setVisibility(View.VISIBLE);
				btnControl.setText(getResources().getString(R.string.message_btn_apply));
				textControl.setVisibility(View.GONE);
				content = getContext().getString(R.string.message_noti_apply_bind, info.getFriendName());
			}
			callback = new AgreeCallback();
		}
		if (info.getType() == 608) {
			if (info.getOriention() == 1) {
				if (info.getIsAccept() == 1) {
					btnControl.setVisibility(View.GONE);
					textControl.setVisibility(View.INVISIBLE);
					content = getContext().getString(R.string.message_apply_content_agree_other);
					MessageApplyItem.this.stopLoad();
				}
			} else if (info.getOriention() == 0) {
				if (info.getIsAccept() == 0) {
					btnControl.setVisibility(View.VISIBLE);
					btnControl.setText(getResources().getString(R.string.message_btn_apply));
					textControl.setVisibility(View.GONE);
					content = getContext().getString(R.string.message_apply_content, info.getContent());
					MessageApplyItem.this.stopLoad();
				} else if (info.getIsAccept() == 1) {
					btnControl.setVisibility(View.INVISIBLE);
					textControl.setText(getResources().getString(R.string.message_btn_agree));
					textControl.setVisibility(View.VISIBLE);
					content = getContext().getString(R.string.message_apply_content, info.getContent());
				} else if (info.getIsAccept() == 2) {
					btnControl.setVisibility(View.GONE);
					textControl.setVisibility(View.GONE);
					content = getContext().getString(R.string.message_apply_content, info.getContent());
					MessageApplyItem.this.startLoad();
				}
			}
			callback = new AgreeCallback();
		}
		// Must come last: the base setData calls getStatus, which returns content as built above.
		super.setData(info);

	}

	/**
	 * Shows the spinner over the control area; stopLoad hides and stops it again.
	 */
	private void startLoad() {
		loadControl.setVisibility(View.VISIBLE);
		loadControl.autoStart(false);
	}

	private void stopLoad() {
		loadControl.setVisibility(View.GONE);
		loadControl.stop();
	}

	/**
	 * Handles the result of the accept operation for the info bound when it was made. On success it
	 * stores isAccept=1 and marks the message read, so a later setData shows the accepted state. On
	 * failure the button comes back for a retry.
	 */
	class AgreeCallback implements ResultCallback<ContactCloud> {

		/**
		 * Fixed when the callback is built, so later setData calls on this view do not change
		 * which message is updated.
		 */
		private final MessageInfo info = MessageApplyItem.this.info;

		@Override
		public void onResult(boolean isSucc, final int code, ContactCloud data) {
			if (info.getType() == 607) {
				// success
				if (isSucc) {
					MessageApplyItem.this.stopLoad();
					btnControl.setVisibility(View.GONE);
					textControl.setVisibility(View.VISIBLE);
					textControl.setText(getResources().getString(R.string.message_btn_agree));
					info.setIsAccept(1);

					setRead(info);
					// Writing the message back with isAccept 1 makes the next setData show the
					// accepted label instead of the button.
					MessageManager.getInstance(activity).updateMsg(info);
				}

				// failed
				else {
					MessageApplyItem.this.stopLoad();
					textControl.setVisibility(View.GONE);
					btnControl.setVisibility(View.VISIBLE);
				}
			} else if (info.getType() == 600 || info.getType() == 5) {
				if (isSucc) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(activity, R.string.addsuccesstext, 2000).show();
						}
					});
					MessageApplyItem.this.stopLoad();
					btnControl.setVisibility(View.GONE);
					textControl.setVisibility(View.VISIBLE);
					textControl.setText(getResources().getString(R.string.message_btn_agree));
					info.setIsAccept(1);
					setRead(info);
					MessageManager.getInstance(activity).updateMsg(info);
				} else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Error code 402 gets its own failure toast; any other code gets the
							// general one.
							if (code == 402) {
								Toast.makeText(activity, R.string.bindingtv_failed_binded, 2000).show();
							} else {
								Toast.makeText(activity, R.string.bindingtv_failed, 2000).show();
							}
						}
					});
					MessageApplyItem.this.stopLoad();
					textControl.setVisibility(View.GONE);
					btnControl.setVisibility(View.VISIBLE);
				}
			} else if (info.getType() == 608) {
				// success
				if (isSucc) {
					MessageApplyItem.this.stopLoad();
					btnControl.setVisibility(View.GONE);
					textControl.setVisibility(View.VISIBLE);
					textControl.setText(getResources().getString(R.string.message_btn_agree));
					info.setIsAccept(1);
					setRead(info);
					MessageManager.getInstance(activity).updateMsg(info);
				}

				// failed
				else {
					MessageApplyItem.this.stopLoad();
					textControl.setVisibility(View.GONE);
					btnControl.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	@Override
	public String getStatus(MessageInfo info) {
		return content;
	}

	@Override
	public void rootClick() {
		if (info == null)
			return;
		if (info.getType() == 607) {
			setRead();
		} else if (info.getType() == 600 || info.getType() == 5 || info.getType() == 608) {
			setRead();
			ContactCloud cc = new ContactCloud();
			cc.setAccountId(info.getFriendId());
			cc.setPhoneNum(info.getFriendMobile());
			cc.setPictrueUrl(info.getFriendPic());
			cc.setUserName(info.getFriendName());
			// The activity is found by action name, so the intent must match an intent filter
			// declared elsewhere; the contact travels in the "contact" extra.
			Intent it = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
			it.putExtra("contact", cc);
			getContext().startActivity(it);
			WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordAct("P1005",
					"E1024", "P1006");
		} else {
			setRead();
		}

	}
}
