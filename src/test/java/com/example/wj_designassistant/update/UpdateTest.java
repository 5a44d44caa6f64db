/*
 * Opens UpdateActivity under Robolectric and checks its version text, the update toast and dialog,
 * and the publish control against version records saved through BmobManager. open() builds a fresh
 * activity each time, so a reopened screen reads again what was saved in between.
 */
package com.example.wj_designassistant.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.BmobManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestBase {
    private View open() {
        return Robolectric.buildActivity(UpdateActivity.class).setup().get().getWindow().getDecorView();
    }

    @Test
    public void showsVersionAndTellsWhetherANewerOneIsPublished() {
        register();
        View screen = open();
        assertEquals("当前版本号：13", text(screen, R.id.tv_title_version));
        assertTrue(text(screen, R.id.tv_version).contains("版本名是：1.3"));
        assertEquals("版本没有更新了", ShadowToast.getTextOfLatestToast());
        // A freshly registered user who has not been made a manager gets the publish view hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_push).getVisibility());

        // The empty listener is enough because the in-process store keeps the record before save
        // returns, so the next open() sees version 14.
        BmobManager.getInstance().pushVersionUpdate("file:/tmp/WandJ.apk", "修复计算错误", 14, new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        open();
        assertEquals("版本更新了", ShadowToast.getTextOfLatestToast());
        assertEquals("修复计算错误", dialogMessage());
    }

    @Test
    public void managerPublishWithoutApkShowsUploadError() throws Exception {
        register();
        makeCurrentUserManager();
        View screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_push).getVisibility());
        click(screen, R.id.tv_push);
        // contains() is used because the upload error appends the cause after this prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("上传文件失败"));
    }
}
