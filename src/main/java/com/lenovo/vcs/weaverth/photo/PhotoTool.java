/*
 * Static photo helpers: resizing and recompressing image files, writing thumbnails, reading EXIF
 * rotation, copying files into the app's photo folder and registering them with the media store,
 * and launching the album, camera and photo viewer screens through intents. compressImageFile and
 * recordThumbImage share calculateInSampleSize, and getImageRotation is also used by DecodeTask
 * when decoding for NativeImageLoader. Failures are mostly logged and turned into null, an empty
 * string or a silent return rather than thrown.
 */
package com.lenovo.vcs.weaverth.photo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoTool
{

    /**
     * External images table that insertPicToGallery adds rows to.
     */
    private static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Downsamples by the larger rounded ratio of actual to requested size; e.g. a 4000x3000 image
	 * with 1024x1024 gives round(3000/1024)=3 and round(4000/1024)=4, so 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
		//前面我们的opts是只获取图片的宽高，所以这里要注意
		int width = opts.outWidth;
		int height = opts.outHeight;
		
		int inSampleSize = 1;
		// Images no larger than the request on either side keep a sample size of 1.
		if(height > reqHeight || width > reqWidth) {	
			//这里的height和width是bitmap高宽，Original dimensions for the image
			int widthRadio  = Math.round((float)height / (float)reqHeight);
			int heightRadio = Math.round((float)width   / (float)reqWidth);
			/**
			* widthRatio和heightRatio分别是目标宽高和实际宽高的比值
			* 注意到：widthRatio和heightRatio只要有一个大于1，
			* 则inSampleSize>1, BitmapFactory会解析
			* 出一个变小了inSampleSize倍的图片
			*/
			inSampleSize = widthRadio > heightRadio ? widthRadio : heightRadio;
		}

		return inSampleSize;
	}

	public static Bitmap compressImageFile(String filepath,String specfilepath) 
	{  
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Rotation is read from the original file before the file may be overwritten below.
		int angle = getImageRotation(filepath);
		newOpts.inJustDecodeBounds = true;  
		// Bounds-only decode: it fills outWidth and outHeight and returns no pixels.
		Bitmap bit = BitmapFactory.decodeFile(filepath, newOpts);
		ByteArrayOutputStream    baos  =   new ByteArrayOutputStream(); 
		try
		{
			// Aims for roughly 1024x1024 before recompression.
			newOpts.inSampleSize = calculateInSampleSize(newOpts,1024, 1024);
			newOpts.inJustDecodeBounds = false;  
			bit = BitmapFactory.decodeFile(filepath, newOpts); 
			if (bit != null)
			{
				Bitmap newBit = bit;
				if(angle > 0) 
				{
					Matrix matrix = new Matrix();   
					matrix.setRotate(angle);
					// Applies the EXIF angle to the pixels; a null result falls back to the
					// unrotated bitmap.
					newBit = Bitmap.createBitmap(bit, 0, 0, newOpts.outWidth, newOpts.outHeight, matrix, true);   
					if (newBit == null)
					{
						newBit = bit;
					}
				}

				// Quality starts at 90 and drops by 10 per pass until the output is at most 100
				// KB or quality 0 is reached; 1 KB counts as 1024 bytes here.
				int options = 90;  
				newBit.compress(Bitmap.CompressFormat.JPEG, options, baos);

				while (baos.toByteArray().length / 1024>100 && options > 0) 
				{ 
					options-=10;
					baos.reset(); 
					newBit.compress(Bitmap.CompressFormat.JPEG, options, baos); 
				}

				FileOutputStream fout;
				// With no target path, the source file itself is overwritten by the compressed
				// JPEG.
				if (specfilepath != null)
				{
					fout = new FileOutputStream(specfilepath);
				}
				else
				{
					fout = new FileOutputStream(filepath);
				}
		        try 
		        {  
		        	fout.write(baos.toByteArray());
		        	fout.flush(); 
		        } 
		        catch (IOException e) 
		        {  
		        	// A write failure is only logged; the method still returns the decoded bitmap
		        	// below.
		        	Logger.e("LePhotoTool","compressImageFile error , write exception: " + e.toString());
		        	e.printStackTrace();  
		        } 
		        finally
		        {
		        	try 
		        	{  
		        		fout.close(); 
					} 
		        	catch (IOException e) 
					{  
						Logger.e("LePhotoTool","compressImageFile error , close fout exception: " + e.toString());
						e.printStackTrace();  
					} 
		        	
				}
		        // Decoded from the compressed bytes, so the returned bitmap shows the JPEG quality
		        // actually produced, even if writing the file failed.
		        return BitmapFactory.decodeStream(new  ByteArrayInputStream(baos.toByteArray())); 
			}
			else
			{
				Logger.e("LePhotoTool","compressImageFile error , bit == null");
			}
		}
		catch (FileNotFoundException e)
		{
			// Reached when the output file cannot be opened; the method then returns null.
			Logger.e("LePhotoTool","compressImageFile error : " + e.toString());
			e.printStackTrace();  
		}
		return null;
    }

	/**
	 * Concatenates the user number and the current millis, e.g. "42" at 1000 ms gives "421000";
	 * without a number only the millis remain.
	 */
	public static String buildUniqueId(Context context)
	{
        long now = System.currentTimeMillis();
        String myNumber = ArgumentChecker.getUserNumber(context);

        if (myNumber == null) {
            return "" + now;
        }
        return myNumber + now;
    }
	
	/**
	 * Creates the videosms folder under the app directory if needed and returns the path inside
	 * it; the file itself is not created.
	 */
	public static String getVideoSmsPath(String videoName)
	{
		File sdCardDir = Environment.getExternalStorageDirectory();
		String dirPath = StorageUtil.getWeaverDirPath() + "/videosms";
		File dir=new File(dirPath);
		if(!dir.exists())
		{
			dir.mkdirs();
		}
		return  dirPath + "/" + videoName; 
	}
	
    /**
     * Opens the app's photo picker by action string, passing the maximum selection count and
     * title; a null activity only logs, and launch failures such as no matching activity are
     * printed and swallowed.
     */
    public static void startPhotoAlbum(Activity activity,int maxNum,int requestCode,String title)
    {
        if(activity == null)
        {
            Logger.d("LePhotoTool", "startPhotoAlbum error , return");
            return;
        }
        
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.photo.select");
        intent.putExtra("maxSelectNum", maxNum);
        intent.putExtra("titleName", title);
        if (activity != null && intent != null) {
            try {
                activity.startActivityForResult(intent,requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Asks a camera app to write the capture to imageFile, given as a file Uri under the "output"
     * extra, in AccountPicCloud's compress format; the result returns to onActivityResult with
     * requestCode.
     */
    public static void startPhotoCamera(Activity activity,File imageFile,int requestCode)
    {
        if(activity == null)
        {
            Logger.d("LePhotoTool", "startPhotoCamera error , return");
            return;
        }
        
        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("output",uri);
        intent.putExtra("outputFormat",AccountPicCloud.COMPRESS_FORMAT.toString());
        if (activity != null && intent != null) {
            try {
                activity.startActivityForResult(intent,requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Opens the photo viewer for one path without waiting for a result.
     */
    public static void startPhotoShow(Context context,String photoPath)
    {
        if(context == null)
        {
            Logger.d("LePhotoTool", "startPhotoAlbum error , return");
            return;
        }
        
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.photo.show");
        intent.putExtra("url", photoPath);
        if (context != null && intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Writes a thumbnail beside the picture under getSmallPicName(picName) and records its
     * dimension as height_width and its in-memory byte count on photoInfo. A given bmp is saved as
     * PNG; otherwise the picture itself is decoded near 240x240 and saved as JPEG at quality 30.
     * If that decode fails, the thumbnail file is still created but left empty.
     */
    public static void recordThumbImage(Bitmap bmp,LePhotoInfo photoInfo) {

        Logger.info("LePhotoTool","recThumbImage");
        String picName = photoInfo.getPicName();
        if(picName == null || picName.isEmpty())
            return;
        
        Logger.info("LePhotoTool","recThumbImage picName!=null");
        String newPicName =  getSmallPicName(photoInfo.getPicName());
        File f = new File(newPicName);
 
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Prepared for the bounds-only decode used when bmp is null.
        opts.inJustDecodeBounds = true;

        try {
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            if(bmp != null) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);                
                photoInfo.setDimension(bmp.getHeight() + "_" + bmp.getWidth());
                photoInfo.setByteCount(bmp.getByteCount());                
            } else {           
                BitmapFactory.decodeFile(picName, opts);    
                opts.inSampleSize = calculateInSampleSize(opts,240, 240);         
                opts.inJustDecodeBounds = false;
                Bitmap tempBmp = BitmapFactory.decodeFile(picName, opts);
                if (tempBmp != null) {
                    tempBmp.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                    photoInfo.setDimension(tempBmp.getHeight() + "_" + tempBmp.getWidth());
                    photoInfo.setByteCount(tempBmp.getByteCount());
                } else {
                    Logger.info("LePhotoTool","recThumbImage decode failed");
                }
            }
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            opts.inJustDecodeBounds = false;
            Logger.info("LePhotoTool","recThumbImage error1 " + e1.toString());
        } catch (IOException e2) {
            e2.printStackTrace();
            opts.inJustDecodeBounds = false;
            Logger.info("LePhotoTool","recThumbImage error2 " + e2.toString());
        }
    }
    
    /**
     * Like startPhotoShow, but also passes the next photo path and waits for a result.
     */
    public static void startPhotoShowWithNext(YouyueAbstratActivity activity,String photoPath, String photoNext, int requestCode )
    {
        if(activity == null)
        {
            Logger.d("LePhotoTool", "startPhotoAlbum error , return");
            return;
        }
        
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.photo.show");
        intent.putExtra("url", photoPath);
        intent.putExtra("next", photoNext);
        if (activity != null && intent != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Viewer launch with a can_delete flag; the result returns with requestCode.
     */
    public static void startPhotoShowDeletable(YouyueAbstratActivity activity,String photoPath,boolean candelete, int requestCode)
    {
        Log.d("tester: ", "startPhotoShowForResult: " + photoPath);
        if(activity == null)
        {
            Logger.d("LePhotoTool", "startPhotoAlbum error , return");
            return;
        }
        
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.photo.show");
        intent.putExtra("url", photoPath);
        intent.putExtra("can_delete", candelete);
        if (activity != null && intent != null) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Copies in 1 KB chunks and prints the running byte total. It does nothing if the source is
     * missing and swallows every exception, so callers must check the copy themselves, as
     * insertPicToGallery does by comparing lengths.
     */
    public static void copyFile(File sFile, File tFile) {
        int length = 0;
        int total = 0;

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            if (sFile.exists()) {
                in = new FileInputStream(sFile);
                out = new FileOutputStream(tFile);
                byte[] buffer = new byte[1024];

                while ((length = in.read(buffer)) != -1) {
                    total += length;//测试进度所用，可以不需要  
                    System.out.println(total);
                    out.write(buffer, 0, length);
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Copies the file to <weaver dir>/photo/<millis>.jpg, registers the copy in the media store
     * and returns its absolute path. Returns an empty string when the storage state is not 1
     * (after a toast), when the weaver directory is null, or when any step throws.
     */
    public static String insertPicToGallery(Context context,String fileName) {
        Logger.d("LePhotoTool", "insertPic url:" + fileName);
        
        String path = "";

        if (StorageUtil.getStorageState() != 1) {
            Toast.makeText(context,context.getString(R.string.dialog_chat_sd_failed), Toast.LENGTH_SHORT).show();
        } else {

            ContentValues values = new ContentValues(7);

            try {
                File fromFile = new File(fileName);
                
                if (StorageUtil.getWeaverDirPath() != null) {
                    File toFile = new File(StorageUtil.getWeaverDirPath() + "/photo");
                    if (!toFile.exists()) {
                        toFile.mkdirs();
                    }
                    
                    toFile = new File(StorageUtil.getWeaverDirPath() + "/photo/" + System.currentTimeMillis() + ".jpg");
                    if (!toFile.exists()) {
                        toFile.createNewFile();
                    }
                    copyFile(fromFile, toFile);
                    // copyFile reports nothing, so a missing source or a length mismatch is
                    // detected here; the partial copy is deleted, and the exception leads to the
                    // empty result.
                    if (!fromFile.isFile() || toFile.length() != fromFile.length()) {
                        toFile.delete();
                        throw new IOException("copy failed: " + fileName);
                    }

                    values.put(MediaStore.Images.ImageColumns.TITLE, "1");
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "1");
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                    values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    // DATA points the media store row at the copied file.
                    values.put(MediaStore.Images.ImageColumns.DATA, toFile.getAbsolutePath());

                    context.getContentResolver().insert(imageUri, values);
                    
                    path = toFile.getAbsolutePath();
                }

            } catch(Exception e){
                Logger.e("LePhotoTool","insertPic error");
            }
        }
        
        return path;
    }
    
    /**
     * Path of the file held in the Universal Image Loader disk cache for this URL, or null when
     * get returns none.
     */
    public static String getCachedImagePath(String urlString)
    {
        File cacheFile = ImageLoader.getInstance().getDiskCache().get(urlString);
        if (cacheFile != null)
        {
            return cacheFile.getAbsolutePath();
        }
        
        return null;
    }
    
    /**
     * Null or empty input gives an empty string; otherwise "_small" is appended, e.g. a.jpg
     * becomes a.jpg_small.
     */
    public static String getSmallPicName(String originName)
    {
        if(originName == null || originName.isEmpty())
            return "";
        
        return originName + "_small";
    }
    
    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, including a
     * missing tag or a mirrored orientation, and any IOException give 0.
     */
    public static int getImageRotation(String filepath) {
        int angle = 0;
        ExifInterface exif = null;
    
        try 
        {
            exif = new ExifInterface(filepath);
            int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (tag) 
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            }
        } 
        catch (IOException e)
        {
            e.printStackTrace();
            Logger.e("LePhotoTool","getImageRotate error : e:" + e.toString());
        }

        return angle;
    }
}
