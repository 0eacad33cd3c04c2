/*
 * Tests the keyword store on a fresh database per test, since setUp resets the singletons before
 * it creates the DAO. The sorted helper orders the loadKeywords output in place, so the assertions
 * don't depend on the order the DAO returns.
 */
package com.shop.dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search keyword history: each keyword once, cleared all at once. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    private SearchHistoryDao dao;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.resetSingletons();
        dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
    }

    private ArrayList<String> sorted() {
        ArrayList<String> list = dao.loadKeywords();
        Collections.sort(list);
        return list;
    }

    @Test
    public void emptyAtFirst() {
        assertTrue(dao.loadKeywords().isEmpty());
    }

    @Test
    public void aKeywordIsKeptOnce() {
        assertTrue(dao.saveKeyword("苹果") > 0);
        assertTrue(dao.saveKeyword("牛奶") > 0);
        // A repeated keyword is expected to give -1 and a new keyword a positive value, and the
        // list still holds the repeated keyword only once.
        assertEquals(-1, dao.saveKeyword("苹果"));
        assertEquals("[牛奶, 苹果]", sorted().toString());
    }

    @Test
    public void clearRemovesEverything() {
        dao.saveKeyword("苹果");
        dao.saveKeyword("牛奶");
        dao.clearKeywords();
        assertTrue(dao.loadKeywords().isEmpty());
        // Saving again after a clear checks that the keyword is stored anew rather than refused as
        // a duplicate.
        dao.saveKeyword("苹果");
        assertEquals("[苹果]", sorted().toString());
    }
}
