package com.example.newsinformation.utils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 字符串工具类
 * Numbers read from a Gson map arrive as Double text ("12.0", "1.6E9"), so the converters here
 * accept that form as well as plain digits.
 */
public class StringUtil {

    /**
     * 判断字符串是否为空（null、""或只有空格）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 字符串转Integer："12"、"12.0" 都得到 12
     * An empty or unreadable value gives 0, so callers can always call toString() on the result.
     */
    public static Integer stringToInt(String str) {
        BigDecimal number = toDecimal(str);
        return number == null ? 0 : number.intValue();
    }

    /**
     * 字符串转Long："12"、"12.0" 都得到 12L，空值得到 0L
     */
    public static Long stringToLong(String str) {
        BigDecimal number = toDecimal(str);
        return number == null ? 0L : number.longValue();
    }

    /**
     * 用分隔符拼接，例如 ("," , ["12","15"]) 得到 "12,15"；空列表得到 ""
     */
    public static String stringJoin(String separator, List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 去掉小数点后多余的0，例如 "1500.0" 得到 "1500"，"2.50" 得到 "2.5"
     * Text that is not a number comes back unchanged (null becomes "").
     */
    public static String doDecimal(String str) {
        BigDecimal number = toDecimal(str);
        if (number == null) {
            return str == null ? "" : str;
        }
        // 0.0 单独处理，stripTrailingZeros 对 0 不一定去掉小数位
        if (number.signum() == 0) {
            return "0";
        }
        return number.stripTrailingZeros().toPlainString();
    }

    /**
     * 解析数字文本，空值或无法解析时返回null
     */
    private static BigDecimal toDecimal(String str) {
        if (isEmpty(str)) {
            return null;
        }
        try {
            return new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
