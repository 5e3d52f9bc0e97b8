/*
 * Downloads a file over HTTP on a worker thread and saves it to external or app-private storage
 * while a horizontal progress dialog shows the percentage. onPreExecute shows the dialog.
 * doInBackground hands the four execute arguments to runDownload, which stores the Handler and
 * calls downloadFile. downloadFile publishes each percentage as a string, and onProgressUpdate
 * parses it into the dialog. onPostExecute sends the Handler a Message whose arg1 is 1 for success
 * or 0 for failure, then dismisses the dialog.
 */
package com.icbc.sms.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.R;
import com.icbc.sms.crypto.HttpClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** 下载软件更新包并保存. */
public final class ApkDownloadTask extends AsyncTask {

    /** 进度工具. */
    private ProgressDialog pgDialog;

    /** 结果消息传递工具. */
    private Handler handler;

    
    
    /**
     * Instantiates a new apk download task.
     *
     * @param context the context
     */
    public ApkDownloadTask(Context context) {
        // The maximum of 100 matches the percentage computed in downloadFile, and the dialog
        // cannot be cancelled, so it stays up until onPostExecute dismisses it.
        pgDialog = new ProgressDialog(context);
        pgDialog.setTitle("软件更新");
        pgDialog.setMessage("下载中，请稍候。。。");
        pgDialog.setIndeterminate(false);
        pgDialog.setCancelable(false);
        pgDialog.setMax(100);
        pgDialog.setIcon(R.drawable.dialogicon);
        pgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    /**
     * Instantiates a new apk download task with its dialog's title and message.
     *
     * @param context the context
     * @param title the title
     * @param message the message
     */
    public ApkDownloadTask(Context context, String title, String message) {
        // Builds the standard dialog first and then replaces only its title and message.
        this(context);
        pgDialog.setTitle(title);
        pgDialog.setMessage(message);
    }

    
    
    /**
     * Download file.
     *
     * @param url the url
     * @param path the path
     * @param type the type
     * @return the int
     */
    private int downloadFile(String url, String path, StorageType type) throws IOException {
        // A new client and request are made on each call; the result is 1 when the copy finishes
        // and 0 when anything inside the try block throws.
        DefaultHttpClient httpClient = HttpClientFactory.createHttpClient();
        HttpGet req = new HttpGet(url);
        InputStream bis = null;
        FileOutputStream fos = null;
        try {
            HttpResponse resp = httpClient.execute(req);
            HttpEntity entity = resp.getEntity();
            // This is the percentage denominator below; it comes from the response, not from the
            // bytes actually read.
            long length = entity.getContentLength();
            bis = entity.getContent();

            // 保存选择
            if (bis != null) {
                File file = null;
                // External storage is used only if SDCard is requested and media is mounted;
                // DataFile or an unmounted card both fall through to the app's files directory,
                // with path relative to the chosen root.
                if (type == StorageType.SDCard
                        && Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                    // 优先存放到SDCard中
                    file = new File(Environment.getExternalStorageDirectory(),
                            path);
                } else {
                    // 存放到私有空间中
                    file = new File(ICBCApplication.getInstance().getFilesDir(), path);
                }

                // 开始下载
                if (file.exists()) {
                    // Removing and recreating the file makes each download overwrite earlier
                    // content instead of appending to it.
                    file.delete();
                }
                file.createNewFile();

                fos = new FileOutputStream(file);
                long total = 0;
                int count = 0;
                byte[] buffer = new byte[1024];
                // Loops until read signals end of stream with -1, copying at most 1024 bytes per
                // pass.
                while ((count = bis.read(buffer)) > 0) {
                    total += count;
                    // Multiplying in long before dividing keeps small fractions: 1024 bytes of a
                    // 51200-byte body gives 102400 / 51200 = 2.
                    int progress = (int) (total * 100 / length);
                    // 控制显示进度条
                    publishProgress(new String[] { "" + progress });
                    fos.write(buffer, 0, count);
                }
            }
            fos.flush();
        } catch (Exception e) {
            // Request, file and copy failures all collapse into result 0; the finally block still
            // closes both streams.
            return 0;
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (bis != null) {
                bis.close();
            }
        }
        return 1;
    }

    /**
     * Run download.
     *
     * @param params the params
     * @return the integer
     */
    private Integer runDownload(Object... params) {
        // 获取url、path、type参数
        try {
            // Arguments must arrive in order: url, path, StorageType, Handler. A wrong type or
            // count throws here and the task reports 0.
            String url = (String) params[0];
            String path = (String) params[1];
            StorageType type = (StorageType) params[2];
            handler = (Handler) params[3];
            return downloadFile(url, path, type);
        } catch (Exception e) {
        	e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Runs on the worker thread; the boxed Integer becomes the result passed to onPostExecute.
        return runDownload(params);
    }

    
    
    /**
     *  
     * @see android.os.AsyncTask
     *      #onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        // The receiving Handler reads the outcome from arg1 alone.
        switch ((Integer) result) {
        case 0:
            Message msg = Message.obtain();
            msg.arg1 = 0;
            handler.sendMessage(msg);
            break;
        case 1:
            Message msg1 = Message.obtain();
            msg1.arg1 = 1;
            handler.sendMessage(msg1);
            break;
        default:
            break;
        }
        // The dialog is dismissed only after the result message has been queued.
        pgDialog.dismiss();
        super.onPostExecute(result);
    }

    
    
    /**
     *  
     * @see android.os.AsyncTask
     *      #onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        pgDialog.show();
        super.onPreExecute();
    }

    
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        // 更新进度消息
        String progress = ((String[]) values)[0];
        // Values come from publishProgress as a String array, so the text is parsed back to an
        // int.
        pgDialog.setProgress(Integer.parseInt(progress));
    }

}
