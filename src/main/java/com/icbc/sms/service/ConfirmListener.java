/*
 * Starts a download of the client package when the dialog's confirm button is pressed. It uses the
 * context, download address and file name held by the AppInstaller passed in at construction.
 */
package com.icbc.sms.service;

import android.content.DialogInterface;

/**
 * 确认安装按钮点击监听
 */
final class ConfirmListener implements
        DialogInterface.OnClickListener {
    /** the service reference. */
    private AppInstaller installer;

    /**
     * 构造函数
     * 
     * @param installer 服务
     */
    ConfirmListener(final AppInstaller installer) {
        this.installer = installer;
    }

    /**
     * 处理按钮事件
     * 
     * @see android.content.DialogInterface.OnClickListener
     *      #onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The handler shares the same installer, so the file it later checks has the name used for
        // this download.
        InstallHandler handler = new InstallHandler(installer);
        ApkDownloadTask task = new ApkDownloadTask(installer.context, "软件下载", "程序下载中，请稍候...");
        // The task gets the address, the file name, the storage target and the handler that
        // reports the result.
        task.execute(installer.downloadUrl, installer.apkName, StorageType.SDCard, handler);
    }
}
