package cn.com.vallavex.yooso.util;

import java.util.HashMap;
import java.util.Map;

public class ParamUtil {

    // 将所有参数转换成String类型
    public static void convertToString(Map param) {
        Map<String, String> finalParam = new HashMap<>();
        for (Object o : param.keySet()) {
            String valueStr = param.get(o).toString();
            param.put(o, valueStr);
        }
    }

}
