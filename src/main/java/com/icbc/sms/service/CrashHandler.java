package com.icbc.sms.service;

import android.content.Context;

import com.icbc.sms.crypto.AppUtils;

/**
 * The Class CrashHandler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** The handler. */
    private static CrashHandler instance = new CrashHandler();

    /** The default handler. */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /** The context. */
    Context context;

    /**
     * Instantiates a new crash handler.
     */
    private CrashHandler() {
    }

    /**
     * Gets the single instance of CrashHandler.
     * 
     * @return single instance of CrashHandler
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 注册为默认未捕获异常处理器
     * 
     * @param context the context
     */
    public void init(final Context context) {
        this.context = context;
        // The previous default is saved before this handler replaces it, so it can still be called
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /*
     * 处理崩溃事件
     * 
     * @see java.lang.Thread.UncaughtExceptionHandler
     * #uncaughtException(java.lang.Thread, java.lang.Throwable)
     */
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        boolean handle = false;

        // Only a null throwable is treated as unhandled. It is passed to the saved default handler
        // when one exists.
        if (ex == null) {
            handle = false;
        } else {
            handle = true;
            // The notice thread is started before the log is written, so the message can show
            // while the log is being saved.
            CrashToastThread toastThread = new CrashToastThread(this);
            toastThread.start();

            // 保存错误日志文件
            AppUtils.saveCrashLog(ex);
        }

        // handle is true for every non-null throwable. So the saved handler only ever sees null,
        // and a null with no saved handler also ends in exit.
        if (!handle && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Waits about 3 seconds so the notice and log write can finish before the process
                // exits. An interrupt cuts the wait short but still exits.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
            ICBCApplication.getInstance().exit();
        }
    }

}
