/*
 * Runs a worker thread that takes log files from a shared queue and POSTs each one as
 * multipart/form-data to actionUrl, along with the text fields held in params. Callers queue files
 * with addFileToUploadQueue, which wakes the thread; run takes the oldest file while holding the
 * queue's lock and uploads it after letting the lock go. On an HTTP 200 reply the file is renamed
 * to end in "_uploaded.log". setLogFileOpen(false) sets the state that makes the loop stop the
 * next time it checks.
 */
package com.lenovo.vctl.weaverth.phone.helper;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * 上传日志服务
 */
public class UploadLogFileThread extends Thread {

    /**
     * run only tests for MODULE_STATE_OFF, so any other value keeps the loop going; setLogFileOpen
     * only ever sets ON or OFF.
     */
    public static final int   MODULE_STATE_OFF = 0;                  // Module is off
    public static final int   MODULE_STATE_ON = 1;                   // Module is on
    public static final int   MODULE_STATE_PAUSED = 2;               // Module is paused

    /**
     * Starts as on, so a thread that is started uploads queued files at once.
     */
    private int               m_state = MODULE_STATE_ON;
    private String            location = "UploadLogFileThread";
    /**
     * Target of every upload made by run; setActionUrl replaces it.
     */
    String actionUrl = "http://203.0.113.10/1.0/clientlog/add.json";

    /**
     * FIFO of pending files; the Vector is also the monitor that run waits on and
     * addFileToUploadQueue notifies.
     */
    protected Vector<File>    mUploadFilesPool = new Vector<File>(3);
    /**
     * Sent as text parts ahead of the file part in every request; "charset" is present from
     * construction.
     */
    Map<String, String> params = new HashMap<String, String>();


    public UploadLogFileThread() {
        params.put("charset", "utf-8");
    }

    /**
     * A null or empty number is ignored, so any earlier number stays in params.
     */
    public void setMobileNo(String mobileno) {
        if(mobileno != null && !"".equals(mobileno)) {
            params.put("mobileNo", mobileno);
        }
    }

    public void setActionUrl(String aUrl) {
        if(aUrl != null && !"".equals(aUrl)) {
            actionUrl = aUrl;
        }
    }

    /**
     * true maps to MODULE_STATE_ON and false to MODULE_STATE_OFF.
     */
    public void setLogFileOpen(boolean status) {
        if(status) {
            m_state = MODULE_STATE_ON;
        }else {
            m_state = MODULE_STATE_OFF;
        }
    }

    public void addFileToUploadQueue(File file) {
        synchronized(mUploadFilesPool) {
            mUploadFilesPool.addElement(file);
            // Wakes run if it is blocked waiting on an empty queue.
            mUploadFilesPool.notifyAll();
        }
    }

    /**
     * The local file holds at most one file per pass, and it is cleared at the end of every pass.
     */
    public void run() {
        setName(getClass().getSimpleName());
        File file = null;
        try {
            while(true) {
                // Checked once per pass; a thread blocked in wait sees the change only after it is
                // woken.
                if(m_state == MODULE_STATE_OFF) {
                    break;
                }
                if(file == null) {
                    try {
                        synchronized(mUploadFilesPool) {
                            if(mUploadFilesPool.size() == 0) {
                                mUploadFilesPool.wait();
                                // After waking, the pass restarts so the state is checked again
                                // and the size tested again, instead of assuming a file arrived.
                                continue;
                            }else {
                                // Takes the head, so files upload in the order they were queued.
                                file = mUploadFilesPool.elementAt(0);
                                mUploadFilesPool.removeElementAt(0);
                            }
                        }
                        // The upload runs after the queue lock is let go, so
                        // addFileToUploadQueue does not wait for it.
                        uploadFile(actionUrl, params, file);
                    }catch (InterruptedException e) {
                        // An interrupt is logged and the loop goes on; it does not end the thread.
                        Log.e(location, "The UploadLog thread is interrupted");
                    }catch (Exception e) {
                        // A failed upload is logged and that file is not queued again.
                        Log.e(location, e.toString());
                    }
                }
                file = null;
            }
        }catch (Exception e) {
            // Catches anything that escapes the loop, Errors included, so it is logged before the
            // thread ends.
            Log.e(location, e.toString());
        }catch (Error e) {
            Log.e(location, e.toString());
        }
    }

    /**
     * Drops every pending file without uploading it; a file that run has already taken is not
     * affected.
     */
    protected void clearRequestPool() {
        synchronized(mUploadFilesPool) {
            mUploadFilesPool.removeAllElements();
        }
    }

    /**
     * 删除文件
     * @param file 要删除的文件
     * @throws Exception
     */
    public void deleteFile(File file) throws Exception {
        try {
            // Only an existing regular file whose name ends in ".log" is removed; the result of
            // delete is not checked.
            if(file.exists()) {
                if(file.isFile() && file.getName().endsWith(".log")) {
                    file.delete();
                }
            }
        }catch (Exception e) {
            throw e;
        }
    }


    /**
     * 上传文件到服务器上，
     * @param actionUrl 服务器url
     * @param params 请求参数
     * @param uploadFile 需要上传的文件
     * @throws Exception
     */
    public void uploadFile(String actionUrl, Map<String,String> params, File uploadFile) throws Exception {
        // A new random boundary for each request separates the parts of the body.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINEND = "\r\n";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        String CHARSET="UTF-8";

        URL uri=new URL(actionUrl);
        HttpURLConnection conn = (HttpURLConnection)uri.openConnection();
        DataOutputStream outStream = null;
        InputStream inputStream = null;
        try {
            conn.setReadTimeout(5*1000); //读取超时时间
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("charset", CHARSET);
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary="
                    + BOUNDARY);
            // construct params pair
            StringBuilder sb = new StringBuilder();
            // Each entry becomes one part, e.g. charset gives "--B\r\nContent-Disposition:
            // form-data; name=\"charset\"\r\n\r\nutf-8\r\n" where B is the boundary.
            for (Map.Entry<String, String> entry : params.entrySet()) {//构建表单字段内容
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINEND);
                sb.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"" + LINEND);
                sb.append(LINEND);
                sb.append(entry.getValue());
                sb.append(LINEND);
            }
            outStream = new DataOutputStream(conn.getOutputStream());
            // getBytes() with no argument uses the platform default charset, not CHARSET.
            outStream.write(sb.toString().getBytes());
            //在次添加需要上传的文件
            if (uploadFile != null) {
                StringBuilder   sb1 = new StringBuilder();
                // The file part is a header naming the file, a blank line, the raw bytes copied in
                // 1024-byte chunks, and then a CRLF that ends the part.
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINEND);
                sb1.append("Content-Disposition: form-data; name=\"fileData\"; filename=\""+uploadFile.getName()+"\""+LINEND);
                sb1.append(LINEND);
                outStream.write(sb1.toString().getBytes());
                FileInputStream fStream = new FileInputStream(uploadFile);
                // Kept in inputStream so that the finally block closes it if the copy throws.
                inputStream = fStream;
                byte[] buffer = new byte[1024];
                int len = 0;
                while((len = fStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.write(LINEND.getBytes());
                fStream.close();
            }

            //finish the content of upload file
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            outStream.write(end_data);
            outStream.flush();

            //get the correct response
            int res = conn.getResponseCode();
            // Only 200 counts as success; any other code leaves the file where it is, with nothing
            // logged.
            if(res==HttpURLConnection.HTTP_OK){
                Log.i("UPloadLOGFile", "upload file:" + uploadFile.getName() + " success~");
                String oldLogPath = uploadFile.getAbsolutePath();
                int index = oldLogPath.lastIndexOf(".");
                // For example, "/sdcard/a.log" becomes "/sdcard/a_uploaded.log"; everything from
                // the last dot onward is replaced.
                String newLogPath = oldLogPath.substring(0, index) + "_uploaded.log";
                uploadFile.renameTo(new File(newLogPath));
                deleteFile(uploadFile);// delete the uploaded file
            }
        }catch(Exception e) {
            throw e;
        }finally {
            // Close failures are logged rather than thrown, so they do not hide an exception
            // thrown from the try block.
            if(inputStream != null) {//关闭流
                try {
                    inputStream.close();
                }catch(IOException e) {
                    Log.e("UPloadLOGFile", "CLOSE FILE FAILED~", e);
                }
            }
            if(outStream != null) {//关闭流
                try {
                    outStream.close();
                }catch(IOException e) {
                    Log.e("UPloadLOGFile", "CLOSE OUTPUTSTREAM FAILED~", e);
                }
            }
        }
    }

}
