/*
 * Loads an image URL into an ImageView through Glide, caching it on disk but bypassing the memory
 * cache. The same resource id is shown as the placeholder while the image loads and as the error
 * image if loading fails.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载工具类，封装Glide库用于图片加载
 */
public class ImageLoader {

    /**
     * 加载图片到ImageView
     * @param context 上下文
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param placeholderResId 占位图资源ID
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderResId) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .placeholder(placeholderResId)
                .error(placeholderResId);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }
}
