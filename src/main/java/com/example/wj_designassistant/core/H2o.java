/*
 * Computes water and steam properties from pressure plus one of temperature, enthalpy, entropy or
 * dryness, using an IF97 library, and keeps the results in fields that the getters read. Each
 * public solver first calls Clear, which zeroes everything and stores the pressure.
 * SaturateByPressure then fills the saturation values when the pressure has a saturation line.
 * Input inside the two-phase band goes to WetState; other input goes to the library and then to
 * SinglePhase. Finish adds the saturation pressure and rejects NaN or infinite results, and any
 * exception resets all outputs to zero. Temperatures are Celsius outside and Kelvin inside the
 * library.
 */
package com.example.wj_designassistant.core;

import com.hummeling.if97.IF97;

public class H2o {
    //IF97计算库，默认单位：MPa、K、kJ/kg、kJ/(kg·K)、m³/kg
    private final IF97 m_IF97 = new IF97(IF97.UnitSystem.DEFAULT);

    //状态参数
    private double m_Pressure;              //压力(MPa)
    private double m_Temperature;           //温度(℃)
    private double m_Enthalpy;              //焓(kJ/kg)
    private double m_Entropy;               //熵(kJ/(kg·K))
    private double m_Volume;                //比容(m³/kg)
    private double m_Dryness;               //干度
    /**
     * 0 after Clear or a failure, 4 for wet steam, otherwise 1, 2, 3 or 5 as set by SinglePhase.
     */
    private int m_H2O_id;                   //IF97分区(1~5)

    //饱和参数
    private double m_SaturateTemperature;   //压力对应的饱和温度(℃)
    /**
     * Set only by Finish, from the resulting temperature rather than from the input pressure.
     */
    private double m_SaturatePressure;      //温度对应的饱和压力(MPa)
    private double m_Enthalpy_water;        //饱和水焓
    private double m_Enthalpy_steam;        //饱和汽焓
    private double m_Entropy_water;         //饱和水熵
    private double m_Entropy_steam;         //饱和汽熵

    //压力、温度求物性
    public void PressureAndTemperature(double Pressure, double Temperature) {
        Clear(Pressure);
        try {
            // On the saturation line, pressure and temperature alone do not tell water from steam.
            // The 1e-6 tolerance catches that case before the library is asked.
            if (SaturateByPressure() && Math.abs(Temperature - m_SaturateTemperature) < 1e-6) {
                WetState(0);//恰在饱和线上按饱和水计
            } else {
                // The library works in Kelvin; the stored temperature stays in Celsius.
                double T = Temperature + 273.15;
                m_Temperature = Temperature;
                m_Enthalpy = m_IF97.specificEnthalpyPT(Pressure, T);
                m_Entropy = m_IF97.specificEntropyPT(Pressure, T);
                m_Volume = m_IF97.specificVolumePT(Pressure, T);
                SinglePhase();
            }
            Finish();
        } catch (Exception e) {
            Clear(Pressure);
        }
    }

    //压力、焓求物性
    public void PressureAndEnthalpy(double Pressure, double Enthalpy) {
        Clear(Pressure);
        try {
            // Enthalpy between the saturated water and steam values at this pressure means wet
            // steam. For example, if those values were 100 and 300 kJ/kg, an input of 250 would
            // give dryness (250-100)/(300-100) = 0.75.
            if (SaturateByPressure() && Enthalpy >= m_Enthalpy_water && Enthalpy <= m_Enthalpy_steam) {
                // The ternary avoids dividing by zero when the two saturated enthalpies coincide.
                WetState(m_Enthalpy_steam > m_Enthalpy_water
                        ? (Enthalpy - m_Enthalpy_water) / (m_Enthalpy_steam - m_Enthalpy_water) : 0);
            } else {
                // When SaturateByPressure fails, the && stops before the range test, so every
                // enthalpy takes this single-phase path. The library returns Kelvin, which is
                // converted to Celsius.
                m_Temperature = m_IF97.temperaturePH(Pressure, Enthalpy) - 273.15;
                m_Enthalpy = Enthalpy;
                m_Entropy = m_IF97.specificEntropyPH(Pressure, Enthalpy);
                m_Volume = m_IF97.specificVolumePH(Pressure, Enthalpy);
                SinglePhase();
            }
            Finish();
        } catch (Exception e) {
            Clear(Pressure);
        }
    }

    //压力、熵求物性
    public void PressureAndEntropy(double Pressure, double Entropy) {
        Clear(Pressure);
        try {
            // Same band test and linear dryness as for enthalpy, using the saturated entropies.
            if (SaturateByPressure() && Entropy >= m_Entropy_water && Entropy <= m_Entropy_steam) {
                WetState(m_Entropy_steam > m_Entropy_water
                        ? (Entropy - m_Entropy_water) / (m_Entropy_steam - m_Entropy_water) : 0);
            } else {
                m_Temperature = m_IF97.temperaturePS(Pressure, Entropy) - 273.15;
                m_Enthalpy = m_IF97.specificEnthalpyPS(Pressure, Entropy);
                m_Entropy = Entropy;
                m_Volume = m_IF97.specificVolumePS(Pressure, Entropy);
                SinglePhase();
            }
            Finish();
        } catch (Exception e) {
            Clear(Pressure);
        }
    }

    //压力、干度求物性(饱和区)
    public void PressureAndDryness(double Pressure, double Dryness) {
        Clear(Pressure);
        try {
            // Dryness outside 0..1, or a pressure without a saturation line, is thrown into the
            // catch below, which leaves all outputs zero.
            if (Dryness < 0 || Dryness > 1 || !SaturateByPressure()) {
                throw new IllegalArgumentException("dryness or pressure out of range");
            }
            WetState(Dryness);
            Finish();
        } catch (Exception e) {
            Clear(Pressure);
        }
    }

    //同压力下按给定干度重新计算
    public void SetDryness(double Dryness) {
        // Uses the pressure that Clear kept. This holds even after a failed calculation, because
        // failures call Clear(Pressure) again.
        PressureAndDryness(m_Pressure, Dryness);
    }

    public double GetTemperature() {
        return m_Temperature;
    }

    public double GetEnthalpy() {
        return m_Enthalpy;
    }

    public double GetEntropy() {
        return m_Entropy;
    }

    public double GetVolume() {
        return m_Volume;
    }

    public double GetDryness() {
        return m_Dryness;
    }

    public double GetSaturateTemperature() {
        return m_SaturateTemperature;
    }

    public double GetSaturatePressure() {
        return m_SaturatePressure;
    }

    public double GetEnthalpy_water() {
        return m_Enthalpy_water;
    }

    public double GetEnthalpy_steam() {
        return m_Enthalpy_steam;
    }

    public double GetEntropy_water() {
        return m_Entropy_water;
    }

    public double GetEntropy_steam() {
        return m_Entropy_steam;
    }

    public int GetH2O_id() {
        return m_H2O_id;
    }

    //温度(℃)求饱和压力(MPa)，超出范围返回0
    public double saturated_pressure(double Temperature) {
        try {
            return m_IF97.saturationPressureT(Temperature + 273.15);
        } catch (Exception e) {
            return 0;
        }
    }

    //压力(MPa)求饱和温度(℃)，超出范围返回0
    public double saturated_temperature(double Pressure) {
        try {
            return m_IF97.saturationTemperatureP(Pressure) - 273.15;
        } catch (Exception e) {
            return 0;
        }
    }

    //清零全部结果，保留压力供SetDryness使用
    private void Clear(double Pressure) {
        // Stored first so that SaturateByPressure, WetState and SinglePhase, which all read
        // m_Pressure, see the current input.
        m_Pressure = Pressure;
        m_Temperature = m_Enthalpy = m_Entropy = m_Volume = m_Dryness = 0;
        m_H2O_id = 0;
        m_SaturateTemperature = m_SaturatePressure = 0;
        m_Enthalpy_water = m_Enthalpy_steam = m_Entropy_water = m_Entropy_steam = 0;
    }

    //压力对应的饱和温度及饱和水、汽焓熵；超临界或超出范围时为0并返回false
    private boolean SaturateByPressure() {
        try {
            m_SaturateTemperature = m_IF97.saturationTemperatureP(m_Pressure) - 273.15;
            m_Enthalpy_water = m_IF97.specificEnthalpySaturatedLiquidP(m_Pressure);
            m_Enthalpy_steam = m_IF97.specificEnthalpySaturatedVapourP(m_Pressure);
            m_Entropy_water = m_IF97.specificEntropySaturatedLiquidP(m_Pressure);
            m_Entropy_steam = m_IF97.specificEntropySaturatedVapourP(m_Pressure);
            return true;
        } catch (Exception e) {
            m_SaturateTemperature = 0;
            m_Enthalpy_water = m_Enthalpy_steam = m_Entropy_water = m_Entropy_steam = 0;
            return false;
        }
    }

    //湿蒸汽(含饱和水、饱和汽)：按干度由饱和参数计算，分区4
    private void WetState(double Dryness) {
        // Each result is a linear mix by dryness; dryness 0.25, for example, gives v1 + 0.25*(v2 -
        // v1). The same rule applies to enthalpy and entropy.
        double v1 = m_IF97.specificVolumeSaturatedLiquidP(m_Pressure);
        double v2 = m_IF97.specificVolumeSaturatedVapourP(m_Pressure);
        m_Dryness = Dryness;
        m_Temperature = m_SaturateTemperature;
        m_Enthalpy = m_Enthalpy_water + Dryness * (m_Enthalpy_steam - m_Enthalpy_water);
        m_Entropy = m_Entropy_water + Dryness * (m_Entropy_steam - m_Entropy_water);
        m_Volume = v1 + Dryness * (v2 - v1);
        m_H2O_id = 4;
    }

    //单相：干度取0(水)或1(汽)，分区按IF97边界由压力、温度确定
    private void SinglePhase() {
        // Back to Kelvin, because the region boundaries below are in Kelvin.
        double T = m_Temperature + 273.15;
        m_IF97.specificVolumePT(m_Pressure, T);//由焓、熵反算的温度超出IF97范围时抛出异常
        // A positive saturated steam enthalpy means SaturateByPressure succeeded. The state is
        // then labelled water below the midpoint of the two saturated enthalpies and steam
        // otherwise.
        if (m_Enthalpy_steam > 0) {
            m_Dryness = m_Enthalpy < (m_Enthalpy_water + m_Enthalpy_steam) / 2 ? 0 : 1;
        } else {
            // No saturation values: the state counts as water only at or above the critical
            // pressure and below the critical temperature.
            m_Dryness = (m_Pressure >= IF97.pc && T < IF97.Tc) ? 0 : 1;
        }
        //B23边界线压力(MPa)
        double pB23 = 0.34805185628969e3 - 0.11671859879975e1 * T + 0.10192970039326e-2 * T * T;
        // Thresholds are in Kelvin. Above 1073.15 K is region 5. From 623.15 K to 863.15 K,
        // pressures above the B23 curve pB23 are region 3. The rest above 623.15 K is region 2.
        // Below that, water is region 1 and steam is region 2.
        if (T > 1073.15) {
            m_H2O_id = 5;
        } else if (T > 623.15 && T <= 863.15 && m_Pressure > pB23) {
            m_H2O_id = 3;
        } else if (T > 623.15) {
            m_H2O_id = 2;
        } else {
            m_H2O_id = m_Dryness == 0 ? 1 : 2;
        }
    }

    //温度对应饱和压力，并检查结果有效
    private void Finish() {
        try {
            // Derived from the final temperature. Where that temperature has no saturation
            // pressure, the value becomes 0 instead of failing the whole calculation.
            m_SaturatePressure = m_IF97.saturationPressureT(m_Temperature + 273.15);
        } catch (Exception e) {
            m_SaturatePressure = 0;
        }
        // Any NaN or infinite value, saturation fields included, throws so that the caller's catch
        // clears all results.
        double[] values = {m_Temperature, m_Enthalpy, m_Entropy, m_Volume, m_SaturatePressure,
                m_SaturateTemperature, m_Enthalpy_water, m_Enthalpy_steam, m_Entropy_water, m_Entropy_steam};
        for (double value : values) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new IllegalArgumentException("result out of range");
            }
        }
    }
}
