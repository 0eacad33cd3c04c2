/*
 * Skips any real request: check returns the fixed string "mock data" whatever the CheckEntity
 * holds.
 */
package com.solvefen;

public class MockVersionParser extends org.lzh.framework.updatepluginlib.business.UpdateWorker {

    @Override
    protected String check(org.lzh.framework.updatepluginlib.model.CheckEntity request) throws Exception {
        return "mock data";
    }
}
