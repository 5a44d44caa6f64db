/*
 * Robolectric base class for UI tests. Every test starts logged out. Helpers register a fresh user
 * through the real registration screen, type into fields, click, drain the main looper and read
 * back text, snackbars and dialogs. Other helpers act like an administrator by changing or
 * querying Bmob data directly. A Snackbar shadow keeps each shown snackbar reachable. The helpers
 * expect Bmob callbacks to have run by the time the calls return, as coinRow reads its result
 * immediately.
 */
package com.example.wj_designassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.activity.HomePageActivity;
import com.example.wj_designassistant.activity.RegisterActivity;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.bmob.UserCoin;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// 测试基类：经注册页面注册新用户，从界面输入、点击、读取结果
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.KeptSnackbar.class, instrumentedPackages = "com.google.android.material.snackbar")
public abstract class AppTestBase {
    // SnackbarManager 只弱引用排队的 Snackbar，GC 会让连续弹出的第二条丢失；测试中保留它们
    @Implements(Snackbar.class)
    public static class KeptSnackbar {
        /**
         * Static and never cleared, so every snackbar shown during the run stays strongly
         * referenced.
         */
        private static final List<Snackbar> kept = new ArrayList<>();
        @RealObject
        private Snackbar real;

        @Implementation
        protected void show() {
            // Added before the real show runs, so the manager's weak reference is never the only
            // one.
            kept.add(real);
            // @Direct calls the real Snackbar.show instead of this shadow method, which avoids
            // recursion.
            reflector(SnackbarReflector.class, real).show();
        }

        @ForType(Snackbar.class)
        interface SnackbarReflector {
            @Direct
            void show();
        }
    }

    /**
     * Seeded from the clock modulo 10^8 so names differ between runs. A value of 12345678, for
     * example, becomes 12345679 in register, giving user12345679 and phone 13912345679.
     */
    private static long serial = System.currentTimeMillis() % 100000000L;
    protected String name;
    protected String phone;

    @Before
    public void startLoggedOut() {
        // Removes any user left behind by an earlier test, because registration and login make
        // their user current.
        BmobUser.logOut();
    }

    // 经 RegisterActivity 注册（注册后即为当前用户）
    protected void register() {
        serial++;
        name = "user" + serial;
        phone = "139" + serial;
        // setup takes the activity through create, start and resume, so its views exist before
        // typing.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.getWindow().getDecorView(), R.id.et_name, name);
        type(register.getWindow().getDecorView(), R.id.et_pass, "secret1");
        type(register.getWindow().getDecorView(), R.id.et_PhoneNumber, phone);
        type(register.getWindow().getDecorView(), R.id.et_NickName, "小王");
        type(register.getWindow().getDecorView(), R.id.et_Age, "30");
        type(register.getWindow().getDecorView(), R.id.et_profession, "热能动力");
        type(register.getWindow().getDecorView(), R.id.et_Email, name + "@example.com");
        // Tests rely on the new user being current once this click and its looper drain return.
        click(register.getWindow().getDecorView(), R.id.btn_register);
    }

    // 如管理员在服务器上所做：把当前用户设为管理人员
    protected static void makeCurrentUserManager() throws Exception {
        // Needs a current user, as after register.
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        // Reflection writes the private field by name; renaming isManager would break this at run
        // time.
        Field isManager = MyUser.class.getDeclaredField("isManager");
        isManager.setAccessible(true);
        isManager.set(user, true);
        // The empty listener ignores the server's answer.
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
    }

    // 如管理员所做：查询服务器上该用户的计算币记录
    protected static UserCoin coinRow(String phone) {
        // A one-element array lets the anonymous listener store the row that the method returns.
        UserCoin[] found = new UserCoin[1];
        BmobQuery<UserCoin> query = new BmobQuery<>();
        query.addWhereEqualTo("mobilePhoneNumber", phone);
        query.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                // Takes the first row for that phone and expects at least one to exist.
                found[0] = list.get(0);
            }
        });
        return found[0];
    }

    protected static int coins(String phone) {
        return coinRow(phone).getCalculationCoin();
    }

    // 打开主页，点击菜单按钮，返回该菜单页中指定标签页的视图
    protected View openPage(int menuButton, Class<? extends Fragment> pageClass) {
        // A fresh home page, whose onCreate has already added the menu and properties fragments.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        click(home.findViewById(R.id.slidingpane_menu), menuButton);
        // Drains anything the menu click posted, such as a fragment transaction, before the panes
        // are searched.
        idle();
        Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.slidingpane_content);
        // Pages are child fragments of the content fragment; the first instance of the requested
        // class is returned.
        for (Fragment page : content.getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError(pageClass + " not shown");
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Draining the main looper runs posted callbacks, so the click's effects are visible to
        // the next assertion.
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static double number(View root, int id) {
        // A field that is not a plain number throws NumberFormatException and fails the test.
        return Double.parseDouble(text(root, id));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 新弹出的对话框的消息，读后关闭
    protected static String shown() {
        // The assertion fails if the latest dialog was already closed, so each dialog can be
        // consumed only once.
        String message = dialogMessage();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return message;
    }

    // 最近弹出的对话框的消息文字
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the message view of alert dialogs; null means no dialog has been
        // shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
