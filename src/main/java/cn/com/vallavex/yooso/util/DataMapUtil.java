/*
 * Merges and flattens maps from string keys to EntryEntity lists.
 */
package cn.com.vallavex.yooso.util;

import cn.com.vallavex.yooso.model.EntryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataMapUtil {

    // 合并list数据源
    public static void addMoreMap(Map<String, List<EntryEntity>> curMap, Map<String, List<EntryEntity>> moreMap) {
        // Example: curMap {a:[x]} and moreMap {a:[y], b:[z]} leave curMap as {a:[x, y], b:[z]};
        // the list under a is grown in place, and b receives moreMap's own list object.
        List<String> toAddKeys = new ArrayList<>();
        for (Map.Entry<String, List<EntryEntity>> entry : moreMap.entrySet()) {
            String key = entry.getKey();
            List<EntryEntity> list = entry.getValue();
            if (curMap.containsKey(key)) {
                List<EntryEntity> existList = curMap.get(key);
                existList.addAll(list);
            } else {
                toAddKeys.add(key);
            }
        }
        for (String addKey : toAddKeys) {
            curMap.put(addKey, moreMap.get(addKey));
        }
    }

    public static List<EntryEntity> getAllList(Map<String, List<EntryEntity>> dataMap) {
        List<EntryEntity> resultList = new ArrayList<>();
        // A null map yields an empty list; otherwise the lists appear in the map's iteration
        // order.
        if (dataMap != null) {
            for (Map.Entry<String, List<EntryEntity>> entry : dataMap.entrySet()) {
                List<EntryEntity> list = entry.getValue();
                resultList.addAll(list);
            }

        }

        return resultList;
    }

}
