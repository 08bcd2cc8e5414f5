/*
 * Checks strings against fixed formats: every predicate except isBlank hands a regular expression
 * to match, which compiles it on each call and uses matches(), so the whole string must fit and
 * the ^ and $ anchors add nothing; isBlank instead trims and tests for zero length.
 */
package com.zalnomex.itil.validate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {
    /**
     * 函数描述: 判断字符串是否完全匹配给定的正则表达式
     * 
     */
    public static boolean match(String str1, String regex) {
        // A null regex makes Pattern.compile throw NullPointerException, and a null str makes
        // matcher throw too, so null input is never reported as simply false.
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(str1);
        return mat.matches();
    }

    public static boolean isNumeric(String str) {
        return match(str, "^[\\d]+$");
    }

    /**
     * 函数描述：判断一个字符串是否全部是整数(正负数均可,负数含"-"号)
     */
    public static boolean isInteger(String str) {
        return match(str, "^[-\\+]?[\\d]+$");
    }

    /**
     * 函数描述：判断字符串是否为double类型
     */
    public static boolean isDouble(String str) {
        // Accepts "3", "+3.", "3.14" and ".5" but rejects "." and "", since at least one digit
        // must stand on one side of the dot.
        return match(str, "^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
    }

    /**
     * 函数描述：判断字符串是否为Email地址类型
     */
    public static boolean isEmail(String str) {
        return match(str, "^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*$");
    }

    /**
     * 函数描述：判断字符串是否为中文汉字
     */
    public static boolean isChinese(String str) {
        return match(str, "^[\u0391-\uFFE5]+$");
    }

    /**
     * 函数描述：判断字符串是否为空(null和"")
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * 函数描述：判断是否为网址
     */
    public static boolean isURL(String str) {
        return match(str, "^[a-zA-z]+://[^\\s]*$");
    }

    /**
     * 函数描述：判断是否为座机号码
     */
    public static boolean isPhoneNumber(String str) {
        return match(str, "^0\\d{2,3}-\\d{7,8}$");
    }

    /**
     * 函数描述：判断是否为手机号码
     */
    public static boolean isMobileNumber(String str) {
        return match(str, "^(\\+86)?1\\d{10}$");
    }

    /**
     * 函数描述：判断QQ号码是否正确
     */
    public static boolean isQQ(String str) {
        return match(str, "^[1-9][0-9]{4,10}$");
    }

    /**
     * 函数描述：判断邮政编码是否正确(只能判断是否为6位数字)
     */
    public static boolean isPostAddress(String str) {
        return match(str, "^[1-9]\\d{5}$");
    }

    /**
     * 函数描述：判断身份证号码是否正确
     */
    public static boolean isIDCardNumber(String str) {
        // Because matches() must cover the whole string, the three alternatives act as 15 digits,
        // 18 digits, or 17 digits followed by x or X.
        return match(str, "^\\d{15}|\\d{18}|\\d{17}[xX]$");
    }

    /**
     * 函数描述：判断IP地址是否正确
     */
    public static boolean isIP(String str) {
        String regex = "((2[0-4]\\d)|(25[0-5]))|(1\\d{2})|([1-9]\\d)|(\\d)";
        regex = "(" + regex + ")\\.(" + regex + ")\\.(" + regex + ")\\.(" + regex
                + ")";
        return match(str, regex);
    }
}
