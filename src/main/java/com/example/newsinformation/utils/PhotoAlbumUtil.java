/*
 * Configures the picker obtained from ImagePicker.getInstance() for choosing a single image
 * without the camera, and returns it; initAndTailor applies the same settings and then turns
 * cropping on. The toaster installed by both methods has empty callbacks, so the picker's messages
 * are not shown.
 */
package com.example.newsinformation.utils;

import android.content.Context;

import com.example.newsinformation.plug.PicassoImageLoader;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.util.InnerToaster;
import com.lzy.imagepicker.view.CropImageView;

public class PhotoAlbumUtil {

    public static ImagePicker init(Context mContext){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        // With false, no camera entry is offered.
        imagePicker.setShowCamera(false);                       //显示拍照按钮
        imagePicker.setCrop(false);                             //允许裁剪（单选才有效）
        imagePicker.setFreeCrop(false, FreeCropImageView.CropMode.FREE);    //是否支持自由移动和缩放
        imagePicker.setSaveRectangle(true);                     //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                          //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Both show overloads are empty, so messages the picker raises through this toaster are
        // dropped rather than displayed.
        imagePicker.setIToaster(mContext, new InnerToaster.IToaster() {
            @Override
            public void show(int messageResId) {

            }

            @Override
            public void show(String s) {

            }
        });
        return imagePicker;
    }

    /**
     * Same setup as init, used when the picked image must be cropped.
     */
    public static ImagePicker initAndTailor(Context mContext){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                       //显示拍照按钮
        imagePicker.setCrop(false);                             //允许裁剪（单选才有效）
        imagePicker.setFreeCrop(false, FreeCropImageView.CropMode.FREE);    //是否支持自由移动和缩放
        imagePicker.setSaveRectangle(true);                     //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                          //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // This later setCrop(true) overrides the false set above, so only this method yields a
        // picker that crops; setStyle and setSaveRectangle above shape that crop.
        imagePicker.setCrop(true);                             //使用裁剪功能
        imagePicker.setIToaster(mContext, new InnerToaster.IToaster() {
            @Override
            public void show(String s) {

            }

            @Override
            public void show(int messageResId) {

            }
        });

        return imagePicker;
    }
}
