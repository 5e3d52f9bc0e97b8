package com.icbc.sms.service;

import android.os.Looper;
import android.widget.Toast;

/**
 * 分线程显示错误信息
 */
final class CrashToastThread extends Thread {

    /** the handler reference. */
    private CrashHandler crashHandler;

    /**
     * Instantiates a new crash toast thread.
     * 
     * @param crashHandler the crash handler
     */
    CrashToastThread(final CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast toast = Toast.makeText(crashHandler.context, "很抱歉，程序出现异常，即将退出。", 5000);
        toast.show();
        Looper.loop();
    }

}
