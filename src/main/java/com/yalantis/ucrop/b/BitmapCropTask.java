package com.yalantis.ucrop.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.yalantis.ucrop.c.e;
import com.yalantis.ucrop.c.f;
import com.yalantis.ucrop.model.c;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Crops part of image that fills the crop bounds.
 * <p/>
 * The bitmap is downsized and rotated if needed, then cropped and compressed to the output path.
 */
public class BitmapCropTask extends AsyncTask<Void, Void, Throwable> {

    private static final String TAG = "BitmapCropTask";

    /**
     * Held weakly so the context can be collected while the task runs. Once it is gone, saveBitmap
     * writes nothing.
     */
    private final WeakReference<Context> contextRef;

    private final com.yalantis.ucrop.a.a_2 cropCallback;

    private Bitmap viewBitmap;
    private final RectF cropRect;
    private final RectF currentImageRect;

    /**
     * Not final: downsizing divides currentScale by the resize factor, so later offsets land in
     * the resized bitmap.
     */
    private float currentScale, currentAngle;
    private final int maxResultWidth, maxResultHeight;

    private final Bitmap.CompressFormat compressFormat;
    private final int compressQuality;
    private final String imageInputPath, imageOutputPath;
    private final com.yalantis.ucrop.model.b exifInfo;

    /**
     * Set in cropAndSave before the crop-or-copy decision, so finishCrop reports them in both
     * cases.
     */
    private int cropWidth,cropHeight,offsetX,offsetY;

    public BitmapCropTask(Context context, Bitmap viewBitmap, c imageState, com.yalantis.ucrop.model.a_2 cropParameters,
                          com.yalantis.ucrop.a.a_2 cropCallback) {

        this.contextRef = new WeakReference<>(context);
        this.viewBitmap = viewBitmap;

        cropRect = imageState.akc();
        currentImageRect = imageState.akd();

        currentScale = imageState.getCurrentScale();
        currentAngle = imageState.getCurrentAngle();

        maxResultWidth = cropParameters.ajV();
        maxResultHeight = cropParameters.ajW();

        compressFormat = cropParameters.ajX();
        compressQuality = cropParameters.ajY();
        imageInputPath = cropParameters.getImageInputPath();
        imageOutputPath = cropParameters.getImageOutputPath();
        exifInfo = cropParameters.getExifInfo();

        this.cropCallback = cropCallback;

    }

    @Override
    protected Throwable doInBackground(Void... params) {
        // Validation failures are returned, not thrown, so onPostExecute hands them to the
        // callback's r.
        if (viewBitmap == null) {
            return new NullPointerException("ViewBitmap is null");
        } else if (viewBitmap.isRecycled()) {
            return new NullPointerException("ViewBitmap is recycled");
        } else if (currentImageRect.isEmpty()) {
            return new NullPointerException("CurrentImageRect is empty");
        }

        try {
            cropAndSave();
            viewBitmap = null;
            return null;
        } catch (Throwable throwable) {
            // Catching Throwable also sends an OutOfMemoryError from bitmap creation to the
            // callback.
            return throwable;
        }
    }

    /**
     * Crops and saves an image.
     *
     * @return true if the image was cropped, false if it was not
     */
    private boolean cropAndSave() throws IOException {
        // Downsize if needed
        if (maxResultWidth > 0 && maxResultHeight > 0) {
            // The view-space size divided by the scale gives bitmap pixels. Example: a 1000 px
            // wide rect at scale 2 is 500 px. With a max of 250, resizeScale is 0.5 and
            // currentScale becomes 4, so 1000 / 4 = 250.
            float cropWidthInImage = cropRect.width() / currentScale;
            float cropHeightInImage = cropRect.height() / currentScale;

            if (cropWidthInImage > maxResultWidth || cropHeightInImage > maxResultHeight) {
                float scaleX = maxResultWidth / cropWidthInImage;
                float scaleY = maxResultHeight / cropHeightInImage;
                // The smaller factor keeps both sides within the limits and preserves the aspect
                // ratio.
                float resizeScale = Math.min(scaleX, scaleY);

                Bitmap resizedBitmap = Bitmap.createScaledBitmap(viewBitmap,
                        Math.round(viewBitmap.getWidth() * resizeScale),
                        Math.round(viewBitmap.getHeight() * resizeScale), false);
                // createScaledBitmap can return the same instance, and recycling it would destroy
                // the bitmap still in use.
                if (viewBitmap != resizedBitmap) {
                    viewBitmap.recycle();
                }
                viewBitmap = resizedBitmap;

                currentScale /= resizeScale;
            }
        }


        // Rotate if needed
        if (currentAngle != 0) {
            Matrix tempMatrix = new Matrix();
            // Rotates about the centre. createBitmap with a matrix sizes the result to the rotated
            // bounds.
            tempMatrix.setRotate(currentAngle, viewBitmap.getWidth() / 2, viewBitmap.getHeight() / 2);

            Bitmap rotatedBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(),
                    tempMatrix, true);
            // The same-instance check guards against recycling a bitmap that is still in use.
            if (viewBitmap != rotatedBitmap) {
                viewBitmap.recycle();
            }
            viewBitmap = rotatedBitmap;
        }



        // A view-space distance becomes bitmap pixels through the adjusted scale; a 300 px gap at
        // scale 2 gives 150.
        offsetX = Math.round((cropRect.left - currentImageRect.left) / currentScale);
        offsetY = Math.round((cropRect.top - currentImageRect.top) / currentScale);


        cropWidth = Math.round(cropRect.width() / currentScale);
        cropHeight = Math.round(cropRect.height() / currentScale);

        boolean shouldCrop = shouldCrop(cropWidth, cropHeight);
        Log.i(TAG, "Should crop: " + shouldCrop);

        if (shouldCrop) {
            // The exif is read from the input before the output is written, so the original tags
            // are still available.
            ExifInterface originalExif = new ExifInterface(imageInputPath);
            saveBitmap(Bitmap.createBitmap(viewBitmap,offsetX,offsetY,cropWidth,cropHeight));

            // f.a runs only for JPEG output, with the original exif and the cropped size.
            if (compressFormat.equals(Bitmap.CompressFormat.JPEG)) {
                f.a(originalExif, cropWidth, cropHeight, imageOutputPath);
            }
            return true;
        } else {
            // The crop matches the whole image within tolerance, so the input goes to the output
            // path without re-encoding.
            e.Z(imageInputPath, imageOutputPath);
            return false;
        }
    }

    /**
     * The parameter shadows the field; this method recycles the cropped bitmap, not the field.
     */
    private void saveBitmap(Bitmap viewBitmap) throws FileNotFoundException {
        Context context=contextRef.get();
        if(context==null){
            return;
        }

        OutputStream outputStream=null;
        try {
            // openOutputStream throws FileNotFoundException when the path cannot be opened, and
            // that goes to doInBackground.
            outputStream=context.getContentResolver().openOutputStream(Uri.fromFile(new File(imageOutputPath)));
            viewBitmap.compress(compressFormat, compressQuality, outputStream);
            viewBitmap.recycle();
        }finally {
            // Runs even when opening failed, in which case outputStream is still null.
            com.yalantis.ucrop.c.a_2.close(outputStream);
        }
    }

    /**
     * Check whether an image should be cropped at all or just file can be copied to the destination path.
     * One pixel of error is allowed for each 1000 pixels, plus one.
     *
     * @param width  - crop area width
     * @param height - crop area height
     * @return - true if image must be cropped, false - if original image fits requirements
     */
    private boolean shouldCrop(int width, int height) {
        // The tolerance grows with size. A 2500 px side gives round(2.5) + 1 = 4, and a 400 px
        // side gives 1.
        int pixelError = Math.round(Math.max(width, height) / 1000.f) + 1;
        // Any size limit forces a re-encode, even when the crop covers the whole image.
        if (maxResultWidth > 0 && maxResultHeight > 0) {
            return true;
        } else if (Math.abs(cropRect.left - currentImageRect.left) > pixelError
                || Math.abs(cropRect.top - currentImageRect.top) > pixelError
                || Math.abs(cropRect.bottom - currentImageRect.bottom) > pixelError
                || Math.abs(cropRect.right - currentImageRect.right) > pixelError) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Throwable throwable) {
        // Runs on the UI thread, so the callback may touch views.
        finishCrop(throwable);
    }

    protected void finishCrop(Throwable throwable) {
        // With no callback, the result and any error are dropped.
        if (cropCallback != null) {
            if (throwable==null) {
                // On success the output path is reported whether the image was cropped or only
                // copied.
                final Uri uri = Uri.fromFile(new File(imageOutputPath));
                cropCallback.a(uri, offsetX, offsetY, cropWidth, cropHeight);
            } else {
                cropCallback.r(throwable);
            }
        }
    }

}
