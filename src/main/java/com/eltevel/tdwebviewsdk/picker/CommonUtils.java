package com.eltevel.tdwebviewsdk.picker;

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
 * Static string, number, date and time helpers. Most methods map null or blank input to a default
 * instead of throwing.
 */
public class CommonUtils {

	public static final String FIRST_DAY = "01";// 默认的月份的第一天
	public static final String ZERO = "0";

	/**
	 * 日期区间分隔符-;
	 */
	public static final String DASH_SEPARATOR = "-";

	/**
	 * 日期区间起始时间附加字符串
	 */
	public static final String START_OF_DAY = " 00:00:00";
	/**
	 * 日期区间终止时间附加字符串
	 */
	public static final String END_OF_DAY = " 23:59:59";

	public static final String HTTP_PREFIX = "http://";
	public static final String HTTPS_PREFIX = "https://";

	/**
	 * 尝试将obj转换成数字，当输入为null or obj.toString().trim().lenth()==0,或失败时返回默认值def
	 * 
	 * @param obj
	 * @param def
	 * @return
	 */
	public static Integer toIntOrDefault(Object obj, Integer def) {
		try {
			// isNumeric strips all whitespace and accepts only an optional minus followed by
			// digits. Values past the int range pass that check, make Integer.valueOf throw, and
			// fall through to def. For example, "2147483648" returns def.
			if (obj != null && isNumeric(obj)) {
				// Inner whitespace is removed as well, so " 1 2 " parses as 12.
				String str = obj.toString().replaceAll("(\\s)", "");
				if (str.length() > 0) {
					return Integer.valueOf(str);
				}
			}
		} catch (Exception e) {
			return def;
		}
		return def;
	}
	public static Integer digitsToIntOrDefault(Object obj, Integer def) {
		try {
			// Only ASCII digits are kept, so a sign is lost: "-12a3" gives 123. Null obj throws
			// inside the try and returns def. Input with no digits becomes "" and also returns
			// def.
			char[] _chars = obj.toString().toCharArray()	;
			StringBuilder sb = new StringBuilder();
			for (char _char:_chars
				 ) {
				if(_char>='0'&&_char<='9'){
					sb.append(_char);
				}
			}
			return toIntOrDefault(sb.toString(), def);
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean isNumeric(Object str) {
		if ( str == null )
			return false;
		// 去除字符串中所有的空格
		str = str.toString().replaceAll("(\\s)","");
		// "+5", "1.0" and "" do not match.
		Pattern pattern = Pattern.compile("([-]?[\\d]+)");
		return pattern.matcher(str.toString()).matches();
	}

	public static boolean isBlankValue(Object obj){
		// True for null, whitespace-only, and "null" in any case with surrounding spaces, because
		// defaultIfBlank already maps all of these to "".
		return valueOrDefault(obj, "").trim().length() == 0 ||
				valueOrDefault(obj, "").equals("null");
	}

	/**
	 * 如果obj为null，或obj.toString().trim().length()==0,返回def，否则返回obj.toString()
	 * 
	 * @param obj
	 * @param def
	 * @return
	 */
	public static String valueOrDefault(Object obj, String def) {
		return obj != null ? defaultIfBlank(obj.toString(), def) : def;
	}

	/**
	 * 如果str为null，或str.trim().length()==0,返回def,否则返回str
	 * 
	 * @param str
	 * @param def
	 * @return
	 */
	public static String defaultIfBlank(String str, String def) {
		// "null" counts as blank after trimming and ignoring case, so " NULL " returns def.
		return str == null || str.trim().length() == 0
				|| "null".equalsIgnoreCase(str.trim()) ? def : str;
	}

	/**
	 * 字符串相等（支持做空判断）
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean equalsNullSafe(String str1, String str2) {
		if (str1 == null && str2 == null)
			return true;
		// str2 is non-null here, so this always returns false.
		if (str1 == null)
			return str2.equals(str1);
		return str1.equals(str2);
	}

	/**
	 * IgnoreCase字符串相等（支持做空判断）
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean equalsIgnoreCaseNullSafe(String str1, String str2) {
		if (str1 == null && str2 == null)
			return true;
		if (str1 == null)
			return str2.equals(str1);
		return str1.equalsIgnoreCase(str2);
	}

	/**
	 * List间元素相等（支持做空判断）
	 */
	public static boolean listsEqual(List expected, List actual) {
		if (expected == null && actual == null)
			return true;
		if (expected == null || actual == null)
			return false;
		// Only lists of equal size reach List.equals, so two empty lists are equal.
		if (expected.size() != actual.size())
			return false;
		return expected.equals(actual);
	}

	/**
	 * 判断两个泛型列表是否相同（按顺序逐个比较）
	 * 
	 * @param <T>
	 * @param expected
	 * @param actual
	 * @param comparator
	 * @return
	 */
	public static <T> boolean listsEqualWithComparator(List<T> expected,
			List<T> actual, Comparator<? super T> comparator) {
		// Null or empty on either side gives false, even when both are empty. The comparator is
		// only consulted for equal, non-empty sizes.
		if (isEmptyCollection(expected) || isEmptyCollection(actual)
				|| expected.size() != actual.size()) {
			return false;
		}
		for (int i = 0, s = expected.size(); i < s; i++) {
			if (comparator.compare(expected.get(i), actual.get(i)) != 0)
				return false;
		}
		return true;
	}

	/**
	 * @param targetString
	 * @param originalString
	 * @return
	 */
	public static boolean containsIgnoreCase(String targetString,
			String[] originalString) {
		boolean result = false;
		// Both the target and each element are trimmed before the case-insensitive compare. Null
		// elements are skipped.
		if (targetString == null || targetString.trim().equals("")
				|| originalString == null)
			return result;
		for (int i = 0; i < originalString.length; i++) {
			if (originalString[i] != null
					&& targetString.trim().equalsIgnoreCase(
							originalString[i].trim())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 * @param style
	 * @return
	 */
	public static String formatDate(Date date, String style) {
		if (date == null)
			return null;
		// Each call builds its own formatter, so calls never share a SimpleDateFormat, which is
		// not thread-safe.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(style);
		return simpleDateFormat.format(date);
	}

	/**
	 * 获得制定一个月的第一天和最后一天
	 * 
	 * @param date
	 *            传入的date
	 * @return
	 */
	public static Date[] monthRange(Date date) {
		// The time of day from date is kept in both results. An input on the 15th at 10:30 gives
		// the 1st at 10:30 and the month's last day at 10:30.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 将日设置为1
		calendar.set(Calendar.DATE, 1);
		Date firstOfTheMonth = calendar.getTime();
		// lastOfTheMonth
		calendar.add(Calendar.MONTH, 1);
		// The day is already 1, so adding a month cannot overflow into the following month.
		// Stepping back one day then lands on the last day, whether the month has 28 or 31 days.
		calendar.add(Calendar.DATE, -1);
		Date lastOfTheMonth = calendar.getTime();
		return new Date[] { firstOfTheMonth, lastOfTheMonth };
	}

	/**
	 * 计算单日的开始时间和结束时间
	 * 
	 * @param date
	 *            yyyy-MM-dd
	 * @return
	 */
	public static String[] dayRange(String date) {
		return new String[] { date + START_OF_DAY, date + END_OF_DAY };
	}

	/**
	 * 计算一个月的开始时间和结束时间
	 * 
	 * @param date
	 *            yyyy-MM
	 * @param lastDay 当前月的天数
	 * @return
	 */
	public static String[] monthDayRange(String date, int lastDay) {
		// Keeps everything up to and including the last dash, so "yyyy-MM" yields "yyyy-MM-01
		// 00:00:00" and "yyyy-MM-" + lastDay + " 23:59:59". With no dash, the prefix is "".
		String month = date.substring(0, date.lastIndexOf(DASH_SEPARATOR) + 1);
		return new String[] { month + FIRST_DAY + START_OF_DAY,
				month + lastDay + END_OF_DAY };
	}

	/**
	 * 去掉字符串两端空白字符
	 * 
	 * @param obj
	 * @return
	 */
	public static String trimToString(Object obj) {
		return obj != null ? obj.toString().trim() : null;
	}

	/**
	 * 字符串文字替换（非正则替换）
	 * 
	 * @param str
	 * @param oldPattern
	 * @param repPattern
	 * @return
	 */
	public static String replaceLiteral(String str, String oldPattern,
			String repPattern) {
		StringBuffer buffer = new StringBuffer();
		// Null str is treated as "". A null or empty oldPattern returns early, because indexOf("")
		// would match at every offset without advancing and the loop would never end.
		if (str == null)
			str = "";
		if (oldPattern == null || oldPattern.length() == 0 || repPattern == null)
			return str;
		int offset = 0;
		int index = -1;
		while ((index = str.indexOf(oldPattern, offset)) != -1) {
			buffer.append(str.substring(offset, index));
			buffer.append(repPattern);
			// Scanning resumes after each match, so replaced text is never rescanned. "aaa" with
			// "aa"→"b" gives "ba".
			offset = index + oldPattern.length();
		}
		if (offset < str.length())
			buffer.append(str.substring(offset));
		str = new String(buffer);
		return str;
	}

	/**
	 * @param str0
	 *            当作字符串比较的第一个数
	 * @param str1
	 *            当作字符串比较的第二个数
	 * @return str0 截取后6位所得到的数字是否大于 str1 截取后6位所得到的数字
	 */
	public static boolean isLastSixGreater(String str0, String str1) {
		// Both strings need at least 6 chars, and their last 6 must be decimal digits. Otherwise
		// substring or parseInt throws. For example, "ab000123" vs "000122" compares 123 > 122,
		// which is true.
		int t0 = Integer.parseInt(str0.substring(str0.length() - 6,
				str0.length()), 10);
		int t1 = Integer.parseInt(str1.substring(str1.length() - 6,
				str1.length()), 10);
		return t0 > t1;
	}

	/**
	 * Return true if given <code>byte[] </code> is null or length zero
	 */
	public static boolean isEmptyBytes(byte[] bytes) {
		return bytes == null || bytes.length == 0;
	}

	/**
	 * Return true if given <code>int[] </code> is null or length zero
	 */
	public static boolean isEmptyInts(int[] ints) {
		return ints == null || ints.length == 0;
	}

	/**
	 * Returns true if the given collection is null or empty (length 0)
	 * 
	 * @param collection
	 * @return true if the collection is null or empty
	 */
	public static boolean isEmptyCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * Returns true if the given array is null or empty (length 0)
	 * 
	 * @param array
	 * @return true if the array is null or empty
	 */
	public static boolean isEmptyArray(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * Returns true if the given string is null or empty (length 0) or a string
	 * null
	 * 
	 * @param str
	 * @return true if the string is null or empty
	 */
	public static boolean isBlankString(String str) {
		// Unlike defaultIfBlank, only an exact lowercase, untrimmed "null" counts as blank.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/**
	 * 
	 * remove leading white spaces
	 * 
	 * @param str
	 * @return
	 */
	public static String trimLeadingSpaces(String str) {
		if (str == null || str.length() <= 0)
			return str;
		int index = 0;
		for (; index < str.length(); index++) {
			char ch = str.charAt(index);
			// Only space, CR and tab are skipped. A leading LF stops the scan.
			if (ch != 0x20 && ch != 0x0D && ch != 0x09) {
				break;
			}
		}
		if (index > 0) {
			str = str.substring(index);
		}
		return str;
	}

	/**
	 * 
	 * remove leading spaces [0x20,0x0D,0x09] and some undisplayable characters
	 * [0xE0B9,0xE0C1,0xE0BB,0xE0BC,0x25A1,0x9648,0xE0BE];
	 * leading [0x0A,0x3000] are kept in front of the rest of the string
	 * 
	 * @param str
	 * @return
	 */
	public static String trimLeadingBlankChars(String str) {
		if (str == null || str.length() <= 0)
			return str;
		StringBuilder stringBuilder = new StringBuilder();
		int index = 0;
		for (; index < str.length(); index++) {
			char ch = str.charAt(index);
			// Within the leading run, space, CR, tab and the listed characters are dropped, while
			// LF and U+3000 are collected in order. "\t\n x" becomes "\nx". If every char is in
			// the run, only the collected LF/U+3000 chars remain.
			if (ch == 0x20 || ch == 0x0D || ch == 0x09) {
			} else if (ch == 0x0A || ch == 0x3000) {
				stringBuilder.append(ch);
			} else if (ch == 0xE0B9
					|| ch == 0xE0C1
					|| ch == 0xE0BB
					|| ch == 0xE0BC
					|| ch == 0x25A1
					|| ch == 0x9648
					|| ch == 0xE0BE
			) {
			} else {
				break;
			}
		}
		// When the first char is already content, the original string is returned untouched.
		if (index > 0) {
			stringBuilder.append(str.substring(index));
			str = stringBuilder.toString();
		}
		return str;
	}

	/**
	 * Utility method to strip leading occurrences of a specified character from
	 * a given String.
	 * 
	 * @param str
	 *            String to be stripped
	 * @param stripChar
	 *            Character to be stripped from the beginning of the string
	 * @return String that has all leading occurrences of the specified
	 *         character removed
	 */
	public static String stripLeadingChar(String str, char stripChar) {
		if (str == null) {
			return null;
		}
		// trim() removes every char up to U+0020 at both ends, so a space strips the trailing side
		// too.
		if (stripChar == ' ') {
			return str.trim();
		}
		int length = str.length();
		char[] charArray = str.toCharArray();
		int offset = 0;
		int count = length;

		int leadingCharCount = 0;
		// offset is always 0 and count is the full length. The loop stops at the first different
		// char, and an all-matching string becomes "".
		while (leadingCharCount < count
				&& charArray[offset + leadingCharCount] == stripChar) {
			++leadingCharCount;
		}
		if (leadingCharCount > 0 || count < str.length()) {
			str = str.substring(leadingCharCount, count);
		}
		return str;
	}

	/**
	 * Utility method to strip trailing occurrences of a specified character
	 * from a given String.
	 * 
	 * @param str
	 *            String to be stripped
	 * @param stripChar
	 *            Character to be stripped from the end of the string
	 * @return String that has all trailing occurrences of the specified
	 *         character removed
	 */
	public static String stripTrailingChar(String str, char stripChar) {
		if (str == null) {
			return null;
		}
		if (stripChar == ' ') {
			return str.trim();
		}
		int length = str.length();
		char[] charArray = str.toCharArray();
		int offset = 0;
		int count = length;

		int trailingCharCount = 0;
		while (offset + trailingCharCount < count
				&& charArray[offset + count - 1 - trailingCharCount] == stripChar) {
			++trailingCharCount;
		}
		if (trailingCharCount > 0) {
			str = str.substring(0, count - trailingCharCount);
		}
		return str;
	}

	/**
	 * Utility method to strip both leading and trailing occurrences of a
	 * specified character from a given String.
	 * 
	 * @param str
	 *            String to be stripped
	 * @param stripChar
	 *            Character to be stripped from the string
	 * @return String that has all leading and trailing occurrences of the
	 *         specified character removed
	 */
	public static String stripChar(String str, char stripChar) {
		return stripTrailingChar(stripLeadingChar(str, stripChar), stripChar);
	}

	/**
	 * Normalize url path
	 * 
	 * 
	 * @param originalUrlPath
	 * @return
	 */
	public static String normalizeUrlPath(String originalUrlPath) {
		if (isBlankString(originalUrlPath))
			return originalUrlPath;
		return originalUrlPath.replace('\\', '/').replaceAll("//", "/");

	}

	/**
	 * http://或者https://开头的字符串
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isHttpUrl(String str) {
		if (isBlankString(str))
			return false;
		return str.startsWith(HTTP_PREFIX) || str.startsWith(HTTPS_PREFIX);
	}

	/**
	 * 字符串中不含中文、数字、'-'、'_'、空白字符及单词字符时返回 true
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isWordOnly(String str) {
		// 将匹配的字符替换为空，原字符串与替换后结果字符串长度一致，即没有匹配的字符。
		String regex = "[\u4e00-\u9fa5]*\\d*-*_*\\s*\\w*";
		return str.replaceAll(regex, "").length() == str.length();
	}

	public static String toTrimmedOrEmpty(Object str) {
		if (str == null)
			str = "";
		return str.toString().trim();
	}

	/**
	 * dumps pojo primitive fields(flat not deep);
	 * 
	 * @param obj
	 * @return
	 */
	public static String dumpPrimitiveFields(Object obj) {

		Class<? extends Object> cls = obj.getClass();

		Field[] declaredFields = cls.getDeclaredFields();

		StringBuffer debugDump = new StringBuffer();
		debugDump.append(cls.getName() + "\n");
		// Makes private fields readable. Only fields declared on obj's own class are listed, not
		// inherited ones.
		AccessibleObject.setAccessible(declaredFields, true);
		try {

			for (Field field : declaredFields) {
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				String className = field.getType().getName();
				// Types are compared by name. long, short, byte, char and other object types are
				// left out.
				if (className.equals("int") || className.equals("java.lang.Integer")
						|| className.equals("float") || className.equals("java.lang.Float")
						|| className.equals("double") || className.equals("java.lang.Double")
						|| className.equals("boolean") || className.equals("java.lang.Boolean")
						|| className.equals("java.lang.String")
						) {
					debugDump.append("-" + field.getName() + ":"
							+ (className.equals("java.lang.String") ? "string" : className) + ","
							+ field.get(obj) + "\n");
				}

			}
		} catch ( IllegalArgumentException e ) {
			e.printStackTrace();
		} catch ( IllegalAccessException e ) {
			e.printStackTrace();
		}
		return debugDump.toString();
	}

	/**
	 * 取得类的简单名称（去除包名）
	 * 
	 * @param cls
	 * @return
	 */
	public static String simpleClassName(Class<?> cls) {
		StringBuffer stringBuffer = new StringBuffer(cls.getName());
		// lastIndexOf gives -1 for a class with no package, so the whole name is kept. Nested
		// classes keep the "Outer$Inner" form.
		return stringBuffer.substring(stringBuffer.lastIndexOf(".") + 1);
	}

	/**
	 * capitalize the first letter
	 * 
	 * @return
	 */
	public static String capitalize(String str) {
		// str must be non-null and non-empty, otherwise the constructor or charAt(0) throws.
		StringBuffer stringBuffer = new StringBuffer(str);
		stringBuffer.replace(0, 1, String.valueOf(Character.toUpperCase(stringBuffer
				.charAt(0))));

		return stringBuffer.toString();

	}

	/**
	 * uncapitalize the first letter
	 * 
	 * @return
	 */
	public static String uncapitalize(String str) {

		StringBuffer stringBuffer = new StringBuffer(str);
		stringBuffer.replace(0, 1, String.valueOf(Character.toLowerCase(stringBuffer
				.charAt(0))));

		return stringBuffer.toString();

	}

	public static String toUpperTrimmed(Object obj) {
		if (obj == null) {
			obj = "";
		}
		return obj.toString().trim().toUpperCase();
	}

	public static String toLowerTrimmed(Object obj) {
		if (obj == null) {
			obj = "";
		}
		return obj.toString().trim().toLowerCase();
	}

	public static String replaceRegex(String str, String regex, String replacement) {
		// On any failure, including a null str or an invalid regex, this returns "" rather than
		// str.
		String result = "";
		try {
			result = str.replaceAll(regex, replacement);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isDecimal(String value) {
		// Accepts "5", "-1.25" and ".5". "", "+", "-" and "1." do not match.
		String pattern = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$";
		return value.matches(pattern);
	}

	public static boolean isDigitChar(char c) {
		return Character.isDigit(c);
	}

	public static String formatCompactNumber(long num) {

		// Thresholds are 10,000 and 100,000,000. 9999 prints as "9999", 12345 as "1.2万", and
		// 150000000 as "1.5亿". Negative numbers are printed as plain numbers.
		int million = 10000;
		int yi = 100000000;
		DecimalFormat format = new DecimalFormat("0.0");

		if (num < million) {
			return String.valueOf(num);
		} else if (num < yi) {
			return format.format(num / (float) million) + "万";
		} else {
			return format.format(num / (float) yi) + "亿";
		}

	}

	/**
	 * 是否含有中文
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsChinese(String str) {

		// CJK range U+4E00–U+9FA5. A null str throws.
		String regex = "[\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	/**
	 * 截取字符串
	 *
	 * @param obj
	 *            输入的对象
	 * @param maxLength
	 *            最大宽度 ASCII字符占用1位，非ASCII字符占用两位
	 * @return 不超过最大限度的字符串。("...."为从string截取的结果)
	 */
	public static String truncateByWidth(String obj, int maxLength) {
		if (isBlankValue(obj)) {
			obj = "";
			return obj;
		} else if (obj.length() < maxLength / 2) {
			return obj;
		}
		int length = 0;
		char[] chars = obj.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			if (CharWidthUtils.isWideChar(c)) {
				length += 2;
			} else {
				length += 1;
			}
			if (length > maxLength) {
				// Cuts before the char that overflows, then appends "...". "abcdef" with maxLength
				// 4 gives "abcd...".
				return obj.substring(0, i) + "...";
			}
		}
		return obj;
	}

	public static int safeLength(String obj) {
		if (isBlankValue(obj)) {
			return 0;
		}
		return obj.length();
	}

	public static int displayWidth(String obj) {
		if (isBlankValue(obj)) {
			return 0;
		}
		int length = 0;
		char[] chars = obj.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			if (CharWidthUtils.isWideChar(c)) {
				length += 2;
			} else {
				length += 1;
			}
		}
		return length;
	}

	public static String formatRelativeTime(long timestamp, String pattern) {
		long second = (System.currentTimeMillis() - timestamp) / 1000;
		Date today = startOfDay(new Date());

		// Anything since today's local midnight shows only its time. The previous 86,400,000 ms
		// before midnight shows "昨天". That product still fits in an int.
		if (timestamp >= today.getTime()) {
			return formatTime(timestamp, "HH:mm");
		}

		if (timestamp < today.getTime() && timestamp >= (today.getTime() - (1 * 24 * 3600 * 1000))) {
			return "昨天";
		}

		return formatDateSmart(timestamp, pattern);
	}

	public static String formatRelativeTimeAgo(long timestamp, String pattern) {
		long second = (System.currentTimeMillis() - timestamp) / 1000;
		// Future timestamps are formatted with pattern instead of a relative phrase.
		if (second < 0) {
			return formatTime(timestamp, pattern);
		}
		if (second < 30) {
			return "刚刚";
		}
		if (second < 1 * 60) {
			return String.format("%s秒前", second);
		}
		if (second < 1 * 60 * 60) {
			return String.format("%s分钟前", second / 60);
		}

		// 今天
		Date today = startOfDay(new Date());
		// Older than an hour but still today, reported in whole hours.
		if (timestamp >= today.getTime()) {
			return String.format("%s小时前", second / 3600);
		}
		// 昨天
		if (timestamp < today.getTime() && timestamp >= (today.getTime() - (1 * 24 * 3600 * 1000))) {
			return "昨天 " + formatTime(timestamp, "HH:mm");
		}

		// Anything earlier than yesterday is more than 24 hours old, so day is at least 1 here. Up
		// to 30 days shows "N天前".
		int day = (int) (second / (24 * 3600));
		if (day <= 30) { // 以前
			return day + "天前";
		}

		return formatDateSmart(timestamp, pattern);
	}

	private static Date startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private static String yearOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR) + "";
	}

	public static String formatDefaultTime(long timestamp) {
		return formatTime(timestamp, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatTime(long time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// A zero or negative time formats the current moment.
		if (time <= 0) {
			return sdf.format(new Date());
		} else {
			return sdf.format(new Date(time));
		}
	}

	public static String formatDateSmart(long time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String str = null;
		if (time <= 0) {
			str = sdf.format(new Date());
		} else {
			str = sdf.format(new Date(time));
			// Shortens to "MM-dd" when the formatted text starts with the current year, so this
			// only takes effect for patterns that begin with a four-digit year.
			if (str.startsWith(yearOf(new Date()))) {
				str = formatTime(time, "MM-dd");
			}
		}
		return str;
	}
}
