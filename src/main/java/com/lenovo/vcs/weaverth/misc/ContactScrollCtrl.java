/*
 * Narrows a scroll listener's queue of deferred image updates to those that belong to contacts now
 * on screen. Each queued image URL is matched against the medium phone picture URL derived from
 * each visible contact.
 */
package com.lenovo.vcs.weaverth.misc;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Picture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ContactScrollCtrl extends ScrollNotRenderingListener<ContactCloud>{

    public ContactScrollCtrl(double maxelement) {
        super(maxelement);
    }

    @Override
    protected ArrayList<ScrollNotRenderingListener.ReadyToRender> filterVisible(Vector<ReadyToRender> waitingQ, ArrayList<ContactCloud> visibles) {
        // Works on an array snapshot of the Vector, so entries queued meanwhile do not disturb the
        // loop; the result keeps queue order.
        ReadyToRender[] rtr = waitingQ.toArray(new ReadyToRender[0]);
        HashMap<String, ContactCloud> map = new HashMap<String, ContactCloud>();
        Iterator<ContactCloud> iter = visibles.iterator();
        while (iter.hasNext()) {
            ContactCloud cc = iter.next();
            map.put(Picture.getPictureUrl(cc.getPictrueUrl(), Picture.PICTURE.PHONE_MID), cc);
        }
        ArrayList<ReadyToRender> ret = new ArrayList<ScrollNotRenderingListener.ReadyToRender>();
        for (int i = 0; i < rtr.length; i++) {
            ReadyToRender r = rtr[i];
            if (map.containsKey(r.imgUrl)) {
                ret.add(r);
            }
        }
        return ret;
    }

}
