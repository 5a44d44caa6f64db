package com.example.wj_designassistant.util;

import java.util.List;

public class CommonUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
