/*
 * Reacts to the result message of a download. When arg1 is 1, it reads the signing certificate of
 * the downloaded file from external storage and compares SHA-1 hashes, then either warns and stops
 * or passes the file to the system installer. When arg1 is 0, it shows a download-failed dialog.
 */
package com.icbc.sms.service;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.activity.common.DialogHelper;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.crypto.RequestCrypto;

import java.io.File;

/** 安装控制类. */
final class InstallHandler extends Handler {
 
	/**
	 * Instantiates a new install handler.
	 *
	 * @param installer the installer
	 */
	InstallHandler(AppInstaller installer) {
        this.installer = installer;
    }
    
    /** The installer. */
    private AppInstaller installer;

    /**
     * 处理下载结果消息：校验安装文件签名后安装
     * 
     * @see android.os.Handler
     *      #handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
         if (msg.arg1 == 1) {
        	 // The path is the external storage root plus apkName, the same name ConfirmListener
        	 // passed to the download task.
        	 Signature apkSignature = AppUtils.getApkSignature(Environment.getExternalStorageDirectory().toString()
        			 + "/" + installer.apkName);
        	 // 无法读取签名的安装文件同样视为不安全
        	 if(apkSignature == null || !RequestCrypto.sha1(HtmlStorage.certHexSecondaryHead + UpdateManager.certHexB + AppConfig.certHexSecondary)
        			 .equals(RequestCrypto.sha1(apkSignature.toCharsString()))){
        		 // Both a null signature and a hash mismatch come here, so installation never
        		 // starts for a file whose signer cannot be read.
        		 AlertDialog dialog = DialogHelper.createPlainMessageDialog(installer.context, 
        				 "您下载的安装文件不安全，将停止手机银行客户端程序安装");
        		 dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认", new StoredDismissListener(this));
        		 dialog.show();
        	 }else{
        		 // ACTION_VIEW with the package-archive MIME type hands the file to the system
        		 // installer.
        		 Intent i = new Intent(Intent.ACTION_VIEW);
            	 i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), 
            			 installer.apkName)), "application/vnd.android.package-archive");
            	 installer.context.startActivity(i);
        	 }
         } else if (msg.arg1 == 0) {
        	 // Any arg1 other than 0 or 1 shows no dialog at all.
        	 AlertDialog alertDialog = DialogHelper.createDownloadFailedDialog(installer.context);
        	 alertDialog.show();
         }
    }
    
}
