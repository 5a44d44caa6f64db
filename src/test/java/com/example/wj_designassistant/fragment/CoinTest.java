/*
 * Checks the calculation-coin charge on paid pages. A fan design run must produce a result and
 * take 5 coins, so a fresh 10000 balance becomes 9995. A balance equal to a page's cost is refused
 * with the used-up message, leaves the result empty and leaves the stored balance unchanged.
 * setCoins() writes an exact balance first, so each refusal starts from a known amount.
 */
package com.example.wj_designassistant.fragment;

import static com.example.wj_designassistant.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.bmob.UserCoin;
import com.example.wj_designassistant.fragment.equipmentDesign.FanFragment;
import com.example.wj_designassistant.fragment.systemDesign.BackPressureTurbineFragment;
import com.example.wj_designassistant.fragment.systemDesign.GasSteamFragment;
import com.example.wj_designassistant.fragment.systemDesign.TurbineFragment;

import org.junit.Test;

public class CoinTest extends AppTestBase {
    private static final String USED_UP = "账户计算币已经耗尽，请及时充值";

    /**
     * Writes the balance straight into the user's UserCoin row, so a test starts from an exact
     * amount. The listener asserts that the update reported no error.
     */
    private static void setCoins(String phone, int coins) {
        UserCoin row = coinRow(phone);
        row.setCalculationCoin(coins);
        row.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                assertEquals(null, e);
            }
        });
    }

    /**
     * Fills all six fan fields with valid values before pressing the button. When no result
     * appears, the coin check is then the only cause.
     */
    private View fan() {
        View page = openPage(btn_parameters, FanFragment.class);
        type(page, edtSystem_resistance_0_m, "3000");
        type(page, edtSystem_standardState_flow, "100000");
        type(page, edtSystem_Work_temperature, "150");
        type(page, edtAltitude, "1000");
        type(page, edtFan_Design_temperature, "150");
        type(page, edtFanEfficiency, "80");
        click(page, btnFanCalculator);
        return page;
    }

    @Test
    public void fanCalculationTakesFiveCoinsAndABalanceOfFiveIsRefused() {
        register();
        assertNotEquals("", text(fan(), txtFan_axisPower));
        assertEquals(9995, coins(phone));
        // 5 coins is exactly the fan cost, yet the run is refused. A run therefore needs more
        // coins than it costs.
        setCoins(phone, 5);
        View page = fan();
        assertEquals(USED_UP, shown());
        assertEquals("", text(page, txtFan_axisPower));
        assertEquals(5, coins(phone));
    }

    @Test
    public void systemCalculationsRefuseABalanceOfTen() {
        register();
        setCoins(phone, 10);
        Class<?>[] pages = {GasSteamFragment.class, TurbineFragment.class, BackPressureTurbineFragment.class};
        int[] buttons = {btnGasSteamCalculation, btnTurbineCalculation, btnBackPressureTurbineCalculation};
        int[] results = {txtMainSteamFlow, txtPowerOutput, txtPowerOutput};
        // No fields are typed on these pages, yet the expected message is the used-up one rather
        // than an input error. The coin check therefore comes before input checking. None of the
        // three refusals may lower the balance of 10.
        for (int i = 0; i < 3; i++) {
            View page = openPage(btn_systems, pages[i].asSubclass(Fragment.class));
            click(page, buttons[i]);
            assertEquals(USED_UP, shown());
            assertEquals("", text(page, results[i]));
        }
        assertEquals(10, coins(phone));
    }
}
