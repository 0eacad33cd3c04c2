package com.solvefen;

public class MockVersionParser extends org.lzh.framework.updatepluginlib.business.g {

    @Override
    protected String a(org.lzh.framework.updatepluginlib.model.a_2 request) throws Exception {
        // Ignores the request and contacts nothing; every call returns this fixed string.
        return "mock data";
    }
}
