/*
 * Stand-in for the Bmob SDK and cloud (cn.bmob.v3), which can't be had here.
 * The "server" tables live in this process, one per class (all BmobUser classes share "_User");
 * rows are stored as Gson copies, so an object changes on the server only through save/update/signUp.
 * Listeners are called back at once, on the calling thread.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BmobObject {
    static final Gson GSON = new Gson();
    static final Map<String, Map<String, JsonObject>> TABLES = new LinkedHashMap<>();

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void save(SaveListener<String> listener) {
        objectId = UUID.randomUUID().toString();
        table(getClass()).put(objectId, GSON.toJsonTree(this).getAsJsonObject());
        listener.done(objectId, null);
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    public void update(String objectId, UpdateListener listener) {
        JsonObject row = table(getClass()).get(objectId);
        if (row == null) {
            listener.done(new BmobException(101, "对象不存在：" + objectId));
            return;
        }
        for (Map.Entry<String, com.google.gson.JsonElement> field : GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
            if (!field.getKey().equals("objectId")) {
                row.add(field.getKey(), field.getValue());
            }
        }
        listener.done(null);
    }

    static synchronized Map<String, JsonObject> table(Class<?> type) {
        String name = BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
        Map<String, JsonObject> table = TABLES.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(name, table);
        }
        return table;
    }
}
