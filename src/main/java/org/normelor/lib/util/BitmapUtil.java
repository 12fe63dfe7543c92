/*
 * Decodes images from a file path or a resource in two passes, first reading only the bounds, then
 * decoding with a sample size from calculateInSampleSize, so a large image is loaded near the
 * requested size instead of at full resolution. saveBitmap writes a bitmap as a JPEG into the
 * folder FileUtil gives, named by the current time in milliseconds.
 */
package org.normelor.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类.
 */
public class BitmapUtil{

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decoder only fills outWidth and outHeight and allocates
        // no pixels, so this pass is cheap even for a huge image.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second decode, or it would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight){
        return decodeSampledBitmapFromFile(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){
        return decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight);
    }

    /**
     * Writes bitmap as a JPEG into the app's images folder and returns the file path, or null
     * when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, Context context){
        // Two saves within the same millisecond get the same name, and the later one overwrites
        // the earlier.
        File file = new File(FileUtil.getImagesDirPath(context), System.currentTimeMillis() + ".jpg");
        try{
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getPath();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The smaller of the two size ratios, so both sides stay at least as large as requested;
     * e.g. 2000x1000 for 500x500 gives 2. Values below 1 decode at full size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth){
            // Math.round on the float ratios, so 4000x3000 for 1000x1000 gives height 3 and width
            // 4, and the smaller, 3, is used.
            int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
            int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
