/*
 * Opens the bundled city SQLite database. On first use it copies the asset city.db into the app's
 * data directory as city_cn.db, then opens that file. RegionDao calls openDatabase, reads through
 * getDatabase and calls closeDatabase around each query.
 */
package com.ui.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 城市数据获取类
 */
public class CityDatabaseHelper {
    private SQLiteDatabase database;
    private Context context;
    //数据库名称
    public static final String DB_NAME = "city_cn.db";

    //包名
    public static String PACKAGE_NAME;

    //数据库地址
    public static String databasePath;

    private final int BUFFER_SIZE = 1024;

    private File file = null;

    CityDatabaseHelper(Context context) {
        this.context = context;
        // These statics are overwritten by every new helper, so they hold the values of the most
        // recently built one.
        PACKAGE_NAME = context.getPackageName();
        // 应用私有数据目录
        databasePath = context.getApplicationInfo().dataDir;
    }


    /**
     * 打开数据库
     */
    public void openDatabase() {
        // If the copy or the open fails, database becomes null and getDatabase returns null.
        this.database = copyAssetAndOpen(databasePath + "/" + DB_NAME);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    private SQLiteDatabase copyAssetAndOpen(String dbFile) {
        try {
            file = new File(dbFile);

            // 数据库文件不存在时先从assets复制，然后打开数据库
            if (!file.exists()) {
                InputStream is = context.getAssets().open("city.db");
                FileOutputStream fos = new FileOutputStream(dbFile);

                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop. Each chunk of up
                // to 1024 bytes is written as soon as it is read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
                fos.close();
                is.close();
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            return database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
