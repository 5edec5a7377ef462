/*
 * Static helpers that each build a one-animation AnimationSet and start it on the given view at
 * once; nothing is kept between calls, and the view's layout size and position stay the same,
 * since view animations only change how it is drawn.
 */
package com.velnetor.rylib.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 *
 * 动画效果
 */
public class AnimUtil {


    /**
     * 旋转动画
     *
     */
    public static void RotateAnim(View v) {
        AnimationSet animationSet = new AnimationSet(true);
        // The RELATIVE_TO_SELF pivots of 0.5f sit at half the view's own width and height, so the
        // 0 to 360 degree turn spins it about its center for one second.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1000);
        animationSet.addAnimation(rotateAnimation);
        v.startAnimation(animationSet);
    }

    /**
     * 透明度动画
     *
     * @param start 初值
     * @param end   终值
     * @param dur   动画时长
     */
    public static void AlphaAnim(float start, float end, long dur, View v) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setDuration(dur);
        animation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(animation);
        v.startAnimation(animationSet);
    }

    /**
     * 缩放图片动画
     */
    public static void ScaleAnim(View v) {
        AnimationSet animationSet = new AnimationSet(true);
        // Both axes grow from 0 to 0.1 of full size around the center over three seconds;
        // fill-after is not set, so the view is drawn at normal size again when it ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,0.1f,0,0.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(3000);
        animationSet.addAnimation(scaleAnimation);
        v.startAnimation(animationSet);
    }


    /**
     * 位移动画
     */
    public static void TranslateAnim(View v){
        AnimationSet animationSet= new AnimationSet(true);
        // The start offsets are 0.5 of the view's own width and height and the end offsets are 0,
        // so it slides from half its size right and down back to its laid-out place in two
        // seconds.
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0);
        translateAnimation.setDuration(2000);
        animationSet.addAnimation(translateAnimation);
        v.startAnimation(animationSet);
    }
}
