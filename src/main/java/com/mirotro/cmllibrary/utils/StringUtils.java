/*
 * Static helpers for emptiness checks, string cleanup, number parsing and formatting, Base64 image
 * decoding, JSON wrapping and list chunking. The methods are independent except that formatBigNum
 * relies on isEmpty and isNumeric, and getGroupList relies on isEmpty. No method keeps state, so
 * any of them can be called in any order.
 */
package com.mirotro.cmllibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符工具类
 */
public class StringUtils {


    private static <T> boolean isEmptyArray(T[] data) {
        return data == null || data.length == 0;
    }

    public static <T> boolean isNotEmptyArray(T[] data) {
        return data != null && data.length > 0;
    }

    /**
     * These are strict length checks. Unlike isEmpty(Object) they do not trim, so "  " or "null"
     * counts as not empty.
     */
    public static boolean isEmptyString(String data) {
        return (data == null || data.length() == 0);
    }

    public static boolean isNotEmptyString(String data) {
        return data != null && data.length() > 0;
    }

    public static boolean isEmptyCollection(Collection<?> data) {
        return (data == null || data.isEmpty());
    }

    public static boolean isNotEmptyCollection(Collection<?> data) {
        return data != null && !data.isEmpty();
    }

    public static boolean isNotEmptyMap(Map data) {
        return data != null && !data.isEmpty();
    }

    public static boolean isEmptyMap(Map data) {
        return data == null || data.isEmpty();
    }

    /**
     * Looser emptiness test. It counts as empty a null, a String that trims to "", "null", "{}" or
     * "[]", an Iterable with no next element, a zero-length array of any element type (read
     * through reflection, so int[] works too) or a Map of size 0. Numbers and every other object
     * are never empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        if (obj instanceof String) {
            return "".equals(obj.toString().trim()) || "null".equals(obj.toString().trim()) || "{}".equals(obj.toString().trim()) || "[]".equals(obj.toString().trim());
        }
        if (obj instanceof Iterable) {
            return !((Iterable) obj).iterator().hasNext();
        }

        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof Map) {
            return ((Map) obj).size() == 0;
        }
        if (Number.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        if (Date.class.isAssignableFrom(obj.getClass())) {

        }
        return false;
    }


    /**
     * 将Base64转成Bitmap图片
     *
     * @param string base64字符串
     * @return bitmap
     */
    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // A malformed Base64 string makes decode throw, and BitmapFactory returns null for
            // bytes that are not an image. Either way the method returns null.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 空字符处理
     */
    public static String stringIsNullto(String string) {
        String text = string;
        // Turns null, "" and the literal text "null" into "". Untrimmed variants such as " null"
        // come back unchanged.
        if (TextUtils.isEmpty(string) || "null".equals(string)) {
            text = "";
        }
        return text;
    }

    /**
     * 空字符处理
     */
    public static void stringIsNullGone(String string, TextView text, View root) {
        // When root is hidden, the TextView keeps whatever text it had before. Only a non-empty
        // string both shows root and replaces the text.
        if (TextUtils.isEmpty(string)) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            text.setText(string);
        }
    }


    public static int strToInt(String str) {
        int value = 0;
        // Keeps only the part before the first dot, so "12.9" gives 12 and "-3.7" gives -3. str
        // must not be null, because this check runs outside the try.
        if (str.contains(".")) {
            str = str.substring(0, str.indexOf("."));
        }
        try {
            // Non-numeric text, an empty string or a value beyond int range makes parseInt throw,
            // and the method then returns 0.
            value = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return value;
    }


    /**
     * 是否是数字类型
     * 判断输入的字符串是否只包含数字
     *
     * @param str 输入的字符串
     * @return 如果是符合的话返回<tt>true</tt>, 否则返回<tt>false</tt>
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character back and accepts only characters that Character.isDigit
        // allows, so signs and dots fail. An empty string returns true, and null throws.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 数字转换 (万 ，亿)
     *
     * @param sa 输入的字符串
     * @return 转换完成
     */
    public static String formatBigNum(String sa) {
        // Empty-like input (see isEmpty) yields "0". So does anything with a non-digit, including
        // negatives and decimals.
        if (StringUtils.isEmpty(sa)) {
            return "0";
        }
        try {
            StringBuffer sb = new StringBuffer();
            if (!isNumeric(sa)) {
                return "0";
            }
            //大单位
            String danwei = "";
            //换算后的数
            String num_sa = "";
            //万
            BigDecimal wan_num = new BigDecimal("10000");
            //亿
            BigDecimal yi_num = new BigDecimal("100000000");
            BigDecimal shuzi_num = new BigDecimal(sa);
            //-1代表小于 0是等于 1是大于
            if (shuzi_num.compareTo(wan_num) == -1) {//如果输入的是小于1万的数不需要做单位转换直接输出就行
                sb.append(shuzi_num.toString());//不做单位转换
            } else if ((shuzi_num.compareTo(wan_num) == 0 || shuzi_num.compareTo(wan_num) == 1) && shuzi_num.compareTo(yi_num) == -1) {//如果区间在 1w<= 数 <1亿
                // Dividing an integer by a power of ten always terminates, so divide cannot throw
                // here. For example, 123456 / 10000 gives "12.3456".
                num_sa = shuzi_num.divide(wan_num).toString();
                danwei = "\u4e07";//设置单位为万
            } else if (shuzi_num.compareTo(yi_num) == 0 || shuzi_num.compareTo(yi_num) == 1) {//如果大于1亿
                num_sa = shuzi_num.divide(yi_num).toString();
                danwei = "\u4ebf";//设置单位为亿
            }

            if (!"".equals(num_sa)) {
                // Keeps at most one decimal. "12.3456" becomes "12.3" plus the unit. "10.05" (from
                // 100500) drops to "10" because its first decimal is 0. "10" (from 100000) has no
                // point and is used whole.
                int point = num_sa.indexOf(".");//判断是否有小数点

                if (point == -1) {//如果不含小数点
                    sb.append(num_sa);
                    sb.append(danwei);
                } else {//如果有小数点,最多保留小数点后一位
                    if (!num_sa.substring(point + 1, point + 1 + 1).equals("0")) {//小数点后第一位不等于0 输出到小数点后一位
                        sb.append(num_sa.substring(0, point + 1 + 1));
                        sb.append(danwei);
                    } else {//小数点后第一位等于0 只输出整数部分
                        sb.append(num_sa.substring(0, point + 1 - 1));
                        sb.append(danwei);
                    }
                }
            }
            // sb stays empty only if no branch appended anything, and then "0" is returned. The
            // catch below returns the input unchanged.
            if (sb.length() == 0) {
                return "0";
            } else {
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sa;

    }

    /**
     * 判断地址是否是http或https
     * @param url 地址
     * @return true 是https或http
     */
    public static boolean isHttpOrHttpsUrl(String url){
        // Any string starting with "http" passes, which already covers "https". url must not be
        // null.
        return url.startsWith("http") || url.startsWith("https");
    }

    /**
     * 将数据包装为 data 字段的 Json 字符串
     * @param webData 数据
     * @return Json 字符串
     */
    public static String setCmlJsonContent(String webData){
        JSONObject jsonObject=new JSONObject();
        try {
            // Yields {"data": webData} as text. org.json removes the key when the value is null,
            // so a null input gives "{}".
            jsonObject.put("data",webData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * 将数据包装为 data 字段的 Map
     * @param webData 数据
     * @return 包装后的 Map
     */
    public static Map<String, Object> setCmlJsonMap(Map webData){
        Map<String,Object> map=new HashMap<>();
        // The caller's map is stored by reference, so later changes to webData show through the
        // wrapper.
        map.put("data",webData);
        return map;
    }

    /**
     * 静态方法集合 根据 每组的个数 进行分组
     * @param sourceList 需要分组的集合
     * @param groupSize 指定的分组个数
     */
    public static <T> List<List<T>> getGroupList(List<T> sourceList,int groupSize){
        List<List<T>> groupList = new ArrayList<List<T>>(); //分割后的集合

        // Cuts sourceList into chunks of groupSize in order, with the last chunk holding the
        // remainder: 7 items with groupSize 3 give sizes 3, 3 and 1. An item starts a new chunk
        // when i % groupSize == 0. It closes the chunk when i % groupSize == groupSize - 1 or when
        // it is the last item. groupSize must be at least 1, since 0 makes the modulo throw. A
        // null or empty list yields an empty result.
        if (!isEmpty(sourceList)) {
            List<T> subList = new ArrayList<>();
            for (int i = 0; i < sourceList.size(); i++) {
                if (i % groupSize == 0) {//需要分割
                    subList = new ArrayList<>();
                    subList.add(sourceList.get(i));//追加数据
                    if (i == sourceList.size() - 1 || groupSize == 1) {//如果是最后一个数据或每组只有一个,追加
                        groupList.add(subList);
                    }
                } else if (i % groupSize == groupSize - 1) {//分割完成结束,追加数据
                    subList.add(sourceList.get(i));//追加数据
                    groupList.add(subList);
                } else {//分割结束,但是没有被分割的数据少于指定的分组个数,追加被分割的元素
                    subList.add(sourceList.get(i));//追加数据
                    if (i == sourceList.size() - 1) {//如果是最后一个数据
                        groupList.add(subList);//追加
                    }
                }
            }
        }
        return groupList;
    }
}
