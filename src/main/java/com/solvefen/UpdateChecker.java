/*
 * Delegates to the library's DefaultChecker and reports no update when it throws, printing the
 * stack trace instead of passing the exception on.
 */
package com.solvefen;

public class UpdateChecker implements org.lzh.framework.updatepluginlib.model.UpdateChecker {
    @Override
    public boolean check(org.lzh.framework.updatepluginlib.model.Update info) {
        boolean result=false;
        try{
            result = new org.lzh.framework.updatepluginlib.model.DefaultChecker().check(info);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
