/*
 * Adds, subtracts and multiplies double amounts through BigDecimal.valueOf, which uses each
 * double's shortest decimal string, so add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
 */
package cn.norrilor.cart;

import java.math.BigDecimal;

/**
 * 金额运算（BigDecimal，避免浮点误差）.
 */
public class FreightCalculator {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double price, int count) {
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
    }
}
