/*
 * Reaches static singleton fields by reflection and nulls them: DbHelper's instance, CouponDao's
 * instance and CartStore.instance, which is assigned directly.
 */
package com.shop.dao;

import java.lang.reflect.Field;

/** Closes and drops the database singletons, so each test opens the fresh database of its own application. */
final class DbTestSupport {

    private DbTestSupport() {
    }

    static void resetSingletons() throws Exception {
        Field f = DbHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        DbHelper helper = (DbHelper) f.get(null);
        // The helper is closed before its field is cleared, because once the field is null the old
        // helper can no longer be reached to close it.
        if (helper != null) helper.close();
        clear(DbHelper.class, "instance");
        clear(com.dao.CouponDao.class, "instance");
        CartStore.instance = null;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
