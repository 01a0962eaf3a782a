/*
 * Sets up the Banner found in a given view: titled style when titles are given, Glide loading for
 * the image URLs, and a three-second autoplay. A tap opens ArticleActivity for the article id
 * stored in maps at the tapped position.
 */
package com.example.newsinformation.plug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.newsinformation.R;
import com.example.newsinformation.activity.ArticleActivity;
import com.example.newsinformation.utils.StringUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;
import java.util.Map;

public class MyBanner {


    /**
     * When maps is not null, it must line up with strs position by position, and each entry needs
     * a non-null "id".
     */
    public void initBanner(final List<String> strs, View inflate, List<String> titles, final List<Map> maps, final Context mContext){

        Banner banner = inflate.findViewById(R.id.banner);
        //设置banner样式
        if(titles!=null){
            banner.setBannerStyle(3);
            banner.setBannerTitles(titles);
        }else{
            banner.setBannerStyle(1);
        }

        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置图片集合
        banner.setImages(strs);

        //设置轮播时间
        banner.setDelayTime(3000);

        //banner设置方法全部调用完毕时最后调用
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
               // A slide opens its ArticleActivity, passing its id parsed as a long; a banner
               // given no items (maps null) opens nothing.
               if(maps!=null){
                   Intent intent = new Intent(mContext,ArticleActivity.class);
                   Long articleId = StringUtil.stringToLong(maps.get(position).get("id").toString());
                   Bundle bundle = new Bundle();
                   bundle.putLong("id",articleId);
                   intent.putExtras(bundle);
                   mContext.startActivity(intent);
               }
            }
        });
    }


    /**
     * 简单的轮播图图片加载器
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // FIT_XY stretches the image over the whole slide without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The application context keeps the Glide request from being tied to one activity's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

}
