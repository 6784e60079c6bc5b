package com.yk.cqsjb_4g.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Tints drawables through DrawableCompat so that tint lists also work on older platform versions.
 */
public final class TintUtil {

    /**
     * 进行色调染色
     * @param drawable      目标drawable
     * @param tintColorList 色调列表, 跟随view的状态变更
     * @return              染色后的drawable
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tintColorList){
        // Returns null when either argument is null; callers check this before setting the image.
        Drawable wrapDrawable = null ;
        if(drawable != null &&  tintColorList != null){
            // The drawable may share state with other users of the same resource, so it is mutated
            // first and tinting it leaves those users as they are.
            wrapDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(wrapDrawable, tintColorList);
        }
        return wrapDrawable ;
    }

    /**
     * 进行色调染色
     * @param context               上下文
     * @param tintColorStateList    色调列表资源id, 跟随view的状态变更
     * @param drawableResource      图标资源id
     * @return                      染色后的drawable
     */
    public static Drawable tintDrawable(Context context, @ColorRes int tintColorStateList, @DrawableRes int drawableResource){
        return tintDrawable(context.getResources().getDrawable(drawableResource),
                context.getResources().getColorStateList(tintColorStateList));
    }

    /**
     * 用单一色值对图标资源进行染色
     */
    public static Drawable tintImage(Context context, int tintColor, int resource) {
        // Unlike the resource overload, tintColor is a colour value, not a resource id.
        return tintDrawable(context.getResources().getDrawable(resource), ColorStateList.valueOf(tintColor)) ;
    }

    /**
     * 为ImageButton设置Drawable
     * @param context               上下文
     * @param tintColorStateList    色调列表资源id, 跟随view的状态变更
     * @param drawableResource      图标资源id
     * @param imageButton           ImageButton对象
     */
    public static void tintImageContent(Context context, @ColorRes int tintColorStateList,
                                        @DrawableRes int drawableResource, ImageButton imageButton){
        if(context != null && imageButton != null){
            Drawable wrapDrawable = tintDrawable(context, tintColorStateList, drawableResource) ;
            if(wrapDrawable != null){
                imageButton.setImageDrawable(wrapDrawable);
            }
        }
    }

    /**
     * 为ImageView设置Drawable
     * @param context               上下文
     * @param tintColorStateList    色调列表资源id, 跟随view的状态变更
     * @param drawableResource      图标资源id
     * @param imageView           ImageView对象
     */
    public static void tintImageContent(Context context, @ColorRes int tintColorStateList,
                                        @DrawableRes int drawableResource, ImageView imageView){
        if(context != null && imageView != null){
            Drawable wrapDrawable = tintDrawable(context, tintColorStateList, drawableResource) ;
            if(wrapDrawable != null){
                imageView.setImageDrawable(wrapDrawable);
            }
        }
    }

    /**
     * 为ImageView设置带颜色的Drawable
     * @param context               上下文
     * @param tintColor             色值
     * @param drawableResource      图标资源id
     * @param imageView           ImageView对象
     */
    public static void tintImageColor(Context context, int tintColor,
                                        @DrawableRes int drawableResource, ImageView imageView){
        if(context != null && imageView != null){
            Drawable wrapDrawable = tintImage(context, tintColor, drawableResource) ;
            if(wrapDrawable != null){
                imageView.setImageDrawable(wrapDrawable);
            }
        }
    }
}
