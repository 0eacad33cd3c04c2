/*
 * Checks DeliveryRangeChecker on its own, with no screen involved.
 */
package cn.norrilor.address;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Whether an address lies within a delivery area (centre and radius in metres), by real distances. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryRangeCheckerTest {

    /**
     * Before setAreas the count is -1 and every point is refused; with one 5000 m area a point 3.3
     * km away passes, 6.7 km fails, and null is refused without an exception.
     */
    @Test
    public void inRangeOnlyWithinTheRadius() {
        DeliveryRangeChecker checker = new DeliveryRangeChecker();
        assertFalse(checker.isInRange(new LatLng(30.28, 120.13)));
        assertEquals(-1, checker.getAreaCount());

        AddressItem area = new AddressItem();
        area.setLat(30.28);
        area.setLon(120.13);
        area.setRadius(5000);
        checker.setAreas(Collections.singletonList(area));
        // 0.03° of latitude is about 3.3 km, 0.06° about 6.7 km
        assertTrue(checker.isInRange(new LatLng(30.31, 120.13)));
        assertFalse(checker.isInRange(new LatLng(30.34, 120.13)));
        // Shanghai, about 165 km away
        assertFalse(checker.isInRange(new LatLng(31.23, 121.47)));
        assertFalse(checker.isInRange(null));
    }
}
