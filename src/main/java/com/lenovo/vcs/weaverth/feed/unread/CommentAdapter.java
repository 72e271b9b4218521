package com.lenovo.vcs.weaverth.feed.unread;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.feed.unread.op.LoadMoreCommentOp;
import com.lenovo.vcs.weaverth.feed.util.TextViewUtil;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {

    private List<FeedComment> mList;

    private UnReadCommentActivity mContext;

    private boolean isShowMoreComment = true;

    public CommentAdapter(UnReadCommentActivity context, List<FeedComment> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setList(List<FeedComment> list, boolean isShowMoreComment) {
        this.mList = list;
        this.isShowMoreComment = isShowMoreComment;
    }

    public List<FeedComment> getData() {
        return mList;
    }

    public void addList(List<FeedComment> list, boolean isShowMoreComment) {
        if (mList == null) {
            mList = new ArrayList<FeedComment>();
        }
        mList.addAll(list);
        this.isShowMoreComment = isShowMoreComment;
    }

    public void deleteItem(FeedComment item) {
        if (mList != null) {
            mList.remove(item);
        }
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            return isShowMoreComment ? mList.size() + 1 : mList.size();
        }
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    private void handleTime(long time, TextView mtextView) {
        Date date = new Date(time);
        SimpleDateFormat senddate = new SimpleDateFormat("yyyy-MM-dd");
        String mdate = senddate.format(date).toString();

        String currentdate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();

        SimpleDateFormat sendTime = new SimpleDateFormat("HH:mm");

        String res = null;
        if (currentdate.equals(mdate)) {
            res = sendTime.format(date);
        } else {
            boolean fitled = false;
            String time_midnight_byDay = CommonUtil.getDateOfYesterday();
            if (!TextUtils.isEmpty(time_midnight_byDay)) {
                if (time_midnight_byDay.equals(mdate)) {
                    res = mContext.getResources().getString(R.string.comment_yesterday) + " "
                            + sendTime.format(date);
                    fitled = true;
                }
            }
            if (!fitled) {
                res = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
            }
        }
        mtextView.setText(res);
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.comment_unread_item, null);
            view.setOnClickListener(this);
        }
        view.setTag(position);
        if (position == mList.size()) {
            view.findViewById(R.id.comment_connect_layout).setVisibility(View.GONE);
            view.findViewById(R.id.load_more_comment).setVisibility(View.VISIBLE);

            view.findViewById(R.id.load_more_comment).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mList.size() == 0) {
                        loadMoreComment(System.currentTimeMillis());
                    } else {
                        loadMoreComment(mList.get(mList.size() - 1).getCreateAt());
                    }
                }
            });
        } else {

            view.findViewById(R.id.comment_connect_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.load_more_comment).setVisibility(View.GONE);

            final FeedComment item = mList.get(position);
            TextView mName = (TextView) view.findViewById(R.id.comment_name);
            mName.setText(item.getRealName() == null ? item.getUserid() + "" : item.getRealName());
            mName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toProfileActivity(item.getUserid() + "", 8,
                            item.getRealName());
                }
            });

            ExpressionTextView mContent = (ExpressionTextView) view
                    .findViewById(R.id.comment_content);
            CharSequence l = TextViewUtil.getContentCS(mContext, item.getContent());
            mContent.setText(l);

            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    CommentDialogUtil
                            .showDeleteCommentDialog(mContext, 2, item, null);
                    return false;
                }
            });
            handleTime(item.getCreateAt(), (TextView) view.findViewById(R.id.comment_time));

            ImageView headImg = (ImageView) view.findViewById(R.id.head_img_view);
            headImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toProfileActivity(item.getUserid() + "", 8,
                            item.getRealName());
                }
            });
            String headUrl = item.getUserImgUrl();
            headImg.setBackgroundResource(R.drawable.contactlist_item_detail_profilebtn);
            if (!TextUtils.isEmpty(headUrl)) {
                CommonUtil.setImageDrawableByUrl(mContext, headUrl, headImg.getDrawable(),
                        headImg, PostProcess.POSTEFFECT.ROUNDCORNERED, null, null,
                        null);
            }

            ImageView mImageView = (ImageView) view.findViewById(R.id.comment_img);
            String netUrl = item.getContentImgUrl();
            mImageView.setBackgroundResource(R.drawable.comment_difault_img_contect);

            if (!TextUtils.isEmpty(netUrl)) {
                CommonUtil.setImageDrawableByUrl(mContext, netUrl, mImageView.getDrawable(),
                        mImageView, PostProcess.POSTEFFECT.ROUNDCORNERED, null, null,
                        null);
            }
        }
        return view;
    }

    /**
     * @param time 时戳
     */
    private void loadMoreComment(long time) {
        LoadMoreCommentOp op = new LoadMoreCommentOp(mContext, time);
        ViewDealer.getVD().submit(op);
    }

    private void toProfileActivity(String userID, int contactType, String realNname) {
        Intent itent = new Intent("com.lenovo.vcs.weaverth.profile.profileDetail.start");
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(userID);
        contact.setContactType(contactType);
        contact.setUserName(realNname);
        contact.setAlias(realNname);
        itent.putExtra("detail", contact);
        mContext.startActivity(itent);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.unread.CommentDetailActivity");
        intent.putExtra("from", 1);
        intent.putExtra("feed_comment", (FeedComment) getItem(position));
        mContext.startActivityForResult(intent, 0);
    }
}
