/*
 * Long-message send screen: it shows a fixed recipient number, pre-fills the editable text from
 * the SmsContent extra, and wires cancel and send buttons. sendSms packs the phone and message
 * into a map and posts it as message 0x00 to a SendSmsHandler bound to this activity. While the
 * activity is resumed, a send observer built around that same handler is registered for the app's
 * send broadcast action, and it is unregistered again on pause.
 */
package com.icbc.sms.activity.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.ICBCActivity;
import com.icbc.sms.service.ICBCApplication;
import com.icbc.sms.service.ICBCSmsSendObserver;

import java.util.HashMap;

/**
 * 长信发送页面
 * <p/>
 * 处理页面逻辑，短信发送监听器。
 */
public class SendSmsView extends ICBCActivity {
    /**
     * Recreated in every onResume and unregistered in onPause, so it is registered only between
     * those two callbacks.
     */
    private ICBCSmsSendObserver smsSendObserver;
    /**
     * Both sendSms and the observer created in onResume hold this one handler instance.
     */
    private Handler handler = new SendSmsHandler(this);

    /**
     * 短信内容EditView对象
     */
    EditText smsContentEdit;

    /**
     * 对话框AlertDialog对象
     */
    AlertDialog alertDialog;


    /**
     * 发送用等待对话框
     */
    Dialog dialog;

    /**
     * 发送短信的主调函数
     *
     * @param phone
     * @param msg
     */
    public final void sendSms(String phone, String msg) {
        HashMap smsInfo = new HashMap();
        smsInfo.put("phone", phone);
        smsInfo.put("msg", msg);
        // Message code 0x00 carries the phone/msg map as obj; sendMessage only queues it, so the
        // handler processes it after this method returns.
        Message message = handler.obtainMessage(0x00, smsInfo);
        handler.sendMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sms_send_view);
        //将本Activity对象加入到ICBCApplication中
        ICBCApplication.getInstance().addActivity(this);

        TextView phoneNoTextView = (TextView) findViewById(R.id.phoneNoTextView);
        phoneNoTextView.setText("收件人:  " + "95588");

        // A missing SmsContent extra gives null, and setText then shows empty text.
        String smsContent = this.getIntent().getStringExtra("SmsContent");

        smsContentEdit = (EditText) findViewById(R.id.smsContent);
        smsContentEdit.setText(smsContent);

        //实现返回上一页
        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new FinishClickListener(this));

        Button sendSmsBtn = (Button) this.findViewById(R.id.sendSmsBtn);
        sendSmsBtn.setOnClickListener(new SendClickListener(this));
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the observer receives send broadcasts only
        // while this screen is in the foreground.
        this.unregisterReceiver(this.smsSendObserver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A fresh observer is built on each resume because the previous one was unregistered in
        // onPause.
        this.smsSendObserver = new ICBCSmsSendObserver(handler);
        IntentFilter smsSendFilter = new IntentFilter(
                "ICBC_SMS_SEND_ACTIOIN");
        this.registerReceiver(smsSendObserver, smsSendFilter);
        super.onResume();
    }
}
