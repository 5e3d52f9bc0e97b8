/*
 * Shows a swipeable series of introduction images, then leads to the grid main menu. onCreate
 * loads one full-size image per entry of HtmlStorage.whatsNewImages into a ViewFlipper and builds
 * four slide animations sized to the screen width. onTouchEvent compares the x position at touch
 * down and touch up to page back or forward. currentPage mirrors the flipper index, and swiping
 * forward from the last image opens the main menu and finishes this screen.
 */
package com.icbc.sms.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.ICBCActivity;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.service.HtmlStorage;
import com.icbc.sms.service.ICBCApplication;

/**
 * 特色信息介绍页面
 */
public class WhatsNewView extends ICBCActivity {
    //当前ViewFlipper的index
    private int currentPage = 0;

    //切换动画时间
    private long animDuration = 500;

    //屏幕宽度
    private int screenWidth;

    //客户触摸点
    private float touchDownX;

    //界面切换器
    private ViewFlipper flipper;

    //动画
    private Animation prevInAnimation, prevOutAnimation;
    private Animation nextInAnimation, nextOutAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsnew_view);
        //将本Activity对象加入到ICBCApplication中
        ICBCApplication.getInstance().addActivity(this);
        this.flipper = (ViewFlipper) this.findViewById(R.id.Whats_New_Flipper_View);
        // 动态装载ViewFlipper的图片
        this.screenWidth = AppUtils.getScreenWidth();
        for (int i = 0; i < HtmlStorage.whatsNewImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(HtmlStorage.whatsNewImages[i]);
            // Images are added in array order, so flipper index i matches currentPage i.
            this.flipper.addView(iv, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        }

        // Offsets use the full screen width. With a width of 1080, previous-in moves x from -1080
        // to 0, entering from the left, and previous-out moves from 0 to 1080. The next pair
        // mirrors these, and each lasts animDuration, 500 ms.
        this.prevInAnimation = new TranslateAnimation(-this.screenWidth, 0, 0, 0);
        this.prevInAnimation.setDuration(this.animDuration);
        this.prevOutAnimation = new TranslateAnimation(0, this.screenWidth, 0, 0);
        this.prevOutAnimation.setDuration(this.animDuration);
        this.nextInAnimation = new TranslateAnimation(this.screenWidth, 0, 0, 0);
        this.nextInAnimation.setDuration(this.animDuration);
        this.nextOutAnimation = new TranslateAnimation(0, -this.screenWidth, 0, 0);
        this.nextOutAnimation.setDuration(this.animDuration);

    }

    @Override
    public WebView getWebView() {
        return null;
    }

    /**
     * 在菜单页面点返回按钮，显示是否退出到“登录页面”对话框
     */
    @Override
    public void onBackPressed() {
        // Back offers a return to login, as on the main menu.
        super.showExitToLogin();
    }

    /**
     * Returns true for every event. A touch that ends at the same x where it began neither flips
     * nor navigates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // down --> up 触摸距离变化
                if (event.getX() > this.touchDownX) {
                    // 提示前一页
                    currentPage--;
                    // On the first image, currentPage is clamped back to 0 and the break skips the
                    // animation, so a rightward swipe there does nothing.
                    if (currentPage < 0) {
                        currentPage = 0;
                        break;
                    }
                    flipper.setInAnimation(this.prevInAnimation);
                    flipper.setOutAnimation(this.prevOutAnimation);
                    flipper.showPrevious();
                } else if (event.getX() < this.touchDownX) {
                    // 提示后一页,否则直接跳转到主菜单页
                    currentPage++;
                    // With three images the pages are 0 to 2. A leftward swipe on page 2 makes
                    // currentPage 3, which exceeds 2, so instead of flipping, the main menu opens
                    // with a fade and this screen finishes.
                    if (currentPage > HtmlStorage.whatsNewImages.length - 1) {
                        currentPage = HtmlStorage.whatsNewImages.length - 1;
                        Intent intent = new Intent();
                        intent.setClass(this, GridMainMenuView.class);
                        this.startActivity(intent);
                        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        this.finish();
                    } else {
                        flipper.setInAnimation(this.nextInAnimation);
                        flipper.setOutAnimation(this.nextOutAnimation);
                        flipper.showNext();
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

}
