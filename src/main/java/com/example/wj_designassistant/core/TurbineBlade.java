/*
 * Models a turbine stage group from its inlet pressure and temperature. It finds the isentropic
 * end state at the outlet pressure and scales that enthalpy drop by the efficiency percentage. It
 * then locates the real outlet state to get its temperature, and turns the drop and steam flow
 * into power. Setters only store inputs; Update() recomputes, with BladeOutput() before
 * BladePowerOutput() because the power reads the drop.
 */
package com.example.wj_designassistant.core;

public class TurbineBlade {
    //级组入口参数，单位bar
    private double InletSteamPressure=9.8;
    //级组入口温度，单位℃
    private double InletSteamTemperature=535;
    //级组入口气体流量,单位t/h
    private double InletSteamFlow=100;        //水蒸气流量
    //级组效率
    private double BladeEfficiency=88;
    //级组的出口压力，单位bar
    private double OutletSteamPressure=0.98;
    //级组的出口温度
    private double OutletSteamTemperature;
    //级组焓降(单位kJ/kg)
    private double BladeEnthalpyDrop;
    //级组功率输出(单位MW)
    private double BladePowerOutput;
    //汽轮机进口水蒸气熵(单位kJ/(kg*k))
    private double BladeEntropy;

    //构造函数
    public TurbineBlade ()
    {
        BladeOutput();
        BladePowerOutput();
    }
    //作为被调用函数，需要更新焓降
    public void Update()
    {
        BladeOutput();
        BladePowerOutput();
    }
    /////////////////////////////////////////////////////////输入参数///////////////////////////
    public void setInletSteamPressure(double inletPressure)
    {
        // No result changes until Update() runs.
        InletSteamPressure=inletPressure;
    }
    public void setInletSteamTemperature(double InletTemperature)
    {
        InletSteamTemperature=InletTemperature;
    }
    public void setInletSteamFlow(double InletSteamFlow)
    {
        this.InletSteamFlow=InletSteamFlow;
    }
    public void setOutletSteamPressure(double OutletSteamPressure)
    {

        this.OutletSteamPressure=OutletSteamPressure;
    }
    public void setBladeEfficiency(double BladeEfficiency)
    {

        this.BladeEfficiency=BladeEfficiency;
    }
    //返回级组参数
    public double getInletSteamPressure ()
    {
        return InletSteamPressure;
    }
    public double getInletSteamTemperature ()
    {
        return InletSteamTemperature;
    }
    public double getOutletSteamPressure ()
    {
        return OutletSteamPressure;
    }
    public double getOutletSteamTemperature ()
    {
        return OutletSteamTemperature;
    }
    public double getBladeEnthalpyDrop ()
    {
        return BladeEnthalpyDrop;
    }
    public double getBladePowerOutput ()
    {
        return BladePowerOutput;
    }


    /**
     * 计算流程
     */
    //计算汽轮机焓降和出口温度
    private void BladeOutput()
    {
        //汽轮机入口气体焓(单位kJ/kg)
        H2o inletGas = new H2o();
        inletGas.PressureAndTemperature(InletSteamPressure,InletSteamTemperature);
        // The inlet entropy is kept so the ideal outlet state can be fixed at the same entropy.
        BladeEntropy = inletGas.GetEntropy();

        //汽轮机理论出口压力焓
        H2o TheorOutletGas = new H2o();
        // The same H2o object is later reset to the real outlet state: outlet pressure and inlet
        // enthalpy minus the actual drop. Efficiency is a percentage, so the default 88 keeps 88%
        // of the ideal drop.
        TheorOutletGas.PressureAndEntropy(OutletSteamPressure,BladeEntropy);

        //工作级组实际焓降(单位kJ/kg)
        BladeEnthalpyDrop = (inletGas.GetEnthalpy() - TheorOutletGas.GetEnthalpy()) * BladeEfficiency / 100;

        //工作级组实际出口压力焓(单位kJ/kg)
        TheorOutletGas.PressureAndEnthalpy(OutletSteamPressure,(inletGas.GetEnthalpy()-BladeEnthalpyDrop));

        //汽轮机出口气体温度
        OutletSteamTemperature = TheorOutletGas.GetTemperature();

    }

    //级组功率输出（MW）
    void BladePowerOutput()
    {
        // kJ/kg × t/h equals drop × flow / 3.6 kW, so dividing by 3600 gives MW. Example: 1000
        // kJ/kg at the default 100 t/h gives about 27.8 MW.
        BladePowerOutput = BladeEnthalpyDrop * InletSteamFlow / 3600;
    }
}
