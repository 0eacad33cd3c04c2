package com.solvefen;

public class UpdateChecker implements org.lzh.framework.updatepluginlib.model.d {
    @Override
    public boolean d(org.lzh.framework.updatepluginlib.model.c info) {
        boolean result=false;
        try{
            // Any exception from this check counts as "no update", so the result stays false.
            result = new org.lzh.framework.updatepluginlib.model.b().d(info);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
