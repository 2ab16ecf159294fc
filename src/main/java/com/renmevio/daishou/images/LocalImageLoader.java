/*
 * Loads the file paths of images in the external media store on a background thread and caches the
 * resulting list between starts. onStartLoading redelivers the cached list and starts a query when
 * there is none or content changed. The loader framework passes the result of loadInBackground to
 * deliverResult, which swaps it into the cache.
 */
package com.renmevio.daishou.images;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renmevio.daishou.model.ImageBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 *加载本地图片
 */
public class LocalImageLoader extends AsyncTaskLoader{

    private ArrayList images = null;
    public LocalImageLoader(Context context) {
        super(context);
    }

    /**
     * The query sorts by _ID ascending and the list is then reversed, so it ends in descending _ID
     * order; a null or empty cursor yields an empty list.
     */
    public ArrayList queryImages() {
        ArrayList images=new ArrayList();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID
                }, null, null, MediaStore.Images.Media._ID);
        if(cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()) {
                ImageBean image = new ImageBean(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA)),false);
                images.add(image);
            }
        }
        if (cursor != null){
            cursor.close();
        }
        Collections.reverse(images);//图片排序反转
        return images;
    }

    /**
     * Replaced lists, and lists arriving after a reset, are cleared in place, so receivers must
     * not keep an earlier list.
     */
    public void deliverImages(ArrayList images) {
        if (isReset()) {
            if (images != null) {
                images.clear();
            }
            return;
        }

        ArrayList oldImages = this.images;
        this.images = images;

        if (isStarted()) {
            super.deliverResult(images);
        }

        // Redelivering the cached list passes the same object, so this check skips clearing it.
        if (oldImages != null && oldImages != this.images) {
            oldImages.clear();
        }
    }

    public void releaseImages(ArrayList images) {
        if(images!=null){
            images.clear();
        }
    }


    @Override
    public void deliverResult(Object data){
        deliverImages((ArrayList) data);
    }

    @Override
    public Object loadInBackground() {
        return queryImages();
    }

    @Override
    public void onCanceled(Object images) {
        releaseImages((ArrayList) images);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (images != null) {
            images.clear();
            images =null;
        }
    }

    @Override
    protected void onStartLoading() {
        if(images!=null&&images.size()>0){
            deliverImages(images);
        }
        // An empty cached list is neither redelivered nor reloaded unless a content change is
        // pending.
        if (takeContentChanged() || images == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();

    }

}
