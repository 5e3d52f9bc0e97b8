/*
 * Entry screen shown while the SMS package is checked. It fills the shared configuration, then
 * runs a PackageCheckTask whose result reaches a LoadingHandler bound to this screen. It registers
 * with the application object in onCreate and unregisters in onDestroy.
 */
package com.icbc.sms.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.DialogHelper;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.service.AppConfig;
import com.icbc.sms.service.ICBCApplication;
import com.icbc.sms.service.PackageCheckTask;

/**
 * 工银象资料加载页面。
 * <p/>
 * 实现在html页面加载之前对短信包进行有效性验证。
 */
public class LoadingView extends Activity {

    private final AppConfig initializer = AppConfig.getInstance();

    //重载返回键动作
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation first.
        DialogHelper.createExitConfirmDialog(this, "是否退出短信银行?").show();
    }


    /**
     * 对短信包进行有效性验证,并设定应用环境配置项
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_view);
        //将本Activity对象加入到ICBCApplication中
        ICBCApplication.getInstance().addActivity(this);

        // Config values are set before the check starts, so the task and later screens find them
        // already filled. The page limit is taken from the screen width.
        this.initializer.setUpdateUrl(AppUtils.getUpdateUrl());
        this.initializer.setAppName(AppUtils.getAppName());
        this.initializer.setPageLimit(AppUtils.getScreenWidth());
        this.initializer.resetFlag();


        PackageCheckTask checkTask = new PackageCheckTask();
        // The handler is constructed here on the main thread, so its handleMessage runs on that
        // thread.
        checkTask.execute(new LoadingHandler(this));
    }

    @Override
    protected void onDestroy() {
        ICBCApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
