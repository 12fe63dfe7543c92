package org.normelor.lib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值工具类.
 */
public class MathUtil{

    /**
     * Rounds half up to scale decimals, e.g. round(1.235, 2) gives 1.24.
     */
    public static BigDecimal round(double value, int scale){
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP);
    }
}
