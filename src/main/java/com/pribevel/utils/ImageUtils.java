/*
 * Static helpers for question and topic images. They convert drawables to bitmaps, build image
 * URLs from AppConfig base addresses, and start Glide loads, which run asynchronously and return
 * at once. They also write a bitmap to the cache for sharing and place a ZoomView on a question's
 * zoom point. drawableToBitmap and withBackgroundColor return null instead of throwing.
 */
package com.pribevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.pribevel.AppConfig;
import com.pribevel.customViews.ZoomView;
import com.pribevel.db.models.QuestionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {


    /**
     * Converts a drawable resource into a bitmap
     *
     * @param vectorDrawableId the id of the image
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Context context, int vectorDrawableId) {
        try {
            Drawable drawable =
                    ContextCompat.getDrawable(context, vectorDrawableId);
            // A null drawable gives null. Any exception below also ends in null, such as
            // createBitmap rejecting a drawable with no intrinsic size (reported as -1).
            if (drawable == null) return null;
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the canvas, so the drawable fills the whole bitmap at its intrinsic
            // size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (Exception ex) {
            return null;
        }

    }
    public static Bitmap withBackgroundColor(Bitmap bitmap, int bgColor) {
        try {
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(result);
            // The color is painted first and the source drawn on top, so transparent pixels of the
            // source show bgColor. On failure the exception is logged and null is returned.
            canvas.drawColor(bgColor);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            return result;
        } catch (Exception ex) {
            AppLogger.logException("AppDebugger", ex.getMessage(), ex);
        }
        return null;
    }

    public static String getQuestionImagePath(String dbTypeCode, String folder, String image) {
        // dbTypeCode is not used. For example, folder "animals" and image "cat.png" give S3_URL +
        // "images/questions/animals/cat.png".
        return AppConfig.S3_URL + "images/questions/" + folder + "/" + image;
    }

    /**
     * Inserts _edited before the extension, so cat.png becomes cat_edited.png and dog.jpg becomes
     * dog_edited.jpg. String.replace changes every occurrence, not only the ending, and names with
     * other extensions pass through unchanged.
     */
    public static String getEditedQuestionImagePath(String dbTypeCode, String folder, String image) {
        return getQuestionImagePath(dbTypeCode, folder, image.replace(".jpg", "_edited.jpg").replace(".png", "_edited.png"));
    }

    /**
     * imageName comes without an extension, so "sports" yields AppConfig.S3_URL +
     * "images/topics/sports.png". dbTypeCode is unused.
     */
    public static String getTopicImagePath(String dbTypeCode, String imageName) {
        return AppConfig.S3_URL + "images/topics/" + imageName + ".png";
    }

    public static void loadDbTypeImage(Context context, String flag, ImageView imageView){
        String url = AppConfig.DATA_URL + "dbtypes/images/"+flag;
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    public static void preloadImage(Context context, String url){
          // Fetches url into Glide's cache with no target, so a later load of the same url can be
          // served from the cache.
          Glide.with(context).load(url).preload();
    }

    public static void loadImageHideProgress(Context context, ImageView imageView, ProgressBar progressBar, String url){
        // centerCrop scales the image to fill imageView and crops the overflow.
        Glide.with(context).load(url).centerCrop().listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself, and the progress bar stays
                // visible.
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // The bar is hidden only once the image is ready. Returning false still lets Glide
                // set the drawable on imageView.
                if (progressBar!=null)
                    progressBar.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * Writes the bitmap as images/image.png in the cache folder, replacing the file from any
     * earlier call. Returns a FileProvider content URI for it, or null if writing fails.
     */
    public static Uri saveBitmapForSharing(Context context, Bitmap newGenBitmap) {
        File imagePath = new File(context.getCacheDir(), "images");
        imagePath.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath + "/image.png");
            // PNG is lossless, so the quality value 100 has no effect.
            newGenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        File newFile = new File(context.getCacheDir(), "images");
        // getUriForFile throws IllegalArgumentException unless this authority belongs to a
        // registered provider whose configured paths cover the cache images folder.
        return FileProvider.getUriForFile(context, "com.pribevel.emojiquiz2.fileprovider", new File(newFile, "image.png"));
    }

    /**
     * Zooms imageZoomView onto the question's zoom point, animated or at once. The view is hidden
     * while zoom and focus change and shown again afterwards, with the zoom capped at 10.
     */
    public static void applyZoomPosition(ZoomView imageZoomView, QuestionModel question, float zoomAmount, int screenWidth, boolean isAnimation) {
        imageZoomView.setVisibility(View.GONE);
        imageZoomView.setMaxZoom(10f);
        // The zoom point's x and y are the top-left of a square of side imageSize, so the focus is
        // its center. For example, x 300 and imageSize 200 give 400.
        float xCord = question.getZoomPoint().getX() + question.getZoomPoint().getImageSize() / 2f;
        float yCord = question.getZoomPoint().getY() + question.getZoomPoint().getImageSize() / 2f;
        // Coordinates are on a 1200-wide reference, and both axes scale by screenWidth / 1200, so
        // 400 on a 600-pixel-wide screen becomes 200.
        float imageXcord = xCord * screenWidth / 1200f;
        float imageYcord = yCord * screenWidth / 1200f;

        //reset zoom and focus on the point
        if (isAnimation)
            imageZoomView.zoomTo(zoomAmount, imageXcord, imageYcord, true);
        else
            imageZoomView.setZoom(zoomAmount, imageXcord, imageYcord);

        imageZoomView.setVisibility(View.VISIBLE);
    }
}
