/*
 * Shows, hides and positions a single image skip button over the Cocos2d-x GL view, and forwards
 * clicks to the JavaScript side. The button is created once and then reused. Layout values are
 * kept in static fields and applied when the button is built. View changes are posted to the UI
 * thread, and a click posts a JavaScript call to the GL thread.
 */
package com.jalretro.sxpluginsdk;

import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 *  负责视频跳过按钮的显示、隐藏与点击回调
 */
public class SXVideoHelper {
    private static ImageButton skipButton;
    /**
     * "1" pins the button top-left with a left margin; any other value pins it top-right with a
     * right margin.
     */
    private static String layoutType = "1";
    /**
     * Margins go straight into LayoutParams, so they are raw pixels, not dp.
     */
    private static int verticalMargin;
    private static int horizontalMargin;

    private static void createSkipBtn(){
        skipButton = new ImageButton(SXPluginSDK.GetActivity());
        skipButton.setImageResource(R.drawable.yxjm_tg);
        skipButton.setBackground(null);//去掉背景
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickSkipBt();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        if(layoutType.equals("1")){
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.topMargin = verticalMargin;
            params.leftMargin = horizontalMargin;
        }else{
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.topMargin = verticalMargin;
            params.rightMargin = horizontalMargin;
        }

        skipButton.setLayoutParams(params);
    }

    /**
     * Must run on the UI thread. The button leaves any parent first, so a second show without a
     * hide keeps one button.
     */
    private static void addSkipBtnToView(){
        Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        GLSurfaceView glSurfaceView = cocos2dxActivity.getGLSurfaceView();
        // Adding the button to the FrameLayout that holds the GL surface draws it on top of the
        // game view.
        FrameLayout parent = (FrameLayout)glSurfaceView.getParent();
        // The button is built only once, so later shows reuse it with the layout it was built
        // with.
        if(skipButton == null){
            createSkipBtn();
        }
        removeSkipBtnFromParent();
        parent.addView(skipButton);
    }

    private static void removeSkipBtnFromParent(){
        if(skipButton == null) return;
        FrameLayout parent = (FrameLayout)skipButton.getParent();
        if(parent != null){
            parent.removeView(skipButton);
        }
    }

    public static void OnClickSkipBt(){
        Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) SXPluginSDK.GetActivity();
        // The JavaScript engine is driven from the GL thread, so the click is posted there instead
        // of evaluated on the UI thread.
        cocos2dxActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.VideoMgr.OnClickSkipBt()");
            }
        });
    }

    /**
     * 显示跳过按钮
     */
    public static void ShowSkipBt(){
        SXPluginSDK.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSkipBtnToView();
            }
        });
    }

    /**
     * 设置按钮位置并显示它
     */
    public static void ShowSkipBt(String layoutTypeParam, String horizontalMarginParam, String verticalMarginParam){
        layoutType = layoutTypeParam;
        // The fields are set on the calling thread before the UI post. parseInt throws
        // NumberFormatException for non-numeric text, and by then layoutType has already changed.
        verticalMargin = Integer.parseInt(verticalMarginParam);
        horizontalMargin = Integer.parseInt(horizontalMarginParam);

        SXPluginSDK.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSkipBtnToView();
            }
        });
    }

    /**
     * 隐藏跳过按钮
     */
    public static void HideSkipBt(){
        SXPluginSDK.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding detaches the button but keeps the object, so the next show reuses it.
                // Hiding when it was never shown does nothing.
                removeSkipBtnFromParent();
            }
        });
    }
}
