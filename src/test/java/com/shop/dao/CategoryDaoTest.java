/*
 * Checks the category store against a fixed good_type answer. Before each test the database
 * singletons are reset, a new CategoryDao is opened on the Robolectric application, and the JSON
 * is parsed with fastjson, turned into rows by GoodsCateConverter and loaded with replaceAll. The
 * tests then read the tree back through findByParentId, which they expect ordered by ascending
 * sort, and through findById, which takes the id as a string and gives null for an unknown id.
 */
package com.shop.dao;

import com.alibaba.fastjson.JSON;

import cn.cyladex.lija.model.M_categroy;
import cn.landerix.BeanGoodsCate;
import cn.norrilor.categorygoods.GoodsCateConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local category tree, filled from an app/good_type answer the way F_goods_category does. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDaoTest {

    /**
     * Holds two roots (ids 1 and 2, parent_id 0) and two children of id 1. The sort values run
     * opposite to the ids, so a read ordered by id would fail the order test. Category 2 has no
     * pic, which tests a missing image.
     */
    private static final String GOOD_TYPE = "["
            + "{\"id\":1,\"name\":\"水果\",\"pic\":\"http://img/1.png\",\"parent_id\":0,\"sort\":2},"
            + "{\"id\":2,\"name\":\"蔬菜\",\"parent_id\":0,\"sort\":1},"
            + "{\"id\":11,\"name\":\"苹果\",\"pic\":\"http://img/11.png\",\"parent_id\":1,\"sort\":5},"
            + "{\"id\":12,\"name\":\"香蕉\",\"pic\":\"http://img/12.png\",\"parent_id\":1,\"sort\":3}]";

    private CategoryDao dao;

    @Before
    public void setUp() throws Exception {
        // This must run before the DAO is built, or the DAO would reuse a helper opened on an
        // earlier test's application.
        DbTestSupport.resetSingletons();
        dao = new CategoryDao(RuntimeEnvironment.getApplication());
        List<BeanGoodsCate> cates = JSON.parseArray(GOOD_TYPE, BeanGoodsCate.class);
        dao.replaceAll(new GoodsCateConverter().toContentValues(cates));
    }

    /**
     * Reduces results to their names so a whole order can be compared as one list string.
     */
    private static List<String> names(List<M_categroy> list) {
        List<String> names = new ArrayList<>();
        for (M_categroy c : list) names.add(c.getName());
        return names;
    }

    @Test
    public void childrenComeInSortOrder() {
        // Root 2 has sort 1 and root 1 has sort 2, so 蔬菜 comes first even though its id is larger.
        // Under parent 1, 香蕉 (sort 3) comes before 苹果 (sort 5). Parent 2 has no children and is
        // expected to give an empty list, not null.
        assertEquals("[蔬菜, 水果]", names(dao.findByParentId(0)).toString());
        assertEquals("[香蕉, 苹果]", names(dao.findByParentId(1)).toString());
        assertTrue(dao.findByParentId(2).isEmpty());
    }

    @Test
    public void findByIdKeepsTheServerIds() {
        // The id goes in as a string and comes back as the int from the JSON, and parent_id keeps
        // the server value.
        M_categroy apple = dao.findById("11");
        assertEquals(11, apple.getId());
        assertEquals(1, apple.getParent_id());
        assertEquals("http://img/11.png", apple.getImgUrl());
        assertNull(dao.findById("99"));
        // Category 2 had no pic in the JSON, so its image URL is expected to stay null rather than
        // become an empty string.
        assertNull(dao.findById("2").getImgUrl());
    }

    @Test
    public void replaceAllDropsTheOldTree() {
        List<BeanGoodsCate> cates = JSON.parseArray("[{\"id\":5,\"name\":\"粮油\",\"parent_id\":0,\"sort\":1}]", BeanGoodsCate.class);
        // Loads a one-node tree; if replaceAll appended instead of replacing, the old roots would
        // still be listed and id 11 would still be found.
        dao.replaceAll(new GoodsCateConverter().toContentValues(cates));
        assertEquals("[粮油]", names(dao.findByParentId(0)).toString());
        assertNull(dao.findById("11"));
    }

    @Test
    public void theTreeSurvivesANewDao() {
        // The rows loaded in setUp are read through a second DAO object, so they must live in the
        // database rather than in the first DAO's fields.
        CategoryDao again = new CategoryDao(RuntimeEnvironment.getApplication());
        assertEquals("[香蕉, 苹果]", names(again.findByParentId(1)).toString());
    }
}
