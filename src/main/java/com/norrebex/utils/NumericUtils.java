package com.norrebex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumericUtils {

    /**
     * round to two decimals, half up on the decimal value: 12.345 gives 12.35
     */
    public static double round(double value) {
        // valueOf starts from the double's shortest decimal text, so 2.675 gives 2.68 and not
        // 2.67.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
