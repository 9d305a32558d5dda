/*
 * Sorts lists of beans in place by their header string and returns the same list. String.compareTo
 * orders by character code, so "B" (66) comes before "a" (97).
 */
package com.obbero.utils;

import com.obbero.worker.bean.FriendListBean;
import com.obbero.worker.bean.ModelBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaiXuUtils {
    /** 排序 */
    public static List<ModelBean> sort(List<ModelBean> list) {
        Collections.sort(list, new Comparator<ModelBean>() {
            @Override
            public int compare(ModelBean lhs, ModelBean rhs) {
                String s1 = lhs.getHeader();
                String s2 = rhs.getHeader();
                // A null header on either side throws NullPointerException here; equal headers
                // keep their input order, since Collections.sort is stable.
                return s1.compareTo(s2);
            }
        });
        return list;
    }

    /** 排序 */
    public static List<FriendListBean.FriendBean> sortFriends(List<FriendListBean.FriendBean> list) {
        Collections.sort(list, new Comparator<FriendListBean.FriendBean>() {
            @Override
            public int compare(FriendListBean.FriendBean lhs, FriendListBean.FriendBean rhs) {
                String s1 = lhs.header;
                String s2 = rhs.header;
                return s1.compareTo(s2);
            }
        });
        return list;
    }
}
