/*
 * Replaces every value in a map with its toString() in place, keeping the keys; every value must
 * be non-null.
 */
package cn.com.vallavex.yooso.util;

import java.util.Map;

public class ParamUtil {

    // 将所有参数转换成String类型
    public static void convertToString(Map param) {
        for (Object o : param.keySet()) {
            String valueStr = param.get(o).toString();
            param.put(o, valueStr);
        }
    }

}
