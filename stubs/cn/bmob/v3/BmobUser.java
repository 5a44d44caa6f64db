/* Stand-in for the Bmob SDK and cloud: users, sign-up, login and the current user (see BmobObject). */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class BmobUser extends BmobObject {
    /**
     * The current user lives only in this static id, cleared by logOut and lost with the process,
     * while the SDK keeps its logged-in user cached on the device.
     */
    private static String currentUserId;

    private String username;
    private String password;
    private String email;
    private String mobilePhoneNumber;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public <T> void signUp(final SaveListener<T> listener) {
        if (findUser(username) != null) {
            listener.done(null, new BmobException(202, "用户名 " + username + " 已被注册"));
            return;
        }
        save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                currentUserId = objectId;
                listener.done(currentAs(BmobUser.this.getClass()), null);
            }
        });
    }

    public <T> void login(SaveListener<T> listener) {
        Map.Entry<String, JsonObject> row = findUser(username);
        if (row == null || password == null || !new JsonPrimitive(password).equals(row.getValue().get("password"))) {
            listener.done(null, new BmobException(101, "用户名或密码不正确"));
            return;
        }
        currentUserId = row.getKey();
        listener.done(currentAs(getClass()), null);
    }

    public static <T> T getCurrentUser(Class<T> userClass) {
        return currentUserId == null ? null : BmobUser.<T>currentAs(userClass);
    }

    public static void logOut() {
        currentUserId = null;
    }

    public static void updateCurrentUserPassword(String oldPwd, String newPwd, UpdateListener listener) {
        JsonObject row = currentUserId == null ? null : table(BmobUser.class).get(currentUserId);
        if (row == null || !new JsonPrimitive(oldPwd).equals(row.get("password"))) {
            listener.done(new BmobException(210, "旧密码不正确"));
            return;
        }
        row.addProperty("password", newPwd);
        listener.done(null);
    }

    // 当前用户的服务器数据副本，不含密码
    @SuppressWarnings("unchecked")
    private static <T> T currentAs(Class<?> userClass) {
        JsonObject copy = table(BmobUser.class).get(currentUserId).deepCopy();
        copy.remove("password");
        return (T) GSON.fromJson(copy, userClass);
    }

    private static Map.Entry<String, JsonObject> findUser(String username) {
        for (Map.Entry<String, JsonObject> row : table(BmobUser.class).entrySet()) {
            if (username != null && new JsonPrimitive(username).equals(row.getValue().get("username"))) {
                return row;
            }
        }
        return null;
    }
}
