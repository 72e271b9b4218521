package com.lenovo.vcs.weaverth.videostream.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The other party's portrait on the call screen: shows the contact's picture when it has one,
 * otherwise the image set in the layout stays.
 */
public class ContactImageView extends ImageView {

    private ContactCloud mContact;

    public ContactImageView(Context context) {
        super(context);
    }

    public ContactImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null contact throws on getUserName. The user name becomes the accessibility description.
     */
    public void setContact(ContactCloud contact) {
        mContact = contact;
        setContentDescription(contact.getUserName());
        String url = contact.getPictrueUrl();
        // With an empty url or an uninitialised ImageLoader, no request is made and the current
        // image stays.
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }
}
