package com.solvefen;

/**
 * Fixed answers: ajx() is false, ajy() is true, and c accepts every update info.
 */
public class UpdateStrategy implements org.lzh.framework.updatepluginlib.c.a_2 {

    @Override
    public boolean ajx() {
        return false;
    }

    @Override
    public boolean ajy() {
        return true;
    }

    @Override
    public boolean c(org.lzh.framework.updatepluginlib.model.c info) {
        return true;
    }

}
