/*
 * Static string helpers for blank checks and for format checks with the patterns in the nested
 * regex class. Also covers truncation, time formatting and completing relative URLs against the
 * site's base address.
 */
package com.yk.cqsjb_4g.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

    /**
     * 判断字符串是否为空
     * @param string 需要判断的字符串
     * @return 空返回true, 非空返回false
     */

    public static boolean isEmpty(String string) {
        if (string == null || "".equals(string)) {
            return true;
        }
        // Only space, tab, carriage return and line feed count as blank; any other character,
        // including other Unicode spaces, makes the string non-empty.
        for (int index = 0;; index++) {
            if (index >= string.length()) {
                return true;
            }
            char symbol = string.charAt(index);

            if (!(symbol == ' ' || symbol == '\t' || symbol == '\r' || symbol == '\n')) {
                return false;
            }
        }
    }

    public static boolean isLegalTitle(String title, int minLength, int maxLength){
        // Both bounds are inclusive and apply to the raw length, spaces included.
        return !StringUtil.isEmpty(title) && title.length() >= minLength
                && title.length() <= maxLength ;
    }

    /**
     * 判断是否为合法的联系方式, 包括电话号码和手机号码
     */
    public static boolean isLegalContactNumber(String contactNumber){
        // Needs a non-null argument; matches() requires the whole string to fit, so dashes or
        // spaces make it fail.
        Matcher matcher = regex.PATTERN_LEGAL_CONTACT_NUMBER.matcher(contactNumber);
        return matcher.matches() ;
    }

     /**
     * 判断是否为合法的颜色字符串
     */
    public static boolean isLegalColorStr(String colorStr){
        // Accepts only "#" followed by exactly 3 or 6 hex digits, such as "#fff" or "#FF8800";
        // 8-digit forms fail.
        Matcher matcher = regex.PATTERN_LEGAL_COLOR.matcher(colorStr);
        return matcher.matches();
    }


    /**
     * 判断是否合法的邮箱格式
     *
     * @param email 邮箱地址
     * @return true表示合法, 否则非法
     */
    public static boolean isLegalEmail(String email){
        Matcher matcher = regex.PATTERN_LEGAL_EMAIL.matcher(email) ;
        return matcher.matches() ;
    }

    /**
     * 获取字符串中中文字符数量
     * @param str   待处理字符串
     * @return      中文字符数量
     */
    public static int getChineseCharacterCount(String str) {
        int count = 0;
        // Counts each character in the range U+4E00 to U+9FA5 one at a time; null input throws.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        while (m.find()) {
            count ++;
        }
        return count;
    }

    /**
     * 截断超过指定字符数的字符串, 末尾加省略号
     * @param str       待处理字符串
     * @param maxLength 最大字符数
     * @return          截断后的字符串
     */
    public static String trimOverLengthString(String str, int maxLength) {
        if(str == null){
            return null ;
        }
        StringBuilder builder = new StringBuilder() ;
        // The dots come after maxLength characters, so a shortened result is maxLength + 3 long:
        // "abcdef" with 4 gives "abcd...".
        if (str.length() > maxLength) {
            builder.append(str.substring(0, maxLength)).append("...");
        } else {
            builder.append(str);
        }

        return builder.toString() ;
    }

    /**
     * 编码转换
     * @param str           待转换字符串
     * @param newCharset    新编码
     * @return              转换后的字符串, str为null时返回null
     * @throws UnsupportedEncodingException
     */
    public static String changeCharset(String str, String newCharset) throws UnsupportedEncodingException {
        String result = null ;
        if (str != null) {
            //用新的字符编码获取字节
            byte[] bs = str.getBytes(newCharset);
            //用新的字符编码生成字符串
            result = new String(bs, newCharset);
        }
        return result ;
    }

    /**
     * 获取源字符串末尾n位
     * @param source 源字符串
     * @param n 字符个数
     * @return 末尾n位字符
     */
    public static String getLastChars(String source, int n){
        // Needs 0 <= n <= source.length(); "abcdef" with 2 gives "ef".
        return source.substring(source.length() - n, source.length()) ;
    }

    /**
     * 获取指定数字的字符串长度
     * @param number 指定数字
     * @return 该数字的字符串长度
     */
    public static int getStringLength(int number){
        // Counts the minus sign too, so -12 gives 3.
        return String.valueOf(number).length() ;
    }

    /**
     * 将时间戳转换为日期格式
     * @param millis    秒数
     * @return          日期格式的字符串
     */
    public static String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The argument is in seconds and is scaled to milliseconds, then shown in the device's
        // default time zone.
        return format.format(new Date(millis * 1000));
    }

    /**
     * 将URL字符串进行分割并且返回最后一个数组
     * 用于保存图片的时候
     */
    public static String spLitUrlForFileName(String url){
        String[] spl = url.split("/");
        // Takes the text after the last "/": "a/b/c.jpg" gives "c.jpg". split drops trailing empty
        // parts, so "a/b/" gives "b".
        return spl[spl.length - 1];
    }

    /**
     * 非http://开头的图片地址补全接口基础url
     */
    public static String checkImageUrl(String url){
        return url.startsWith("http://") ? url : "http://m.citypaper.example/4gInterface" + url ;
    }

    /**
     * 非http://开头的图片地址补全基础url
     */
    public static String fixImageUrl(String url){
        return url.startsWith("http://") ? url : "http://m.citypaper.example" + url ;
    }

    /**
     * 填补字符串参数 空值 null
     * @param param 待处理的字符串
     * @return 若待处理字符串为null则返回空字符串, 否则返回待处理字符串本身
     */
    public static String fixStringParam(String param){
        return param == null ? "" : param ;
    }

    /**
     * 判断两个字符串是否不相等, 兼容null
     *
     * @param str1 字符串1
     * @param str2 字符串2
     * @return 两个字符串不相等返回true
     */
    public static boolean isDifferent(String str1, String str2){
        // True when exactly one side is null or the texts differ; two nulls count as equal.
        boolean result = true ;
        if(str1 == null){
            if(str2 == null){
                result = false ;
            }
        } else {
            if(str2 != null){
                result = !str1.equals(str2) ;
            }
        }
        return result ;
    }

    public static String getUrlParams(String url,String key){
        Uri uri = Uri.parse(url);
        // Returns the decoded value of the first parameter with that key, or null when it is
        // absent.
        return uri.getQueryParameter(key);
    }


    /**
     * 处理WEB URL
     * 主要用于应用内部的WEB界面，需添加device=a参数,
     * 需兼容以http开头和不以http开头的地址
     */
    public static String checkWebUrl(String url){
        String newUrl = "http://m.citypaper.example";
        // Unlike the image helpers, this checks "http:" and "https:", and the base has no trailing
        // slash, so relative paths should start with "/".
        if (!url.startsWith("http:") && !url.startsWith("https:")){
            url = newUrl + url;
        }
        String device = "device";
        // The device parameter is handled only for the site's own host. If any "device" text is
        // present, only "device=h" is rewritten; otherwise "device=a" is appended with "&" or "?"
        // depending on whether a query already exists.
        if (url.contains("citypaper.example")){
            if (!url.contains(device)){
                if (url.contains("?")){
                    url = url + "&device=a";
                }else{
                    url = url + "?device=a";
                }
            }else{
                url = url.replace("device=h","device=a");
            }
        }
        return url;
    }

    /**
     * 处理需要访问的IMAGE的URL地址
     */
    public static String checkAppImageUrl(String url){
        String newUrl = "http://m.citypaper.example/";
        // This base ends with "/", so the path is expected without a leading slash.
        if (!url.startsWith("http://")){
            url = newUrl +  url;
        }
        return url;
    }

    /**
     * 将服务器时间戳转变为 *时间前
     * @param longTime 秒级时间戳字符串
     * @return 相对时间描述
     * @throws AppException 时间为空或在未来时抛出
     */
    public static String formatSpaceTime(String longTime) throws AppException {
        // Whitespace-only input counts as empty here, and a timestamp later than the device clock
        // also throws.
        if(isEmpty(longTime)){
            throw new AppException("This time is null") ;
        }
        // Seconds are scaled to milliseconds; a non-numeric string throws NumberFormatException.
        long temp = Long.parseLong(longTime) * 1000l ;
        String result;
        Date messageDate = new Date(temp);
        Date nowDate = new Date(System.currentTimeMillis());
        if(messageDate.after(nowDate)){
            throw new AppException("This time is the future");
        }
        long diff = nowDate.getTime() - messageDate.getTime() ;
        // Under a minute gives "刚刚", under an hour whole minutes, under a day whole hours, and
        // anything older the month and day. For example, 150000 ms gives 150000 / 1000 / 60 = 2,
        // so "2分钟前".
        if(diff < 1 * 60 * 1000){
            result = "刚刚";
        }else if (1 * 60 * 1000 <= diff && diff < 60 * 60 * 1000){
            long minute = diff / 1000 / 60 ;
            result = minute + "分钟前";
        }else if(60 * 60 * 1000 <= diff && diff < 24 * 60 * 60 * 1000){
            long hour = diff / 1000 / 60 / 60 ;
            result = hour + "小时前";
        }else{
            SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
            result = format.format(messageDate);
        }
        return result ;
    }

/**
 * 常用正则表达式
 */
public static final class regex {

    /**
     * 判断是否合法彩色字符串
     */
    public static final Pattern PATTERN_LEGAL_COLOR = Pattern.compile("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6})$") ;

    /**
     * 判断是否合法的联系方式, 包括电话号码和手机号码
     */
    public static final Pattern PATTERN_LEGAL_CONTACT_NUMBER = Pattern.compile("(^(13|14|17|15|18)\\d{9}$)|(^0\\d{2,3}\\d{8}$)") ;

    /**
     * 判断是否合法的电子邮箱
     */
    public static final Pattern PATTERN_LEGAL_EMAIL = Pattern.compile("^\\s*\\w+(?:\\.?[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$") ;
}
}
