// Stand-in for UpdatePlugin 2.4.0's org.lzh.framework.updatepluginlib.business.UpdateWorker: asks for the update
// info (check), parses it and checks it, then reports on the main thread.
package org.lzh.framework.updatepluginlib.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateChecker;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

public abstract class UpdateWorker implements Runnable {
    private CheckEntity entity;
    private UpdateParser parser;
    private UpdateChecker checker;
    private UpdateBuilder builder;

    public void set(CheckEntity entity, UpdateParser parser, UpdateChecker checker, UpdateBuilder builder) {
        this.entity = entity;
        this.parser = parser;
        this.checker = checker;
        this.builder = builder;
    }

    /** Returns the raw update info for entity. */
    protected abstract String check(CheckEntity entity) throws Exception;

    @Override
    public void run() {
        try {
            String response = check(entity);
            if (parser == null) {
                throw new IllegalStateException("no UpdateParser configured");
            }
            final Update update = parser.parse(response);
            if (update == null) {
                throw new IllegalStateException("parser returned null for: " + response);
            }
            final boolean has = checker != null && checker.check(update);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (has) {
                        builder.hasUpdate(update);
                    } else {
                        Log.d("UpdatePlugin", "no update");
                    }
                }
            });
        } catch (Exception e) {
            Log.w("UpdatePlugin", "update check failed", e);
        }
    }
}
