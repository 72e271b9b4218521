package com.lenovo.vcs.weaverth.phone.ui.surprise.xml;

import android.graphics.Rect;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeActor;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeBone;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeBoneAnimation.LeBoneAnimation;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a surprise's config.xml into its stage:
 * &lt;stage id name w h dr pic media repeate canBack p&gt; holds &lt;actor&gt;s, an actor its
 * &lt;bone x y w h ly&gt;s (the bone's rectangle in the picture), a bone its
 * &lt;anim start end from="l,t,r,b" to="l,t,r,b" rt="from,to,rx,ry" alpha="from,to" show&gt;s.
 */
public class LeXmlHandler extends DefaultHandler {

	private final LeStage stage;

	public LeXmlHandler(LeStage stage) {
		this.stage = stage;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes at) throws SAXException {
		// localName is empty when the parser is not namespace-aware, so qName is used then.
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if ("stage".equals(name)) {
			stage.id = at.getValue("id");
			stage.name = at.getValue("name");
			stage.picUrl = at.getValue("pic");
			stage.mediaUrl = at.getValue("media");
			// A missing or unparsable number keeps the stage's current value.
			stage.sW = toInt(at.getValue("w"), stage.sW);
			stage.sH = toInt(at.getValue("h"), stage.sH);
			// dr is read as a whole number, and its current value passes through int as the
			// default.
			stage.dr = toInt(at.getValue("dr"), (int) stage.dr);
			stage.p = (byte) toInt(at.getValue("p"), stage.p);
			// Only the exact string "true" turns repeat on; a missing attribute gives false.
			// tempRepeate starts out equal to repeate.
			stage.repeate = "true".equals(at.getValue("repeate"));
			stage.tempRepeate = stage.repeate;
			stage.canBack = "true".equals(at.getValue("canBack"));
		} else if ("actor".equals(name)) {
			// Nesting follows document order: each bone goes to the latest actor, and each anim to
			// that actor's latest bone.
			stage.addActor(new LeActor());
		} else if ("bone".equals(name)) {
			int x = toInt(at.getValue("x"), 0);
			int y = toInt(at.getValue("y"), 0);
			// w and h become right and bottom: x=10, y=20, w=30, h=40 gives Rect(10, 20, 40, 60).
			Rect rc = new Rect(x, y, x + toInt(at.getValue("w"), 0), y + toInt(at.getValue("h"), 0));
			stage.getLastActor().addBone(new LeBone(rc, toInt(at.getValue("ly"), 0), stage));
		} else if ("anim".equals(name)) {
			LeBoneAnimation ba = new LeBoneAnimation();
			// start defaults to 0 and end to 1.
			ba.startRp = toFloat(at.getValue("start"), 0);
			ba.endRp = toFloat(at.getValue("end"), 1);
			// The bone is shown unless show is exactly "false".
			ba.isShow = !"false".equals(at.getValue("show"));
			// from is required: a missing from, or one without exactly four numbers, fails the
			// parse.
			int[] from = toInts(at.getValue("from"), 4);
			// With no to, the same array serves as both from and to.
			int[] to = at.getValue("to") == null ? from : toInts(at.getValue("to"), 4);
			ba.rcFrom.set(from[0], from[1], from[2], from[3]);
			ba.rcTo.set(to[0], to[1], to[2], to[3]);
			// rt lists from, to, rx and ry, in that order.
			if (at.getValue("rt") != null) {
				int[] rt = toInts(at.getValue("rt"), 4);
				ba.isRotate = true;
				ba.rtFrom = rt[0];
				ba.rtTo = rt[1];
				ba.rx = rt[2];
				ba.ry = rt[3];
			}
			if (at.getValue("alpha") != null) {
				int[] a = toInts(at.getValue("alpha"), 2);
				ba.isAlpha = true;
				ba.alphaFrom = a[0];
				ba.alphaTo = a[1];
			}
			stage.getLastActor().getLastBone().addAnim(ba);
		}
	}

	private static int toInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static float toFloat(String s, float def) {
		try {
			return s == null ? def : Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * A wrong count throws a SAXException and ends the parse, so "1,2,3," (three parts, since
	 * split drops the trailing empty one) fails. A part that is not a number becomes 0, so
	 * "1,,3,4" gives 1,0,3,4.
	 */
	private static int[] toInts(String s, int n) throws SAXException {
		int[] r = new int[n];
		String[] parts = s == null ? new String[0] : s.split(",");
		if (parts.length != n) {
			throw new SAXException("expected " + n + " numbers: " + s);
		}
		for (int i = 0; i < n; i++) {
			r[i] = toInt(parts[i], 0);
		}
		return r;
	}
}
