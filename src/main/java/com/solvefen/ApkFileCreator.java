/*
 * Maps an update's md5 to a file named ver_ plus that md5 inside an updatePlugin folder on
 * external storage, creating the folder first.
 */
package com.solvefen;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class ApkFileCreator implements org.lzh.framework.updatepluginlib.creator.ApkFileCreator {

    @Override
    public File create(String md5) {
        File fold=new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"updatePlugin");
        fold.mkdirs();
        Log.d("CustomApkFileCreator",new File(fold,"ver_" + md5).getPath());
        return new File(fold, "ver_" + md5);
    }
}
