/*
 * Checks three helpers under Robolectric: Injector fills fields marked @InjectView from an
 * activity's layout, SpUtils stores values in the app's "config" preferences file, and
 * CommonUtils.isEmpty treats null and empty lists alike. inject() runs after setup() has set the
 * content view, and each injected field must be the very object findViewById returns.
 */
package com.example.wj_designassistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.wj_designassistant.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    public static class FanScreen extends FragmentActivity {
        /**
         * One field is private and one package-private, so injection is checked for both.
         */
        @InjectView(R.id.btnFanCalculator)
        private Button button;
        @InjectView(R.id.txtFan_axisPower)
        TextView power;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.fragment_fan);
        }
    }

    /**
     * Adds an id from another screen; the test expects fragment_fan to lack it, so inject() must
     * throw IllegalStateException.
     */
    public static class WrongScreen extends FanScreen {
        @InjectView(R.id.btnTurbineCalculation)
        Button missing;
    }

    @Test
    public void injectorFillsAnnotatedViewsAndRefusesAnIdTheLayoutLacks() {
        FanScreen screen = Robolectric.buildActivity(FanScreen.class).setup().get();
        Injector.get(screen).inject();
        assertSame(screen.findViewById(R.id.btnFanCalculator), screen.button);
        assertSame(screen.findViewById(R.id.txtFan_axisPower), screen.power);
        WrongScreen wrong = Robolectric.buildActivity(WrongScreen.class).setup().get();
        assertThrows(IllegalStateException.class, () -> Injector.get(wrong).inject());
    }

    @Test
    public void spUtilsKeepsValuesInTheAppsConfigFile() {
        SpUtils sp = SpUtils.getInstance();
        sp.putString("user", "139001");
        sp.putInt("coins", 42);
        sp.putBoolean("agreed", true);
        assertEquals("139001", sp.getString("user", null));
        // Reading the preferences file directly shows the wrapper writes to "config" and not to a
        // file of its own.
        assertEquals("139001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE).getString("user", null));
        assertEquals(42, sp.getInt("coins", 0));
        assertTrue(sp.getBoolean("agreed", false));
        sp.deleteKey("coins");
        // After deleteKey the key is gone, so the supplied default 7 comes back.
        assertEquals(7, sp.getInt("coins", 7));
    }

    @Test
    public void isEmptyOnlyForNullOrEmptyLists() {
        assertTrue(CommonUtils.isEmpty(null));
        assertTrue(CommonUtils.isEmpty(new ArrayList<>()));
        assertFalse(CommonUtils.isEmpty(Arrays.asList("v1")));
    }
}
