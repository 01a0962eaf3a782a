/*
 * Converts between Unix timestamps, Date objects and "yyyy-MM-dd HH:mm:ss" style strings, and
 * builds a few display texts from them. The stamp-to-date methods take seconds and multiply by
 * 1000, while stringTostamp returns milliseconds, so a value passed from one to the other must be
 * divided by 1000, as getData does. Every formatter is created per call and uses the device's
 * default time zone.
 */
package com.example.newsinformation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {


        /**
         * 时间戳转日期
         *
         * @param ms
         * @return
         */
        public static Date stampToDate(Long ms){
            String res;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            res = simpleDateFormat.format(new Date(ms*1000));
            // The argument is in seconds; multiplying by 1000 gives the milliseconds Date expects,
            // so 60 becomes 60000.
            Date date=new Date(ms*1000);
            return date;
        }

        /**
         * 时间戳转字符串
         *
         * @param ms
         * @return
         */
        public static String stampToString(Long ms){
            String res;
            // Values of 13 or more digits are taken as milliseconds and cut to seconds, because
            // stampToDate multiplies by 1000 again; 1500000000000 becomes 1500000000.
            if(ms.longValue() > 999999999999L){
                ms = ms / 1000;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            res = simpleDateFormat.format(stampToDate(ms));
            return res;
        }

    /**
     * 时间戳转字符串
     *
     * @param ms
     * @return
     */
    public static String stampToStringYmd(Long ms){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        res = simpleDateFormat.format(stampToDate(ms));
        return res;
    }

    /**
     * 时间戳转字符串
     *
     * @param ms
     * @return
     */
    public static String stampToStringByFormat(Long ms,String format){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        res = simpleDateFormat.format(stampToDate(ms));
        return res;
    }

        public static void main(String[] args){
            System.out.println(stampToString(0L));
        }

        /**
         * 将字符串转为时间戳
         *
         * @param user_time
         * @return
         */
        public static Long stringTostamp(String user_time){
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            try {
                d = sdf.parse(user_time);

                System.out.println("时间戳"+d.getTime());
                return d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return null;
    }

    public static String toHh(long endLong){
        long now = System.currentTimeMillis() / 1000;//获取当前时间戳
        long ret = endLong - now;
        // Splits the seconds left until endLong (also in seconds) into hours, minutes and seconds;
        // a remainder of 3725 gives 1小时2分钟5秒.
        long hour = (long)Math.floor(ret / 3600);
        ret -= hour * 3600;//减小时数
        long minute = (long)Math.floor(ret / 60);
        ret -= minute * 60;//减分钟数
        long second = (long)Math.floor(ret);

        return hour + "小时" + minute + "分钟" + second + "秒";
    }


    public static String getData(Long time){
        time = (time / 1000);

        //获取时分秒
        String items = stampToString(time);
        // Index 10 is the space after the date, so this keeps " HH:mm:ss" with its leading space,
        // ready to follow today's "yyyy-MM-dd" and form a full timestamp string.
        String times = items.substring(10, items.length());
        String date = stampToStringYmd(System.currentTimeMillis()/1000);
        String timeStr =  date + times;
        System.out.println("最终的时间戳："+ stringTostamp(timeStr) / 1000);

        return timeStr;
    }

    public static String getProclaimed(String time){
        long curTime = stringTostamp(time);
        long nowTime = System.currentTimeMillis();
        // Compares in milliseconds: up to one minute old, or in the future, is 刚刚; one to two
        // minutes is 一分钟前; three to five is 三分钟前; five to ten is 五分钟前. Anything else, including
        // exact boundary values, returns the input unchanged.
        if (nowTime - 1*60*1000 < curTime){
            return "刚刚";
        }else if (nowTime - 1*60*1000 > curTime && nowTime - 2*60*1000 < curTime){
            return "一分钟前";
        }else if (nowTime - 3*60*1000 > curTime && nowTime - 5*60*1000 < curTime){
            return "三分钟前";
        }else if (nowTime - 5*60*1000 > curTime && nowTime - 10*60*1000 < curTime){
            return "五分钟前";
        }else {
            return time;
        }
    }


}
