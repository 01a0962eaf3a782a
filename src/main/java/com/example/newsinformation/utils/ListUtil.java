/*
 * Looks up strings in untyped lists and sorts order entries by creation time.
 */
package com.example.newsinformation.utils;

import com.example.newsinformation.entity.FpEntity;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListUtil<T> {

    /**
     * 查询
     * @param list
     * @param str
     * @return
     */
    public static boolean findStr(List list, String str){
        if (list == null || list.size() == 0){
            return false;
        }
        return list.contains(str);
    }

    public static boolean findStrAndDecimals(List list, String str){
        if (list == null || list.size() == 0){
            return false;
        }
        // Treats "3" and "3.0" as the same entry: an exact match wins; otherwise a string with a
        // dot loses its last two characters ("3.0" becomes "3") and a plain one gains ".0".
        if (str.indexOf(".") != -1){
            if (list.contains(str)){
                return true;
            }
            str = str.substring(0, str.length() - 2);
            return list.contains(str);
        }else {
            if (list.contains(str)){
                return true;
            }
            str += ".0";
            return list.contains(str);
        }
    }

    /**
     * 将订单数据按照时间升序排序
     * @param list
     */
    public static List<FpEntity> sortList(List<FpEntity> list){
        System.out.println("排序前：" + new  Gson().toJson(list));
        // Sorts the caller's list in place by getOrderItem().getAdd_time(), oldest first; the same
        // list object is returned, and its before and after states are printed as JSON.
        Collections.sort(list, new Comparator<FpEntity>(){
            @Override
            public int compare(FpEntity o1, FpEntity o2) {

                //按照订单时间升序排列
                if(o1.getOrderItem().getAdd_time() > o2.getOrderItem().getAdd_time()){
                    return 1;
                }
                // Equal times compare as 0, so Collections.sort, being stable, keeps their
                // original relative order.
                if(o1.getOrderItem().getAdd_time().equals(o2.getOrderItem().getAdd_time())){
                    return 0;
                }
                return -1;
            }
        });
        System.out.println("排序后：" + new  Gson().toJson(list));
        return list;
    }
}
