/*
 * Shows a user's name and a QR code encoding the configured domain plus "YOUYUEQRCODE_" and the
 * user id, with the avatar drawn in the middle. onCreate resolves the domain, id, name and logo,
 * falling back to the current account. showQrCode encodes the URL, compressForQr shrinks the logo,
 * and overlayLogo composites the two into qrBitmap. A bottom menu shown from the title bar offers
 * scanning, saving qrBitmap to external storage and cancel, each reported through BiReporter.
 */
package com.lenovo.vcs.weaverth.profile.persion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.BiReporter;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.profile.tools.menu.QrCodeMenu;
import com.lenovo.vcs.weaverth.qrcode.CaptureActivity;
import com.lenovo.vcs.weaverth.util.AccountHelper;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.constants.ConfigKey;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/*
 * 二维码生成包含： 姓名 ， 二维码（将用户头像作为二维码中心图案，默认使用者自己）
 * 
 * 二维码保存，反扫  功能实现  
 */
public class MyQRCodeActivity extends MyBaseAbstractContactActivity {

	private TextView nameText;
	private ImageView qrImageView;
	/**
	 * QR size in pixels; used both as the encoder output size and, divided by five, as the logo
	 * target size.
	 */
	private int qrWidth = 200;
	private int qrHeight = 200;
	/**
	 * Last composed code set by showQrCode; the save menu writes this bitmap.
	 */
	Bitmap qrBitmap;
	// QrMenu
	QrCodeMenu qrMenu;
	private View titleBar;

	/**
	 * Returns null for a null code and the code itself for a null logo. Otherwise it draws onto a
	 * new ARGB copy: a white rounded rectangle 2px larger on each side, then the centred logo.
	 * Example: a 200x200 code with a 40x40 logo gives a rectangle from 78 to 122 and the logo at
	 * 80,80.
	 */
	public static Bitmap overlayLogo(Bitmap qrBmp, Bitmap logo) {

		if (qrBmp == null) {
			return null;
		}
		if (logo == null) {
			return qrBmp;
		}

		int qrWidth = qrBmp.getWidth();
		int qrHeight = qrBmp.getHeight();
		Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(qrBmp, 0, 0, null);
		Paint p = new Paint();
		if (logo != null) {
			int logoWidth = logo.getWidth();
			int logoHeight = logo.getHeight();
			RectF r = new RectF();
			r.left = (qrWidth - logoWidth) / 2 - 2;
			r.right = (qrWidth - logoWidth) / 2 + logo.getWidth() + 2;
			r.top = (qrHeight - logoHeight) / 2 - 2;
			r.bottom = (qrHeight - logoHeight) / 2 + logo.getHeight() + 2;
			p.setAntiAlias(true);
			p.setColor(Color.WHITE);
			canvas.drawRoundRect(r, 6f, 6f, p);
			canvas.drawBitmap(logo, (qrWidth - logoWidth) / 2,
					(qrHeight - logoHeight) / 2, p);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmp;
	}

	private Bitmap defaultAvatar(String url, int sex) {
		return null;
	}

	/**
	 * Must run after setContentView, since it looks up the menu views. The menu starts invisible
	 * and is wired here to scan, save and cancel actions.
	 */
	private void initViews() {

		qrMenu = (QrCodeMenu) findViewById(R.id.qrMenu);
		qrMenu.setVisibility(View.INVISIBLE);

		RelativeLayout discrmiMenu = (RelativeLayout) qrMenu.getLayout()
				.findViewById(R.id.rl_discriminate_qr);
		discrmiMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				AccountDetailInfo accountInfo = new AccountHelper(
						MyQRCodeActivity.this).getAccountInfo();

				// The BI event is sent only when account info is available; the scan screen opens
				// either way.
				if (accountInfo != null)
					BiReporter.getInstance(MyQRCodeActivity.this).report(
							accountInfo.getUserId(), "PHONE", "P0032", "E0076",
							"", "", "", true);

			}
		});

		RelativeLayout saveMenu = (RelativeLayout) qrMenu.getLayout()
				.findViewById(R.id.rl_save_qr);
		saveMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountDetailInfo accountInfo = new AccountHelper(
						MyQRCodeActivity.this).getAccountInfo();

				if (accountInfo != null)
					BiReporter.getInstance(MyQRCodeActivity.this).report(
							accountInfo.getUserId(), "PHONE", "P0032", "E0077",
							"", "", "", true);
				// saveBitmap returns the file path on success or null on failure, and the toast
				// shows one or the other.
				String savedImg = saveBitmap(qrBitmap);
				if (savedImg != null)
					Toast.makeText(getActivity(),
							getResources().getString(R.string.save_qrcode)
									+ savedImg, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getActivity(),
							getResources().getString(R.string.save_qrcode_failed),
							Toast.LENGTH_SHORT).show();
			}
		});

		Button cancelBut = (Button) qrMenu.getLayout().findViewById(R.id.bu_qx);
		cancelBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the menu and reports the cancel event; no account check is needed because
				// reportEvent takes no user id.
				qrMenu.closeMenu();
				BiReporter.getInstance(MyQRCodeActivity.this).reportEvent(
						"P0032", "E0078", "");

			}
		});

	}

	/**
	 * Encodes the logo to PNG, re-encoding with option 50 when the first result exceeds 1024 KB.
	 * It then reads only the bounds and sets inSampleSize so the larger side lands near one fifth
	 * of the code size. Example: with a 200 code the target is 40, so a 400x300 logo gives a scale
	 * of 10, which the decoder rounds down to 8, about 50x37.
	 */
	private Bitmap compressForQr(Bitmap picture) {
		if (picture == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int options = 100;
		int length = baos.toByteArray().length / 1024;
		if (length > 1024) {
			options = 50;
			baos.reset();
			picture.compress(Bitmap.CompressFormat.PNG, options, baos);
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = true;
		// Bounds-only decode: it fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		BitmapFactory.decodeStream(isBm, null, localOptions);
		localOptions.inJustDecodeBounds = false;
		// 按二维码尺寸的五分之一缩放
		float targetWidth = qrWidth / 5;
		float targetHeight = qrHeight / 5;
		int openinScale;
		int width = localOptions.outWidth;
		int height = localOptions.outHeight;
		if (width > height && width > targetHeight) {
			openinScale = (int) (localOptions.outWidth / targetHeight);
		} else if (width <= height && height > targetWidth) {
			openinScale = (int) (localOptions.outHeight / targetWidth);
		} else {
			openinScale = 1;
		}
		// Keeps the sample size at least 1, which means no downscaling.
		if (openinScale <= 0) {
			openinScale = 1;
		}
		localOptions.inSampleSize = openinScale;
		// A fresh stream is needed because the bounds decode already consumed the first one.
		ByteArrayInputStream isBitmap = new ByteArrayInputStream(
				baos.toByteArray());

		return BitmapFactory.decodeStream(isBitmap, null,
				localOptions);
	}

	/**
	 * Writes the bitmap as PNG under weaver on external storage, named after the current time in
	 * milliseconds. It then inserts the file into MediaStore and broadcasts a media scan so
	 * galleries pick it up. It returns the path, or null if creating, opening or closing the file
	 * fails.
	 */
	public String saveBitmap(Bitmap bm) {

		File file = Environment.getExternalStorageDirectory();
		String date = String.valueOf(System.currentTimeMillis());

		String filePath = file.getPath() + "/weaver/QRCode_" + date + ".PNG";

		File pictureFile = new File(filePath);

		try {
			// createNewFile does not create missing parent directories; if weaver is absent it
			// throws IOException and null is returned.
			pictureFile.createNewFile();
		} catch (IOException e1) {
			Log.e("QRCODE", "SAVE IMAGE ERROR" + e1.getMessage());
			return null;
		}

		FileOutputStream fout;
		try {
			fout = new FileOutputStream(pictureFile);
		} catch (FileNotFoundException e) {
			Log.e("QRCODE", "SAVE IMAGE ERROR" + e.getMessage());
			return null;
		}
		bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
		try {
			fout.flush();
			fout.close();
		} catch (IOException e) {
			Log.e("QRCODE", "SAVE IMAGE ERROR" + e.getMessage());
			return null;
		}
		// A MediaStore failure is only printed; the file stays saved and its path is still
		// returned.
		try {
			MediaStore.Images.Media.insertImage(this.getContentResolver(),
					pictureFile.getAbsolutePath(), date, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + filePath));

		sendBroadcast(intent);

		return filePath;
	}

	/**
	 * Returns without drawing for a null or empty URL. It uses UTF-8 and error-correction level H,
	 * which lets the code stay readable with its centre covered by the logo.
	 */
	public void showQrCode(String url, Bitmap logo) {
		try {
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
			int[] pixels = new int[qrWidth * qrHeight];
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are row-major, so module (3,2) of a 200-wide code lands at index
						// 2*200+3=403; set modules become opaque black and the rest opaque white.
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap
					.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			logo = compressForQr(logo);
			qrBitmap = overlayLogo(bitmap, logo);
			qrImageView.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_qrcode);
		initTitle(R.string.myqrcode);
		nameText = (TextView) findViewById(R.id.qr_name);
		qrImageView = (ImageView) findViewById(R.id.qrcode_img);
		// Without a configured domain there is no URL to encode, so the screen finishes at once.
		String domain = ConfigManager.getInstance(this).getConfig(ConfigKey.UPDATEREDIRECT);
		String userId = getIntent().getStringExtra("userid");
		String userName = getIntent().getStringExtra("name");
		Bitmap logo = getIntent().getParcelableExtra("img");
		if (domain == null) {
			Log.e("QRCODE", "lack of urlpre");
			finish();
			return;
		}
		AccountServiceImpl service = new AccountServiceImpl(this);
		AccountDetailInfo selfInfo = service.getCurrentAccount();
		// Missing "userid" or "name" extras fall back to the current account, so the default code
		// is the user's own.
		if (userId == null) {
			userId = selfInfo.getUserId();
		}
		if (userName == null) {
			userName = selfInfo.getName();
		}
		if (userName != null) {
			nameText.setText(userName);
		}
		// Ensures a single separator between the domain and the "YOUYUEQRCODE_" suffix.
		if (!domain.endsWith("/")) {
			domain += "/";
		}
		// A missing or recycled logo is replaced by defaultAvatar's result, which is null, so
		// overlayLogo then returns the plain code.
		if (logo == null || logo.isRecycled()) {
			logo = defaultAvatar(selfInfo.getPictrueUrl(), selfInfo.getGender());
		}
		String url = domain + "YOUYUEQRCODE_" + userId;
		showQrCode(url, logo);

		// Called after showQrCode; the menu views come from the layout set above and do not depend
		// on the code being drawn.
		initViews();

		titleBar = findViewById(R.id.set_titlebar);

		RelativeLayout menuLayout = (RelativeLayout) titleBar
				.findViewById(R.id.qrcode_menu);

		menuLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the menu only when it is not already visible, so repeated taps do not call
				// showMenu again.
				if (qrMenu.getVisibility() != View.VISIBLE) {
					qrMenu.setVisibility(View.VISIBLE);
					qrMenu.showMenu();
				}
			}
		});
	}
}
