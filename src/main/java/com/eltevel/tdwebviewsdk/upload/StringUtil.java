/*
 * Static helpers for null-tolerant string checks and conversions, trimming, list comparison,
 * date-range strings, and human-readable counts and timestamps. Several checks rely on nvl and
 * isEmpty, which treat null, blank text and the text "null" the same way. toInteger runs isInt's
 * regex before parsing. The relative-time formatters compare a millisecond timestamp against the
 * local midnight from getMorning, and dateFormatToString drops the year when it matches the
 * current one. No mutable state is shared: each call builds its own Pattern, Calendar or
 * SimpleDateFormat.
 */
package com.eltevel.tdwebviewsdk.upload;

import com.eltevel.tdwebviewsdk.picker.CharWidthUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public class StringUtil {

    /**
     * String类型的0
     */
    public static final String STRING_ZERO = "0";

    /**
     * 分隔符
     */
    public static final String STRING_SPLIT = "-";

    /**
     * HttpProtocol
     */
    public static final String PROTOCOL_TYPE_HTTP = "http://";

    /**
     * HttpsProtocol
     */
    public static final String PROTOCOL_TYPE_HTTPS = "https://";

    /**
     * 每月第一天的字符串表示
     */
    public static final String MONTH_FIRSTDAY = "01";

    /**
     * 0点
     */
    public static final String HOURS_START = " 00:00:00";

    /**
     * 23:59:59
     */
    public static final String HOURS_END = " 23:59:59";

    /**
     * String类型转为Integer
     *
     * @param str
     * @param defaultValue
     */
    public static Integer toInteger(Object str, Integer defaultValue) {
        // All whitespace is stripped before parsing, so " 1 2 " gives 12. A value outside the int
        // range passes isInt but makes Integer.valueOf throw, and the catch then returns
        // defaultValue. Null and non-integer input also return defaultValue.
        try {
            if (str != null && isInt(str)) {
                String temp = str.toString().replaceAll("(\\s)", "");
                if (temp.length() > 0) defaultValue = Integer.valueOf(temp);
            }
        } catch (Exception ex) {
        }
        return defaultValue;
    }

    /**
     * Keeps only the ASCII digits 0-9, in order, and parses them, so "cat-12a3" gives 123. The
     * minus sign is dropped as well, so the result is never negative. A null extra throws at
     * toString and returns defaultValue from the catch. Input with no digits yields "", which
     * isInt rejects.
     */
    public static Integer parseCategoryId(Object extra, Integer defaultValue) {
        try {
            String str = extra.toString();
            char[] temp = str.toCharArray();
            int i = 0, len = temp.length;
            StringBuilder sb = new StringBuilder();
            for (; i < len; ++i) {
                char ob = temp[i];
                if (ob >= '0' && ob <= '9') {
                    sb.append(ob);
                }
            }
            defaultValue = toInteger(sb.toString(), defaultValue);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * 判断是否是Int类的数据
     *
     * @param str
     * @return
     */
    public static boolean isInt(Object str) {
        if (str == null) return false;
        // The pattern is an optional leading minus followed by one or more digits, and the whole
        // whitespace-free string must match. So "- 5" passes as "-5", while "+5" and "1.0" fail.
        // The Pattern is compiled again on every call.
        String regEx = "([-]?[\\d]+)";
        Pattern p = Pattern.compile(regEx);
        String temp = str.toString().replaceAll("(\\s)", "");
        Matcher m = p.matcher(temp);
        return m.matches();
    }

    /**
     * 判断字符串是否为空
     *
     * @return boolean true 空 false 不为空
     */
    public static boolean isEmpty(Object instr) {
        // Null, whitespace-only text and "null" in any case, even with surrounding spaces, all
        // count as empty, because nvl turns them into "" first. For a non-String argument the test
        // runs on its toString().
        String str = nvl(instr, "");
        return str.trim().length() == 0 || nvl(instr, "").equals("null");
    }

    /**
     * 获取非空字符串
     *
     * @param str
     * @param str1
     * @return
     */
    public static String nvl(Object str, String str1) {
        if (str != null) {
            // Delegates to the String overload, so the object's toString() gets the same null,
            // blank and "null" replacement.
            return nvl(str.toString(), str1);
        }
        return str1;
    }

    /**
     * if str is null str=replace
     *
     * @param str
     * @param repstr
     * @return
     */
    public static String nvl(String str, String repstr) {
        // Returns repstr for null, whitespace-only text, or "null" in any case after trimming.
        // Otherwise it returns the original str untrimmed, so " a " stays " a ".
        return (str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim())) ? repstr : str;
    }

    /**
     * 比较两个字符串是否相等
     *
     * @param o1 ：参数一
     * @param o2 ：参数二
     * @return true : 相等
     */
    public static boolean equals(String o1, String o2) {
        // Two nulls are equal. Exactly one null gives false, because o2.equals(null) is false.
        // Otherwise String.equals decides.
        if (o1 == null && o2 == null) {
            return true;
        } else if (o1 == null) {
            return (o2.equals(o1));
        } else {
            return o1.equals(o2);
        }
    }

    /**
     * 比较两个字符串是否相等
     *
     * @param o1 ：参数一
     * @param o2 ：参数二
     * @return true : 相等
     */
    public static boolean equalsIgnoreCase(String o1, String o2) {
        // Same null rules as equals, but the comparison of two non-null values ignores case: null
        // vs "A" is false, and "a" vs "A" is true.
        if (o1 == null && o2 == null) {
            return true;
        } else if (o1 == null) {
            return (o2.equals(o1));
        } else {
            return o1.equalsIgnoreCase(o2);
        }
    }

    /**
     * 比较两个List是否相等
     *
     * @param o1 ：参数一
     * @param o2 ：参数二
     * @return true : 相等
     */
    @SuppressWarnings("rawtypes")
    public static boolean equals(List o1, List o2) {
        // Both null counts as equal. One null, or lists of different sizes, give false before
        // List.equals compares the elements in order.
        if (o1 == null && o2 == null) {
            return true;
        } else if (o1 != null && o2 != null && o1.size() == o2.size()) {
            return o1.equals(o2);
        } else {
            return false;
        }
    }

    /**
     * 比较两个List（其中的元素为自定义对象）是否相等
     *
     * @param o1 ：参数一
     * @param o2 ：参数二
     * @return true : 相等
     */
    public static <T> boolean equals(List<T> o1, List<T> o2, Comparator<? super T> comp) {
        // Null or empty lists give false here even when both sides are empty, because
        // isNull(Collection) treats empty like null. Otherwise elements are paired by index, and
        // the first nonzero compare result ends the loop with false.
        if (isNull(o1) || isNull(o2)) return false;
        else if (o1.size() != o2.size()) return false;
        else {
            for (int i = 0, l = o1.size(); i < l; i++) {
                if (comp.compare(o1.get(i), o2.get(i)) != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 判断一个字符串是否包含于另一个数组中
     *
     * @param str：值
     * @param src：以数组的形式提供的源数据
     */
    public static boolean isIn(String str, String[] src) {
        // The value and each entry are trimmed and compared ignoring case, so " A" matches "a ".
        // Null entries are skipped, and a null or blank value never matches.
        if (str == null || str.trim().equals("") || src == null) return false;
        for (int i = 0; i < src.length; i++) {
            if (src[i] != null && str.trim().equalsIgnoreCase(src[i].trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 格式日期
     *
     * @param date：日期
     * @param format：格式
     */
    public static String formatDate(Date date, String format) {
        // A new SimpleDateFormat is built on every call. A null date gives null rather than an
        // empty string.
        return (date == null) ? null : new SimpleDateFormat(format).format(date);
    }

    /**
     * 取得当前月的第一天和最后一天
     *
     * @param now：当前日期
     */
    public static Date[] getCurrentMonth(Date now) {
        // Works in the default time zone and keeps now's time of day in both results. For example,
        // the 15th of a 30-day month at 10:30 gives the 1st at 10:30 and the 30th at 10:30.
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        cal.set(Calendar.DATE, 1);       // 当前月的第一天
        Date start = cal.getTime();

        cal.add(Calendar.MONTH, 1);         // 当前月+1即为下个月
        cal.add(Calendar.DATE, -1);         // 下个月-1即为当前月的最后一天
        Date end = cal.getTime();
        return new Date[]{start, end};
    }

    /**
     * 取得当天的开始时间和结束时间
     *
     * @return string[] 0：开始时间,1:结束时间
     */
    public static String[] getCurrentDay(String currDate) {
        // currDate is neither parsed nor checked; the results are plain concatenations with the
        // fixed start and end times.
        return new String[]{currDate + HOURS_START, currDate + HOURS_END};
    }

    /**
     * 取得当前月的第一天和最后一天
     *
     * @param now：当前日期
     * @param day：maxDay
     * @return string[] 0：当前的第一天,1:最后一天
     */
    public static String[] getCurrentMonth(String now, int day) {
        // The prefix is everything up to and including the last '-', and "01" or day is appended
        // to it. day is not zero-padded, so 5 gives "...-5 23:59:59". A now without '-' gives an
        // empty prefix, since lastIndexOf returns -1.
        String prefix = now.substring(0, now.lastIndexOf("-") + 1);
        return new String[]{prefix + MONTH_FIRSTDAY + HOURS_START, prefix + day + HOURS_END};
    }

    /**
     * Unlike toString(Object), a null input stays null instead of becoming "".
     */
    public static String trim(Object orig) {
        if (orig != null) {
            return orig.toString().trim();
        }
        return null;
    }

    /**
     * 替换字符串
     *
     * @param from：被替换的值
     * @param to：替换的值
     */
    public static String replaceString(String source, String from, String to) {
        // A null source gives "", while a null from or to returns source unchanged.
        if (source == null) {
            return "";
        }
        if (from == null || to == null) {
            return source;
        }
        StringBuffer bf = new StringBuffer();
        int index = -1;
        // Each match is copied along with its prefix, then source is cut just past the match and
        // the search restarts at 0, so inserted text is never rescanned. Replacing "aa" with "a"
        // in "aaaa" gives "aa".
        while ((index = source.indexOf(from, index + 1)) != -1) {
            bf.append(source.substring(0, index)).append(to);
            source = source.substring(index + from.length());
            index = -1;
        }
        bf.append(source);
        return new String(bf);
    }

    /**
     * 比较两个编码末6位的大小
     *
     * @param source
     * @param to
     * @return
     */
    public static boolean isLatestCode(String source, String to) {
        // Parses the last six characters of each code as base-10 ints and reports whether source's
        // value is strictly greater: "X000120" vs "Y000099" compares 120 > 99 and gives true. A
        // code shorter than six characters makes substring throw, and a non-digit tail makes
        // parseInt throw.
        int s = Integer.parseInt(source.substring((source.length() - 6), source.length()), 10);
        int t = Integer.parseInt(to.substring((to.length() - 6), to.length()), 10);
        return (s > t);
    }

    /**
     * Each isNull array and collection overload treats null and zero length the same way.
     */
    public static boolean isNull(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNull(int[] array) {
        return array == null || array.length == 0;
    }

    /**
     * @param c
     * @return
     */
    public static boolean isNull(Collection<?> c) {
        return (c == null) || c.isEmpty();
    }

    /**
     * 检测数组是否为NULL或0元素
     *
     * @param array
     * @return
     */
    public static boolean isNull(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 检测字符串是否为NULL或""
     *
     * @param str
     * @return
     */
    public static boolean isNull(String str) {
        // Unlike nvl, the "null" test here is exact and untrimmed: "null" counts as null, but
        // "NULL" and " null " do not.
        if (str == null || str.trim().length() == 0 || "null".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 去除字符串左边的空格
     *
     * <pre>
     * <b>trimLeft(null)                       = null</b>
     * <b>trimLeft(&quot;&quot;)                         = &quot;&quot;</b>
     * <b>trimLeft(&quot;abc&quot;)                      = &quot;abc&quot;</b>
     * <b>trimLeft(&quot; abc&quot;)                     = &quot;abc&quot;</b>
     * <b>trimLeft(&quot;abc &quot;)                     = &quot;abc &quot;</b>
     * <b>trimLeft(&quot;abc abc&quot;)                  = &quot;abc abc&quot;</b>
     * </pre>
     *
     * @param str 要处理的字符串
     * @return trimed string
     */
    public static String trimLeft(String str) {
        // Only spaces, carriage returns and tabs are skipped, so "\n abc" is returned unchanged.
        // An all-blank string gives "" because i reaches the length.
        if (str == null || str.length() <= 0) {
            return str;
        }
        int i = 0;
        for (i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\r' && c != '\t') {
                break;
            }
        }
        if (i > 0) {
            return str.substring(i);
        }
        return str;
    }

    /**
     * 去除字符串左边的空格
     *
     * @param str 要处理的字符串
     * @return trimed string
     */
    public static String trimLeftExceptLine(String str) {
        if (str == null || str.length() <= 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\r' && c != '\t') {
                if (c == '\n' || c == '\u3000') {
                    sb.append(c);
                } else if (c != '\ue0b9' && c != '\ue0c1' && c != '\ue0bb' && c != '\ue0bc' && c != '\u25a1' && c != '\u9648' && c != '\ue0be') {
                    break;
                }
            }
        }
        if (i > 0) {
            sb.append(str.substring(i));
            return sb.toString();
        }
        return str;
    }

    /**
     * trim string left
     *
     * @param str
     * @param ch
     * @return
     */
    public static String trimLeft(String str, char ch) {
        if (str == null) {
            return null;
        }
        // A space delegates to String.trim, which strips both ends, so trimLeft(" a ", ' ') gives
        // "a".
        if (ch == ' ') {
            return str.trim();
        }
        int original_end = str.length();
        int original_idx = 0;
        char[] original = str.toCharArray();
        // Counts the leading copies of ch; original_end stays at the full length, so only the
        // start index changes the result. trimLeft("//a/", '/') gives "a/".
        for (; original_idx < original_end; ++original_idx) {
            if (original[original_idx + 0] != ch) {
                break;
            }
        }
        if ((original_idx > 0) || (original_end < str.length())) {
            return str.substring(original_idx, original_end);
        }

        return str;
    }

    /**
     * trim string right
     *
     * @param str
     * @param ch
     * @return
     */
    public static String trimRight(String str, char ch) {
        if (str == null) {
            return null;
        }
        if (ch == ' ') {
            return str.trim();
        }
        int original_end = str.length();
        int original_idx = 0;
        char[] original = str.toCharArray();
        // Moves original_end back while the last remaining character equals ch. trimRight("a//",
        // '/') gives "a", and a string made only of ch gives "". As in trimLeft, a space delegates
        // to String.trim on both ends.
        for (; original_idx < original_end; --original_end) {
            if (original[original_idx + original_end - 1] != ch) {
                break;
            }
        }

        if (original_end < str.length()) {
            return str.substring(0, original_end);
        }

        return str;
    }

    /**
     * trim both
     *
     * @param str
     * @param ch
     * @return
     */
    public static String trim(String str, char ch) {
        // Trims the left side and then the right, so "/a/" with '/' gives "a".
        return trimRight(trimLeft(str, ch), ch);
    }

    /**
     * 转换路径分隔符
     *
     * @param str
     * @return
     */
    public static String convertSeparator(String str) {
        // Null, blank and "null" strings are returned as they are. Backslashes become slashes,
        // then each non-overlapping "//" is collapsed in a single pass, so "a\\b" becomes "a/b"
        // and "///" becomes "//".
        if (!isNull(str)) {
            str = str.replace('\\', '/');
            str = str.replaceAll("//", "/");
        }
        return str;
    }

    /**
     * 检查字符串是否以http://或https://开头
     *
     * @param str
     * @return
     */
    public static boolean startWithHTTPProtocol(String str) {
        boolean flag = false;
        if (!isNull(str)) {
            flag = (str.startsWith(PROTOCOL_TYPE_HTTP) || str.startsWith(PROTOCOL_TYPE_HTTPS));
        }
        return flag;
    }

    /**
     * 判断是否有特殊字符
     */
    @SuppressWarnings("unused")
    public static boolean isConSpeCharacters(String str) {
        // replaceAll removes every character in the first class's range, digits, '-', '_',
        // whitespace and \w characters. A null str throws at length().
        String tags = "[一-龥]*\\d*-*_*\\s*\\w*";
        int oldl = str.length();
        String filterStr = str.replaceAll(tags, "");
        int newl = filterStr.length();
        // Whatever is left after the allowed characters are removed is special.
        return (newl > 0);
    }

    /**
     * Null becomes "", and every result is trimmed, so toString(null) and toString("  ") both give
     * "".
     */
    public static String toString(Object obj) {
        if (obj == null) {
            obj = "";
        }
        return obj.toString().trim();
    }

    /**
     * 自动格式化字符串
     *
     * @param obj 带格式化的对象
     */
    @SuppressWarnings({"rawtypes"})
    public static String stringFormat(Object obj) {
        // Lists only the class's own non-static fields of type int, float, double, boolean, their
        // wrappers or String, one per line as "-name:type,value", with String shown as "string".
        // An int field age = 3 gives "-age:int,3". Inherited fields and other types such as long
        // are left out. A null obj throws at getClass.
        Class cTemp = obj.getClass();
        Field[] fs = cTemp.getDeclaredFields();
        StringBuffer sbOut = new StringBuffer();
        sbOut.append(cTemp.getName() + "\n");
        // Access checks are turned off for every declared field, so f.get can read private values.
        AccessibleObject.setAccessible(fs, true);// 设置fs数组中的对象是可访问的
        try {
            for (Field f : fs) {
                // 判断是否是静态对象
                if (!Modifier.isStatic(f.getModifiers())) {

                    String type = f.getType().getName();
                    if (type.equals("int")
                            || type.equals("java.lang.Integer")
                            || type.equals("float")
                            || type.equals("java.lang.Float")
                            || type.equals("double")
                            || type.equals("java.lang.Double")
                            || type.equals("boolean")
                            || type.equals("java.lang.Boolean")
                            || type.equals("java.lang.String")) {
                        sbOut.append("-" + f.getName() + ":" + (type.equals("java.lang.String") ? "string" : type) + "," + f.get(obj) + "\n");
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return sbOut.toString();
    }


    /**
     * get short class name
     *
     * @param clazz clazz
     * @return short class name
     */
    public static String getName(Class<?> clazz) {
        // Returns the text after the last '.' of Class.getName, so a nested class keeps its
        // "Outer$Inner" form and a class with no package comes back whole.
        StringBuffer sb = new StringBuffer(clazz.getName());
        return sb.substring(sb.lastIndexOf(".") + 1);
    }

    /**
     * up first char
     *
     * @param str
     * @return
     */
    public static String upFirstChar(String str) {
        // Only the first character changes. An empty string makes charAt(0) throw.
        StringBuffer sb = new StringBuffer(str);
        return sb.replace(0, 1, String.valueOf(Character.toUpperCase(sb.charAt(0)))).toString();
    }

    /**
     * low first char
     *
     * @param str
     * @return
     */
    public static String lowFirstChar(String str) {
        // Same rules as upFirstChar: only the first character is lowered, and an empty string
        // throws.
        StringBuffer sb = new StringBuffer(str);
        return sb.replace(0, 1, String.valueOf(Character.toLowerCase(sb.charAt(0)))).toString();
    }

    /**
     * Null becomes "", and the text is trimmed before it is converted in the default locale.
     */
    public static String toUpperCase(Object obj) {
        if (obj == null) {
            obj = "";
        }
        return obj.toString().trim().toUpperCase();
    }

    public static String toLowerCase(Object obj) {
        if (obj == null) {
            obj = "";
        }
        return obj.toString().trim().toLowerCase();
    }

    /**
     * Any failure, such as a null str or an invalid regex, is printed and turned into "".
     */
    public static String replaceAll(String str, String regex, String nowString) {
        try {
            return str.replaceAll(regex, nowString);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 字符串是否为数字
     */
    public static boolean isNumber(String str) {
        // Accepts an optional sign followed by digits with an optional fraction, or by a fraction
        // alone: "-1.5", "+.5" and "3" match, while "3." and "1e5" do not. A null str throws.
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
    }

    public static boolean charIsNumber(char a) {
        return Character.isDigit(a);
    }

    public static String formatViewCount(long playCount) {
        // The pattern "0.0" always shows one decimal, rounded half-even: 12345 gives "1.2万" and
        // 150000000 gives "1.5亿". Values below 10000, including negative ones, are shown as plain
        // integers.
        DecimalFormat format = new DecimalFormat("0.0");
        String result = "";
        if (playCount < 10000) {
            // 不够一万，直接显示
            result = String.valueOf(playCount);
        } else if (playCount < 100000000) {
            // 不足一亿，直接显示到万，保留一位小数
            result = format.format((float) playCount / 10000) + "万";
        } else {
            // 其他按亿显示
            result = format.format((float) playCount / 100000000) + "亿";
        }

        return result;
    }

    public static boolean isContainsChinese(String string) {
        // find succeeds if any single char anywhere in the string lies between U+4E00 and U+9FA5.
        // A null string throws.
        String tmp = "[\u4E00-\u9FA5]";
        return Pattern.compile(tmp).matcher(string).find();
    }

    /**
     * 按需要截断字符串
     *
     * @param title
     * @param mSpecifyLen
     * @return
     */
    public static String formatTitleStr(String title, final int mSpecifyLen) {
        // A title shorter than half the limit is returned uncounted, because even two units per
        // char cannot exceed the limit: with a limit of 10, four chars reach at most 8. Empty and
        // "null" titles give "".
        String mSpecifyLenStr = title;
        if (isEmpty(title)) {
            mSpecifyLenStr = "";
        } else if (title.length() >= mSpecifyLen / 2) {
            char[] c = title.toCharArray();

            int length = c.length;
            int chLength = 0;
            for (int i = 0; i < length; i++) {
                if (CharWidthUtils.isWideChar(c[i])) {
                    chLength += 2;
                } else {
                    chLength += 1;
                }
                // Characters for which CharWidthUtils.isWideChar is true count 2. With limit 10,
                // "abcdefghijkl" exceeds it at the 11th character and gives "abcdefghij...". The
                // "..." is added beyond the limit.
                if (chLength > mSpecifyLen) {
                    mSpecifyLenStr = mSpecifyLenStr.substring(0, i) + "...";
                    break;
                }
            }

        }

        return mSpecifyLenStr;
    }


    /**
     * 获得字符串长度
     *
     * @param str 字符串
     *
     * @return 字符串长度
     */
    public static int getStrLength(String str) {
        // Blank and "null" strings count as 0 through isEmpty, so "  " gives 0, but " a " gives 3.
        int length = 0;
        if (!isEmpty(str)) {
            length = str.length();
        }
        return length;
    }

    /**
     * 获得字符串长度<br>
     * 汉字为2个字符
     *
     * @param str 字符串
     * @return 字符串长度
     */
    public static int getStrCharLength(String str) {
        // Uses the same empty rule as getStrLength. "ab" plus two chars for which isWideChar is
        // true gives 2 + 4 = 6.
        int length = 0;
        if (!isEmpty(str)) {
            char[] strChar = str.toCharArray();
            for (char chart : strChar) {
                if (CharWidthUtils.isWideChar(chart)) {// 汉字占两个字符长度
                    length += 2;
                } else {
                    length++;
                }
            }
        }
        return length;
    }

    /**
     * 今天显示时分，昨天显示"昨天"，更早按format显示
     */
    public static String dataLongToSNS(long sendtime, String format) {
        //获取当前时间
        Date now = new Date();
        long nowTime = System.currentTimeMillis();
        // 获取当天早上0点时间
        Date mrod = getMorning(now);
        long mo = mrod.getTime();
        // A sendtime at or after local midnight, including a future one, shows "HH:mm", and the
        // format argument is ignored. The 24 hours before midnight give "昨天". Anything older goes
        // to dateFormatToString, which may drop the year.
        if (sendtime >= mo) {
            format = "HH:mm";
            return dateLongToString(sendtime, format);
        } else if (sendtime < mo && sendtime >= (mo - 24 * 60 * 60 * 1000)) {
            return "昨天";
        } else {
            return dateFormatToString(sendtime, format);
        }
    }

    /**
     * 返回多长时间之前
     */
    public static String dataLongFormat(long sendTime, String format) {
        String showTime = "";
        long days;

        // Elapsed time in whole seconds. A future sendTime makes it negative and is shown as a
        // date with format instead of relative text.
        final long second = (System.currentTimeMillis() - sendTime) / 1000;
        if (second < 0) {
            return dateLongToString(sendTime, format);
        }

        // The steps are: under 30 s "刚刚", under a minute in seconds, under an hour in minutes,
        // then hours if still today, "昨天 HH:mm" for the 24 hours before midnight, then days. For
        // example, 7200 s before 09:00 falls today and gives "2小时前".
        if (second < 30) {
            showTime = "刚刚";
        } else if (second < 60) {
            showTime = String.format("%s秒前", second);
        } else if (second < 60 * 60) {
            showTime = String.format("%s分钟前", second / 60);
        } else {
            //获取当前时间
            Date now = new Date();
            // 获取当天早上0点时间
            Date mrod = getMorning(now);
            long thisMorn = mrod.getTime();
            if (sendTime >= thisMorn) {
                showTime = String.format("%s小时前", second / 3600);
            } else if (sendTime < thisMorn && sendTime >= (thisMorn - 24 * 60 * 60 * 1000)) {
                format = "HH:mm";
                showTime = "昨天 " + dateLongToString(sendTime, format);
            } else {
                // days is the floored elapsed time, so something 47 hours old that falls before
                // yesterday shows "1天前". More than 30 days switches to dateFormatToString.
                days = second / 24 / 3600;
                if (days <= 30) {
                    showTime = days + "天前";
                } else {
                    showTime = dateFormatToString(sendTime, format);
                }
            }

        }
        return showTime;
    }

    /**
     * 当天的0点整
     *
     * @param nowTime
     * @return
     */
    private static Date getMorning(Date nowTime) {
        // Local midnight of the given day in the default time zone, with every field down to
        // milliseconds zeroed, so the >= comparisons start exactly at 00:00:00.000.
        Calendar ca = Calendar.getInstance();
        ca.setTime(nowTime);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        return ca.getTime();
    }

    private static String getThisYear(Date nowTime) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(nowTime);
        // The year of nowTime as decimal text, which dateFormatToString uses as a prefix test.
        return ca.get(Calendar.YEAR) + "";
    }


    /**
     * 获取格式化时间
     *
     * @param time
     * @return
     */
    public static String dateLongToString(long time) {
        return dateLongToString(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取格式化时间
     *
     * @param time
     * @param dateType
     * @return
     */
    public static String dateLongToString(long time, String dateType) {
        // A time of zero or less formats the current moment instead, so 0 never prints the epoch.
        SimpleDateFormat format = new SimpleDateFormat(dateType);
        String dateString;
        if (time <= 0) {
            dateString = format.format(new Date());
        } else {
            dateString = format.format(new Date(time));
        }
        return dateString;
    }

    /**
     * 格式化日期显示；如果和当前年份相同, 不显示年份，否则显示
     *
     * @param time
     * @param format
     * @return
     */
    public static String dateFormatToString(long time, String format) {
        // Formats with the caller's pattern first. If the text starts with the current year, as it
        // does with "yyyy-MM-dd", it is redone as "MM-dd". Patterns that do not begin with the
        // year keep it. A time of zero or less formats now and skips the year check.
        SimpleDateFormat dataFormate = new SimpleDateFormat(format);
        String dateString;
        if (time <= 0) {
            dateString = dataFormate.format(new Date());
        } else {
            dateString = dataFormate.format(new Date(time));
            if (dateString.startsWith(getThisYear(new Date()))) {
                format = "MM-dd";
                dateString = dateLongToString(time, format);
            }
        }
        return dateString;
    }

}
