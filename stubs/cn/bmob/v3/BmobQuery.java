/* Stand-in for the Bmob SDK and cloud: equality queries on a table of the stand-in (see BmobObject). */
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<>();

    public void addWhereEqualTo(String key, Object value) {
        where.put(key, value);
    }

    // T 取自监听器的类型参数，如 new FindListener<UserCoin>() {...}
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        List<T> found = new ArrayList<>();
        for (JsonObject row : BmobObject.table(type).values()) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : where.entrySet()) {
                match &= BmobObject.GSON.toJsonTree(condition.getValue()).equals(row.get(condition.getKey()));
            }
            if (match) {
                found.add(BmobObject.GSON.fromJson(row, type));
            }
        }
        listener.done(found, null);
    }
}
