/*
 * Scales sizes designed for a 1080 by 1920 screen to the real screen, whose size init reads once
 * from the default display into one shared instance.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.DecimalFormat;

public class ResolutionUtil {

    //标准尺寸下的像素数据
    private static final int STANDARD_SCREEN_WIDTH = 1080;
    private static final int STANDARD_SCREEN_HEIGHT = 1920;
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#");

    private int screenWidth;
    private int screenHeight;

    /**
     * The holder class creates the instance on first call, and the class loader guards that
     * creation.
     */
    public static ResolutionUtil getInstance(){
        return InstanceHolder.instance ;
    }

    private static class InstanceHolder{
        private static ResolutionUtil instance = new ResolutionUtil() ;
    }

    private boolean isInitial = false ;

    private ResolutionUtil(){
    }

    public void init(Context context) {
        // Only the first call reads the display; later calls keep the size measured then.
        if(!isInitial){
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

            windowManager.getDefaultDisplay().getMetrics(metrics);

            screenWidth = metrics.widthPixels ;
            screenHeight = metrics.heightPixels ;
            isInitial = true ;
        }
    }


    public int getScreenWidth(){
        return screenWidth ;
    }


    public int getScreenHeight(){
        return screenHeight ;
    }

    /**
     * 根据标准屏幕换算结果获取水平方向上的数值
     */
    public int horizontal(int standardValue){
        // The product and division are int arithmetic, so the value is truncated before
        // formatting: width 720 with 100 gives 72000 / 1080 = 66. Before init the width is 0, so
        // the result is 0.
        return Integer.valueOf(formatDouble(screenWidth * standardValue / STANDARD_SCREEN_WIDTH));
    }

    /**
     * 根据标准屏幕换算结果获取垂直方向上的数值
     */
    public int vertical(int standardValue){
        return Integer.valueOf(formatDouble(screenHeight * standardValue / STANDARD_SCREEN_HEIGHT));
    }

    /**
     * 格式化小数点保留位数
     */
    private static String formatDouble(double number){
        return DECIMAL_FORMAT.format(number);
    }
}
