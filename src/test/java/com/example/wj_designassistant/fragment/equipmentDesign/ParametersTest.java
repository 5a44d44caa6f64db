/*
 * Runs each equipment design page under the parameters menu with fixed inputs and compares the
 * results with hand-worked values, mostly from IF97 water and steam properties. It also checks
 * range errors and the empty-field error on every page. Each test logs in through the @Before
 * method. calc() then opens a page, types values in the order of the ids array and presses the
 * page's calculate button.
 */
package com.example.wj_designassistant.fragment.equipmentDesign;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.AppTestBase;
import com.example.wj_designassistant.R;

import org.junit.Before;
import org.junit.Test;

public class ParametersTest extends AppTestBase {
    @Before
    public void login() {
        register();
    }

    /**
     * values[i] goes into ids[i]. Extra values are ignored, and too few throw
     * ArrayIndexOutOfBoundsException. An empty ids array just presses the button with every field
     * left untouched.
     */
    private View calc(Class<? extends Fragment> page, int button, int[] ids, String... values) {
        View v = openPage(R.id.btn_parameters, page);
        for (int i = 0; i < ids.length; i++) {
            type(v, ids[i], values[i]);
        }
        click(v, button);
        return v;
    }

    @Test
    public void fanCorrectsFlowToWorkTemperatureAndSizesMotor() {
        View v = calc(FanFragment.class, R.id.btnFanCalculator, new int[]{R.id.edtSystem_resistance_0_m,
                R.id.edtSystem_standardState_flow, R.id.edtSystem_Work_temperature, R.id.edtAltitude,
                R.id.edtFan_Design_temperature, R.id.edtFanEfficiency}, "2500", "80000", "140", "0", "140", "82");
        // Q = 80000*413.15/273.15; N = Q*dp/(0.82*0.965)/3.6e6; motor: next size above 1.1*N
        assertEquals(121003, number(v, R.id.txtSystem_WorkState_Flow), 121003 * 0.003);
        assertEquals(2500, number(v, R.id.txtSystem_WorkState_resistance), 0.01);
        assertEquals(2500, number(v, R.id.txtFan_Design_Head), 0.01);
        assertEquals(106.19, number(v, R.id.txtFan_axisPower), 0.35);
        // 1.1·106.19 ≈ 116.8, and the next motor size above that is expected to be exactly 132.
        assertEquals(132, number(v, R.id.txtFan_MotorPower), 0);
    }

    @Test
    public void pumpGivesVolumeFlowsFromWaterDensity() {
        View v = calc(PumpFragment.class, R.id.btnPumpCalculator, new int[]{R.id.edtPumpMassFlow,
                R.id.edtPumpWorkPressure, R.id.edtPumpInletPressure, R.id.edtPumpEjectMassFlow,
                R.id.edtPumpEjectPressure, R.id.edtPumpWorkTemperature, R.id.edtPumpEfficient,
                R.id.edtPumpMotorVoltage}, "100", "6", "0.5", "10", "2", "104", "75", "6000");
        // IF97 region 1: v(6 MPa,104 ℃)=1/958.21, v(2 MPa,104 ℃)=1/956.34 m³/kg
        assertEquals(958.21, number(v, R.id.txtPumpDensity), 0.02);
        // Volume flow divides mass by density: 100 t/h·1000/958.21 ≈ 104.36 m³/h. The ejected 10
        // t/h at 956.34 kg/m³ gives ≈ 10.46.
        assertEquals(104.36, number(v, R.id.txtPumpFlow), 0.01);
        assertEquals(10.46, number(v, R.id.txtPumpEjectFlow), 0.01);
        // H = p/(ρg) = 6e6/(958.21·9.81)
        assertEquals(638.29, number(v, R.id.txtPumpHead), 0.05);
    }

    @Test
    public void reducerSplitsOutletFlowByHeatBalance() {
        View v = calc(PAndTReducer.class, R.id.btnP_T_ReducerCalculator, new int[]{R.id.edtInletSteamPressure,
                R.id.edtInletSteamTemperature, R.id.edtInletWaterPressure, R.id.edtInletWaterTemperature,
                R.id.edtOutletSteamPressure, R.id.edtOutLetSteamTemperature, R.id.edtOutLetSteamFlow},
                "3.82", "450", "6", "150", "1", "300", "20");
        // h1=3333.47, h(6 MPa,150 ℃)=635.68, h(1 MPa,300 ℃)=3051.70: water = 20*(h1-h3)/(h1-h2)
        assertEquals(2.09, number(v, R.id.txtInletWaterFlow), 0.01);
        assertEquals(17.91, number(v, R.id.txtInletSteamFlow), 0.01);
    }

    @Test
    public void coolingTowerBalancesHeatAndEvaporation() {
        View v = calc(CoolingTowerFragment.class, R.id.btnCoolingTowerCalculator, new int[]{R.id.edtWaterFlow,
                R.id.edtWaterTemperatureInlet, R.id.edtSprayWaterRate, R.id.edtApproachDegree, R.id.edtAltitude,
                R.id.edtWetBallTemperature, R.id.edtAirWaterRatio, R.id.edtFanDesignHead,
                R.id.edtDryBallTemperature}, "3000", "42", "12", "4", "0", "28", "0.8", "150", "32");
        // Outlet water is wet bulb plus approach, 28 + 4 = 32, so the drop is 10. Pool area is
        // 3000/12 = 250. The heat load 3000000·4.18·10/3600 ≈ 34.83 fits a specific heat of 4.18
        // kJ/(kg·K).
        assertEquals(32, number(v, R.id.txtWaterTemperatureOutlet), 0.001);
        assertEquals(10, number(v, R.id.txtWaterTemperatureOutletDrop), 0.001);
        assertEquals(34.83, number(v, R.id.txtCoolingTowerPower), 0.01);
        assertEquals(250, number(v, R.id.txtPoolArea), 0.001);
        assertEquals(1.1204, number(v, R.id.txtAirDensity), 0.0005);
        // air 2400 t/h at 1.1204 kg/m³ through 150 Pa, fan 0.8, drive 0.965
        assertEquals(115.61, number(v, R.id.txtFan_axisPower), 0.1);
        assertEquals(138.74, number(v, R.id.txtFan_MotorPower), 0.12);
        // (Q - 2400 t/h*1.005*(42-32)) / (h''(32 ℃)=2559.19 - h(42 ℃)=175.98)
        assertEquals(42.48, number(v, R.id.txtEvaporationLoss), 0.1);
    }

    @Test
    public void flashTankSplitsWaterBySaturationEnthalpies() {
        View v = calc(FlashTankFragment.class, R.id.btnFlashTankCalculator, new int[]{R.id.edtInputWaterTemperature,
                R.id.edtInputWaterPressure, R.id.edtInputWaterFlow, R.id.edtFlashTankWorkPressure},
                "170", "1", "10", "0.2");
        // 10*(719.32-504.68)/(2706.24-504.68)
        assertEquals(0.975, number(v, R.id.txtFlashedSteamFlow), 0.006);
        assertEquals(9.025, number(v, R.id.txtFlashedWaterFlow), 0.006);
    }

    @Test
    public void steamMergerMixesEnthalpies() {
        View v = calc(SteamMergerFragment.class, R.id.btn_SteamMergerCalculator, new int[]{
                R.id.edtInletSteamOnePressure, R.id.edtInletSteamOneTemperature, R.id.edtInletSteamOneFlow,
                R.id.edtInletSteamTwoPressure, R.id.edtInletSteamTwoTemperature, R.id.edtInletSteamTwoFlow,
                R.id.edtOutletSteamPressure}, "3.82", "450", "20", "1.3", "300", "30", "1");
        // h = (20*3333.47+30*3043.71)/50 = 3159.61 → 350.68 ℃ at 1 MPa
        assertEquals(50, number(v, R.id.txtOutletSteamFlow), 0.001);
        assertEquals(350.68, number(v, R.id.txtOutletSteamTemperature), 0.05);
    }

    @Test
    public void steamHeaderSizesPipeFromSpecificVolume() {
        View v = calc(SteamHeaderFragment.class, R.id.btn_SteamHeaderCalculator, new int[]{
                R.id.edtInletSteamOnePressure, R.id.edtInletSteamOneTemperature, R.id.edtInletSteamOneFlow,
                R.id.edtSteamVelocity}, "3.82", "450", "100", "40");
        // v = 0.083979 m³/kg, V = 2.3328 m³/s, d = 2*sqrt(V/(40π))
        assertEquals(272.50, number(v, R.id.txtSteamHeaderCalculatedDiameter), 0.05);
        assertEquals(280, number(v, R.id.txtSteamHeaderSelectedDiameter), 0);
        assertEquals(37.88, number(v, R.id.txtSteamVelocityRechecked), 0.02);
    }

    @Test
    public void gasDuctSizesDuctFromActualFlow() {
        View v = calc(GasDuctFragment.class, R.id.btn_GasDuctCalculator, new int[]{R.id.edtInletGasTemperature,
                R.id.edtBarometricPressure, R.id.edtInletGasFlow, R.id.edtInletGasFlowVelocity},
                "150", "95", "100000", "15");
        // Q = 100000*423.15/273.15*101.325/95 = 165229 m³/h
        assertEquals(1973.79, number(v, R.id.txtGasDuctCalculatedDiameter), 0.5);
        assertEquals(2000, number(v, R.id.txtGasDuctSelectedDiameter), 0);
        assertEquals(14.61, number(v, R.id.txtGasVelocityRechecked), 0.01);
    }

    @Test
    public void inputChecksShowErrorAndFillNoResult() {
        View v = calc(FlashTankFragment.class, R.id.btnFlashTankCalculator, new int[]{R.id.edtInputWaterTemperature,
                R.id.edtInputWaterPressure, R.id.edtInputWaterFlow, R.id.edtFlashTankWorkPressure},
                "110", "1", "10", "0.2");
        // The bounds are saturation temperatures: 120.21 at the 0.2 MPa flash pressure and 179.89
        // at the 1 MPa inlet pressure. 110 lies below the lower bound.
        assertEquals("输入进口水参数错误，重新输入120.21<进水温度<179.89", dialogMessage());
        assertEquals("", text(v, R.id.txtFlashedSteamFlow));
        type(v, R.id.edtInputWaterTemperature, "185");
        click(v, R.id.btnFlashTankCalculator);
        // 185 is above the upper bound. Only the empty result is asserted for this second refusal.
        assertEquals("", text(v, R.id.txtFlashedSteamFlow));

        v = calc(GasDuctFragment.class, R.id.btn_GasDuctCalculator, new int[]{R.id.edtInletGasTemperature,
                R.id.edtBarometricPressure, R.id.edtInletGasFlow, R.id.edtInletGasFlowVelocity},
                "150", "101.4", "100000", "15");
        // 101.4 kPa is just over the 101.35 kPa limit on barometric pressure, so it is refused.
        assertEquals("输入参数设置错误~！  流量≥0，温度≥0,大气压力≤ 101.35kPa，流速>0", dialogMessage());
        assertEquals("", text(v, R.id.txtGasDuctCalculatedDiameter));

        v = calc(SteamMergerFragment.class, R.id.btn_SteamMergerCalculator, new int[]{
                R.id.edtInletSteamOnePressure, R.id.edtInletSteamOneTemperature, R.id.edtInletSteamOneFlow,
                R.id.edtInletSteamTwoPressure, R.id.edtInletSteamTwoTemperature, R.id.edtInletSteamTwoFlow,
                R.id.edtOutletSteamPressure}, "3.82", "450", "20", "1.3", "300", "30", "1.3");
        // An outlet pressure of 1.3, equal to the second inlet pressure, is refused.
        assertEquals("蒸汽流量或温度压力设置错误，应:排汽压力≤进汽压力，进汽流量≥0，温度≥0", dialogMessage());
        assertEquals("", text(v, R.id.txtOutletSteamTemperature));

        v = calc(SteamHeaderFragment.class, R.id.btn_SteamHeaderCalculator, new int[]{
                R.id.edtInletSteamOnePressure, R.id.edtInletSteamOneTemperature, R.id.edtInletSteamOneFlow,
                R.id.edtSteamVelocity}, "3.82", "0", "100", "40");
        // Only the zero inlet temperature is out of range here.
        assertEquals("蒸汽流量或温度压力设置错误，应:进汽流量≥0，温度≥0", dialogMessage());
        assertEquals("", text(v, R.id.txtSteamHeaderCalculatedDiameter));

        calc(PumpFragment.class, R.id.btnPumpCalculator, new int[]{R.id.edtPumpMassFlow,
                R.id.edtPumpWorkPressure, R.id.edtPumpInletPressure, R.id.edtPumpEjectMassFlow,
                R.id.edtPumpEjectPressure, R.id.edtPumpWorkTemperature, R.id.edtPumpEfficient,
                R.id.edtPumpMotorVoltage}, "100", "6", "0.1", "10", "2", "170", "75", "6000");
        // At 0.1 MPa water saturates near 99.6 °C, far below the 170 °C working temperature.
        assertEquals("请校验水泵进口压力与工作温度，输入数据范围为：工作温度需＜水泵入口压力的饱和温度", dialogMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void emptyFieldShowsErrorOnEveryScreen() {
        // Each row holds a page class, its calculate button and one result view that must stay
        // empty. No ids are passed, so every field keeps its initial content.
        Object[][] screens = {{FanFragment.class, R.id.btnFanCalculator, R.id.txtFan_axisPower},
                {PumpFragment.class, R.id.btnPumpCalculator, R.id.txtPumpFlow},
                {PAndTReducer.class, R.id.btnP_T_ReducerCalculator, R.id.txtInletWaterFlow},
                {CoolingTowerFragment.class, R.id.btnCoolingTowerCalculator, R.id.txtAirDensity},
                {FlashTankFragment.class, R.id.btnFlashTankCalculator, R.id.txtFlashedSteamFlow},
                {SteamMergerFragment.class, R.id.btn_SteamMergerCalculator, R.id.txtOutletSteamTemperature},
                {SteamHeaderFragment.class, R.id.btn_SteamHeaderCalculator, R.id.txtSteamHeaderCalculatedDiameter},
                {GasDuctFragment.class, R.id.btn_GasDuctCalculator, R.id.txtGasDuctCalculatedDiameter}};
        for (Object[] screen : screens) {
            // The elements come out of Object[], so the Class cast is unchecked, hence the
            // suppressed warning.
            View v = calc((Class<? extends Fragment>) screen[0], (Integer) screen[1], new int[0]);
            assertEquals("请输入正确的数值", shown());
            assertEquals("", text(v, (Integer) screen[2]));
        }
    }
}
