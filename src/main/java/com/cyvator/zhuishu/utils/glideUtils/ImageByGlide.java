/*
 * Static helpers over Glide that load a URL or resource into an ImageView. Each helper chooses a
 * scaling or shape: fit-center, rounded corners, circle or selected corners. Most of them use a
 * grey placeholder and error drawable read through SkinCompatResources, so the colour follows the
 * active skin. Short overloads fill in defaults and delegate to the fullest variant. Every method
 * except setEmptyCover first casts the context to Activity and returns without loading if that
 * activity is destroyed.
 */
package com.cyvator.zhuishu.utils.glideUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.cyvator.zhuishu.R;

import skin.support.content.res.SkinCompatResources;

public class ImageByGlide {

    /**
     * Skips only Glide's memory cache; disk caching stays at its default, so a repeat load can
     * still be served from disk.
     */
    public static void setImageNotCacher(Context context, String url, ImageView iv) {
        // The context must be an Activity, or this cast throws ClassCastException. Returning early
        // avoids asking Glide to start a load for a destroyed activity, which Glide rejects.
        if (((Activity) context).isDestroyed())
            return;
        Glide.with(context).load(url).fitCenter()
                .placeholder(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                .skipMemoryCache(true)
                .into(iv);
    }

    //将图片设置为默认灰色
    public static void setEmptyCover(Context context, ImageView iv) {
        // Loads the colour resource ID directly, so the grey comes from the raw resource rather
        // than through SkinCompatResources. It also has no destroyed-activity check or Activity
        // cast, so any Context works here.
        Glide.with(context).load(R.color.md_grey_400).fitCenter()
                .into(iv);
    }

    /**
     * Convenience overload that supplies md_grey_400 as the default background.
     */
    public static void setImage(Context context, String url, ImageView iv) {
        setImage(context, url, iv, R.color.md_grey_400);
    }

    public static void setImage(Context context, String url, ImageView iv, int bg_default) {
        if (((Activity) context).isDestroyed())
            return;
        // The placeholder shows while loading and the error drawable replaces it on failure; both
        // are the skinned grey.
        Glide.with(context).load(url).fitCenter()
                .placeholder(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                .error(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                .into(iv);
    }

    //圆角属性
    public static void setRoundImage(Context context, String url, ImageView iv, int round) {
        // Delegates to the String-URL variant with md_grey_400 as the default.
        setRoundImage(context, url, iv, round, R.color.md_grey_400);
    }

    /**
     * Takes a drawable resource ID instead of a URL; Glide's load(int) treats it as a resource.
     */
    public static void setRoundImage(Context context, int url, ImageView iv, int round) {
        setRoundImage(context, url, iv, round, R.color.md_grey_400);
    }

    public static void setRoundImage(Context context, int url, ImageView iv, int round, int bg_default) {
        if (((Activity) context).isDestroyed())
            return;
        // Applies centerCrop and a GlideRoundTransform built with round as its argument, with the
        // same skinned-grey placeholder and error drawable as the String variant.
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                .error(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400))).centerCrop()
                .transform(new GlideRoundTransform(context, round)).into(iv);
    }

    public static void setRoundImage(Context context, String url, ImageView iv, int round, int bg_default) {
        if (((Activity) context).isDestroyed())
            return;
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                .error(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400))).centerCrop()
                .transform(new GlideRoundTransform(context, round)).into(iv);
    }

    /**
     * Delegates with skipCache false, so normal memory and disk caching apply.
     */
    public static void setCircleImage(Context context, String url, ImageView iv, int bg_default) {
        setCircleImage(context, url, iv, bg_default, false);
    }

    /**
     * Resource-only variant with no placeholder or error drawable; it only applies the circle
     * transform.
     */
    public static void setCircleImage(Context context, int resId, ImageView iv) {
        if (((Activity) context).isDestroyed())
            return;
        Glide.with(context).load(resId)
                .transform(new GlideCircleTransform(context))
                .into(iv);
    }

    //skipCache控制是否跳过内存缓存和磁盘缓存
    public static void setCircleImage(Context context, String url, ImageView iv, int bg_default, boolean skipCache) {
        if (((Activity) context).isDestroyed())
            return;
        // When skipCache is true, both the memory cache and the disk cache are bypassed, so the
        // image is fetched fresh from url on every call; otherwise the two branches are identical.
        if (skipCache) {
            Glide.with(context).load(url)
                    .placeholder(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                    .error(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideCircleTransform(context)).into(iv);
        } else {
            Glide.with(context).load(url)
                    .placeholder(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                    .error(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                    .transform(new GlideCircleTransform(context)).into(iv);
        }

    }

    public static void setAvatarImage(Context context, String url, ImageView iv) {
        if (((Activity) context).isDestroyed())
            return;
        // Uses the bookshelf_head drawable rather than the grey colour as placeholder and error
        // image.
        Glide.with(context).load(url)
                .placeholder(R.drawable.bookshelf_head)
                .error(R.drawable.bookshelf_head)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))//每次重新加载，避免图片更新后仍显示旧缓存
                .transform(new GlideCircleTransform(context)).into(iv);
    }

    /**
     * The four flags choose which corners GlideRoundTransform rounds with radius. Placing
     * transform before error in the chain does not change behaviour, because each builder call
     * sets a separate option.
     */
    public static void setCornerImage(Context context, String url, ImageView iv, int bg_default, int radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        if (((Activity) context).isDestroyed())
            return;
        Glide.with(context).load(url).placeholder(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400)))
                .transform(new GlideRoundTransform(context, radius, leftTop, rightTop, leftBottom, rightBottom))
                .error(new ColorDrawable(SkinCompatResources.getColor(context, R.color.md_grey_400))).into(iv);
    }


}
