// Stand-in for PictureSelector 2.2.x's picker screen: asks the system for images (or the camera), copies each
// into the app's cache and returns them as LocalMedia. No UI of its own.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MAX = "picker_max";
    static final String EXTRA_CAMERA = "picker_camera";
    private static final int REQUEST_SYSTEM = 1;

    private int max;
    private boolean camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        camera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        if (savedInstanceState != null) {
            return;
        }
        Intent ask;
        if (camera) {
            // The camera is asked without an output Uri, so Android returns only a small thumbnail
            // in the "data" extra, and saveBitmap stores that as the photo; the library's camera
            // keeps the full-size image.
            ask = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            ask = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (max > 1) {
                ask.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        try {
            startActivityForResult(ask, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            Log.w("PictureSelector", "no picker app", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        List<LocalMedia> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (camera) {
                    Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
                    if (shot instanceof Bitmap) {
                        picked.add(saveBitmap((Bitmap) shot));
                    } else if (data.getData() != null) {
                        picked.add(copy(data.getData(), 0));
                    }
                } else {
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        // Items beyond max are dropped silently here; the library's own grid does
                        // not let the user choose more than max.
                        for (int i = 0; i < clip.getItemCount() && picked.size() < max; i++) {
                            picked.add(copy(clip.getItemAt(i).getUri(), i));
                        }
                    } else if (data.getData() != null) {
                        picked.add(copy(data.getData(), 0));
                    }
                }
            } catch (IOException e) {
                Log.w("PictureSelector", "copy failed", e);
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, PictureSelector.putIntentResult(picked));
        }
        finish();
    }

    private File newFile(String ext) {
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + dir.list().length + ext);
    }

    private LocalMedia copy(Uri uri, int position) throws IOException {
        String type = getContentResolver().getType(uri);
        String ext = "image/png".equals(type) ? ".png" : "image/gif".equals(type) ? ".gif"
                : "image/webp".equals(type) ? ".webp" : ".jpg";
        File file = newFile(ext);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return media(file, position);
    }

    private LocalMedia saveBitmap(Bitmap bitmap) throws IOException {
        File file = newFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return media(file, 0);
    }

    private static LocalMedia media(File file, int position) {
        LocalMedia m = new LocalMedia(file.getAbsolutePath(), 0L, true, position, position + 1, PictureMimeType.ofImage());
        m.setCut(false);
        m.setPictureType(PictureMimeType.createImageType(file.getName()));
        return m;
    }
}
