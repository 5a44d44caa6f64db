/*
 * Account tests that run through the real screens. They cover registration with its starting coin
 * balance and its refusals, login with right and wrong passwords, showing and editing the profile,
 * and logout. They also cover a profile update when the coin record cannot be found by phone, and
 * a password change. Each test registers its own fresh user, then drives activities with the base
 * class helpers. Checks use snackbars, the next started activity and the current Bmob user.
 */
package com.example.wj_designassistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {
    /**
     * Root view in which every helper lookup happens.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String snackbar(Activity activity) {
        // Idles first so that a snackbar posted by the last callback is attached before
        // snackbar_text is looked up.
        idle();
        return text(screen(activity), R.id.snackbar_text);
    }

    private static String next(Activity activity) {
        // Pops the next started intent, so each call consumes one launch; null means nothing was
        // started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    // 经登录页登录，返回登录页
    private MainActivity login(String password) {
        // Logs out first, so a failed login leaves no current user, which the wrong-password test
        // checks.
        BmobUser.logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents recorded during setup, so next sees only what the login click started.
        shadowOf(main).clearNextStartedActivities();
        type(screen(main), R.id.et_name, name);
        type(screen(main), R.id.et_pass, password);
        click(screen(main), R.id.btn_login);
        return main;
    }

    /**
     * A new user gets 10000 coins recorded under their phone. Reusing the name and leaving out the
     * age are both refused, and neither failing screen closes.
     */
    @Test
    public void registerCreatesAccountWithTenThousandCoinsAndRefusesTakenName() {
        register();
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        assertEquals(name, user.getUsername());
        assertEquals(phone, user.getMobilePhoneNumber());
        // coins queries the server by phone, as an administrator would.
        assertEquals(10000, coins(phone));

        // Registers again with the name just used.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen(again), R.id.et_name, name);
        type(screen(again), R.id.et_pass, "other");
        type(screen(again), R.id.et_Age, "25");
        click(screen(again), R.id.btn_register);
        // Only the prefix is checked, because the rest is the server's message.
        assertTrue(snackbar(again).startsWith("注册失败："));
        assertFalse(again.isFinishing());

        // Only a new name is typed; the missing age gets its own fixed message.
        RegisterActivity noAge = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen(noAge), R.id.et_name, name + "b");
        click(screen(noAge), R.id.btn_register);
        assertEquals("注册失败：请输入正确的年龄", snackbar(noAge));
        assertFalse(noAge.isFinishing());
    }

    /**
     * A wrong password shows an error, starts nothing and leaves nobody logged in. The right
     * password opens the home page as that user.
     */
    @Test
    public void loginWithRightPasswordOpensHomeAndWrongOneIsRefused() {
        register();
        MainActivity main = login("wrong");
        assertTrue(snackbar(main).startsWith("登录失败："));
        // The login screen started nothing on failure.
        assertNull(next(main));
        assertNull(BmobUser.getCurrentUser(MyUser.class));

        // login logs out and builds a fresh login screen each time.
        main = login("secret1");
        assertEquals(HomePageActivity.class.getName(), next(main));
        assertEquals(name, BmobUser.getCurrentUser(MyUser.class).getUsername());

        // The register button of the already finished login screen still starts RegisterActivity.
        click(screen(main), R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), next(main));
    }

    /**
     * The profile screen shows the registered values and saves edits to the current user. Logout,
     * after confirmation, clears the user and returns to login.
     */
    @Test
    public void userDataShowsAndUpdatesProfileAndLogsOut() {
        register();
        UserDataQueryActivity data = Robolectric.buildActivity(UserDataQueryActivity.class).setup().get();
        assertEquals(name, text(screen(data), R.id.et_name));
        assertEquals(phone, text(screen(data), R.id.et_PhoneNumber));
        assertEquals("小王", text(screen(data), R.id.et_NickName));
        assertEquals("热能动力", text(screen(data), R.id.et_profession));

        type(screen(data), R.id.et_NickName, "老王");
        type(screen(data), R.id.et_Email, "wang@example.com");
        // The save reports success only after the typed nick name and email reach the current
        // user.
        click(screen(data), R.id.btn_modify_data);
        assertEquals("更新成功", snackbar(data));
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        assertEquals("老王", user.getNickName());
        assertEquals("wang@example.com", user.getEmail());

        shadowOf(data).clearNextStartedActivities();
        // Logout first asks for confirmation; its positive button is pressed next.
        click(screen(data), R.id.btn_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertEquals(MainActivity.class.getName(), next(data));
        assertTrue(data.isFinishing());
    }

    /**
     * After the user's phone changes, the coin record, looked up by phone, cannot be found. The
     * update must fail and leave the original record at 10000 coins.
     */
    @Test
    public void userDataWithoutCoinRecordRefusesUpdate() {
        register();
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        // Prefixing 0 gives a phone number that no coin record uses.
        user.setMobilePhoneNumber("0" + phone);
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        UserDataQueryActivity data = Robolectric.buildActivity(UserDataQueryActivity.class).setup().get();
        click(screen(data), R.id.btn_modify_data);
        // Coins are still read by the original phone, which must be unchanged.
        assertEquals("更新失败：未找到计算币记录", snackbar(data));
        assertEquals(10000, coins(phone));
    }

    /**
     * The old password must match. After the change, only the new password logs in.
     */
    @Test
    public void passwordChangeNeedsTheOldPasswordAndTakesEffectAtLogin() {
        register();
        UserDataQueryActivity data = Robolectric.buildActivity(UserDataQueryActivity.class).setup().get();
        shadowOf(data).clearNextStartedActivities();
        click(screen(data), R.id.btn_modify_password);
        // The intent started by the button builds the real screen, as the system would.
        Intent intent = shadowOf(data).getNextStartedActivity();
        PasswordModifyActivity modify = Robolectric.buildActivity(PasswordModifyActivity.class, intent).setup().get();

        type(screen(modify), R.id.et_old_pass, "wrong");
        type(screen(modify), R.id.et_new_pass, "secret2");
        click(screen(modify), R.id.btn_modify);
        assertTrue(snackbar(modify).startsWith("密码修改失败："));
        assertFalse(modify.isFinishing());

        // Only the old password is retyped; the new-password field still holds secret2.
        type(screen(modify), R.id.et_old_pass, "secret1");
        click(screen(modify), R.id.btn_modify);
        assertTrue(modify.isFinishing());

        // A null next activity means the old password no longer logs in.
        assertNull(next(login("secret1")));
        assertEquals(HomePageActivity.class.getName(), next(login("secret2")));
    }
}
