/*
 * Sizes a feed pump from a main work stream and a smaller discharge stream. Densities come from
 * H2o at each stream's pressure and the shared work temperature; pressures become heads and mass
 * flows become volume flows. These then give shaft power, a rounded-up standard motor rating and a
 * supply current. Input setters only store values, so PumpUpdate() must run afterwards, and the
 * constructor runs it once after loading defaults.
 */
package com.example.wj_designassistant.core;

//给水泵
public class Pump
{
    /////////////////////////////////////////////////////////////////输入参数
    //泵进口的压力,单位MPa
    private double PumpInletPressure;

    //泵的质量流量,单位t/h
    private double PumpWorkMassFlow;
    private double PumpEjectMassFlow;//废水排出量，计算等级用
    private double PumpWorkPressure;//工作压力
    private double PumpEjectPressure;//排出压力
    //泵工作温度
    private double PumpWorkTemperature;

    // 设计效率
    private double PumpEfficiency;

    // 泵的电源电压V
    private double PumpPowerVoltage;

    //////////////////////////////////////////////////////////////////中间结果
    //泵进出口流体的密度,单位kg/m³
    private double PumpInletDensity;
    /**
     * Density at the work pressure and temperature; outlet head, work flow and axis power all use
     * it.
     */
    private double PumpWorkDensity;
    /**
     * Density at the discharge pressure, also taken at the work temperature.
     */
    private double PumpEjectDensity;

    //////////////////////////////////////////////////////////////////计算结果
    //泵进出口流体的扬程,单位m
    private double PumpInletHead;
    /**
     * Head equivalent of the work pressure, measured from zero pressure rather than as the rise
     * over the inlet.
     */
    private double PumpOutletHead;
    private double PumpEjectHead;

    //泵中流体流量，单位L/h
    private double PumpWorkFlow;
    /**
     * Volume flow of the discharge stream, derived the same way as the work flow.
     */
    private double PumpEjectFlow;

    //轴功率(KW)
    private double PumpAxisPower;
    //电动机功率(KW)
    private double PumpMotorPower;
    //电流(A)
    private double PumpMotorCurrent;

    //设置默认参数并计算
    public Pump()
    {
        setPumpWorkMassFlow(200); //工作流量
        setPumpWorkPressure(15);//工作压力
        setPumpInletPressure(0.1);
        setPumpWorkTemperature(170);//工作温度
        setPumpEfficiency(0.72);
        setPumpPowerVoltage(10500);//电压
        setPumpEjectMassFlow(20);
        setPumpEjectPressure(4.5);//排出压力

        PumpUpdate();


    }
    /////////////////////////////////////////////////更新函数////////////////////////////////
    public void PumpUpdate()
    {
        // Work density must come first because outlet head, work flow and axis power read it
        // through getters.
        setPumpWorkDensity();
        setPumpOutletHead();

        // Inlet density must precede inlet head, which divides by it.
        setPumpInletDensity();
        setPumpInletHead();
        setPumpWorkFlow();

        setPumpEjectDensity();
        setPumpEjectHead();
        setPumpEjectFlow();

        // These run last and in this order: motor power and current both read the axis power just
        // set.
        setPumpAxisPower();
        setPumpMotorPower();
        setPumpMotorCurrent();
    }
    /////////////////////////////////////////////泵工作参数/////////////////////////////////////////////////////////////////////////////
    //设置泵的质量流量
    public void setPumpWorkMassFlow(double PumpWorkMassFlow)
    {
        this.PumpWorkMassFlow=PumpWorkMassFlow;
    }
    //获取泵的质量流量
    public double getPumpWorkMassFlow()
    {
        return  this.PumpWorkMassFlow;
    }

    //设置废水排出的质量流量
    public void setPumpEjectMassFlow(double PumpEjectMassFlow)
    {
        this.PumpEjectMassFlow=PumpEjectMassFlow;
    }
    //获取废水排出的质量流量
    public double getPumpEjectMassFlow()
    {
        return  this.PumpEjectMassFlow;
    }

    public void setPumpEjectFlow()
    {
        // Needs setPumpEjectDensity() to have run. Mass flow is divided by density, and the factor
        // 1000 turns tonnes into kilograms.
        PumpEjectFlow=getPumpEjectMassFlow()/getPumpEjectDensity()*1000;
    }
    public double getPumpEjectFlow()
    {
        return PumpEjectFlow;
    }

    //设置排出压力
    public void setPumpEjectPressure(double PumpEjectPressure)
    {
        this.PumpEjectPressure=PumpEjectPressure;
    }
    //获得排出压力
    public double getPumpEjectPressure()
    {
        return this.PumpEjectPressure;
    }

    public void setPumpEjectHead()
    {
        // Pressure in MPa × 10^6 gives Pa; dividing by density and by g = 9.81 gives metres of
        // head.
        PumpEjectHead=getPumpEjectPressure()/getPumpEjectDensity()*1000000/9.81;
    }
    public double getPumpEjectHead()
    {
        return PumpEjectHead;
    }

    public void setPumpEjectDensity()
    {
        // Each call builds a fresh H2o state and uses only its GetVolume(), inverted into a
        // density.
        H2o EjectH2o = new H2o();
        EjectH2o.PressureAndTemperature(getPumpEjectPressure(),getPumpWorkTemperature());
        PumpEjectDensity=1/EjectH2o.GetVolume();

    }
    public double getPumpEjectDensity()
    {
        return PumpEjectDensity;
    }

    public void setPumpWorkFlow()
    {
        // Example: 200 t/h at a density of 900 gives 200 / 900 × 1000 ≈ 222.2.
        PumpWorkFlow=getPumpWorkMassFlow()/getPumpWorkDensity()*1000;
    }
    public double getPumpWorkFlow()
    {
        return PumpWorkFlow;
    }

    //设置工作压力
    public void setPumpWorkPressure(double PumpWorkPressure)
    {
        this.PumpWorkPressure=PumpWorkPressure;
    }
    //获得工作压力
    public double getPumpWorkPressure()
    {
        return this.PumpWorkPressure;
    }
    //////////////////////////////////////////////////////////////////////泵入口参数/////////////////////////////////////////////

    //设置泵入口压力
    public void setPumpInletPressure(double PumpInletPressure)
    {
        this.PumpInletPressure=PumpInletPressure;
    }
    //获得泵入口压力
    public double getPumpInletPressure()
    {
        return this.PumpInletPressure;
    }


    //设置泵的效率
    public void setPumpEfficiency(double PumpEfficiency)
    {
        this.PumpEfficiency=PumpEfficiency;
    }
    //获得泵的效率
    public double getPumpEfficiency()
    {
        return this.PumpEfficiency;
    }


    //设置泵的电源电压
    public void setPumpPowerVoltage(double PumpPowerVoltage)
    {
        this.PumpPowerVoltage=PumpPowerVoltage;
    }
    //获得泵的电源电压
    public double getPumpPowerVoltage()
    {
        return this.PumpPowerVoltage;
    }

    //设置泵的工作温度
    public void setPumpWorkTemperature(double PumpWorkTemperature)
    {
        this.PumpWorkTemperature=PumpWorkTemperature;
    }
    //获得泵的工作温度
    public double getPumpWorkTemperature()
    {
        return this.PumpWorkTemperature;
    }

    //////////////////////////////////////////////////////泵工作点流体参数////////////////////////////////////
    public void setPumpWorkDensity()
    {
        // Same H2o lookup as for the inlet and discharge densities, but at the work pressure.
        H2o h2o1 = new H2o();
        h2o1.PressureAndTemperature(getPumpWorkPressure(),getPumpWorkTemperature());
        PumpWorkDensity=1/h2o1.GetVolume();
    }

    //获取进口前流体密度
    public double getPumpInletDensity()
    {
        return PumpInletDensity;
    }

    //计算进口前流体密度
    public void setPumpInletDensity()
    {
        H2o h2o1 = new H2o();
        h2o1.PressureAndTemperature(getPumpInletPressure(),getPumpWorkTemperature());
        PumpInletDensity=1/h2o1.GetVolume();

    }

    //获取水泵当中流体的密度
    public double getPumpWorkDensity()
    {
        return PumpWorkDensity;
    }
    ///////////////////////////////////////////////////////////////////////////扬程计算////////////

    public void setPumpOutletHead()
    {

        // Example: 15 MPa at a density of 900 gives 15 / 900 × 10^6 / 9.81 ≈ 1698.9 m.
        PumpOutletHead=getPumpWorkPressure()/getPumpWorkDensity()*1000000/9.81;
    }
    public double getPumpOutletHead()
    {
        return PumpOutletHead;
    }

    //进口的扬程
    public void setPumpInletHead()
    {
        // Same conversion as the outlet head, using the inlet pressure and inlet density.
        PumpInletHead=getPumpInletPressure()/getPumpInletDensity()*1000000/9.81;
    }
    public double getPumpInletHead()
    {
        return PumpInletHead;
    }


    //获得全扬程
    public double getPumpWorkHead()
    {
        // This head rise across the pump is computed from stored heads on each call, so it is
        // stale until PumpUpdate() runs.
        return getPumpOutletHead()-getPumpInletHead();
    }

    //计算轴功率(KW)
    public void setPumpAxisPower()
    {
        // Adds head rise × volume flow for the work stream and for the discharge stream, each rise
        // taken over the inlet head. Both terms are multiplied by the work density and by g,
        // divided by efficiency, then scaled by / 3600 / 1000 × 100 as written. A zero efficiency
        // makes the result infinite or NaN.
        PumpAxisPower=getPumpWorkDensity()*((getPumpOutletHead()-getPumpInletHead())*getPumpWorkFlow()+(getPumpEjectHead()-getPumpInletHead())*getPumpEjectFlow())*9.81/getPumpEfficiency()/3600/1000*100;//KW
    }
    public double getPumpAxisPower()
    {
        return PumpAxisPower;
    }

    //计算电机功率
    public void setPumpMotorPower()
    {
        double PumpTempPower;
        // A 10% margin is added to the shaft power before a rating is picked.
        PumpTempPower=getPumpAxisPower()*1.1;
        // Rounds up to the next rating on the ladder from 0.75 to 3150. Example: a shaft power of
        // 20 becomes 22, which lies in (18.5, 22] and picks 22. Zero or negative values pick 0.75;
        // values above 3150, and NaN, reach the final else and give 0.
        if(PumpTempPower<=0.75) PumpMotorPower=0.75;
        else if(0.75<PumpTempPower&&PumpTempPower<=1.1) PumpMotorPower=1.1;
        else if(1.1<PumpTempPower&&PumpTempPower<=1.5) PumpMotorPower=1.5;
        else if(1.5<PumpTempPower&&PumpTempPower<=2.2) PumpMotorPower=2.2;
        else if(2.2<PumpTempPower&&PumpTempPower<=3.0) PumpMotorPower=3.0;
        else if(3.0<PumpTempPower&&PumpTempPower<=4.0) PumpMotorPower=4.0;
        else if(4.0<PumpTempPower&&PumpTempPower<=5.5) PumpMotorPower=5.5;
        else if(5.5<PumpTempPower&&PumpTempPower<=7.5) PumpMotorPower=7.5;
        else if(7.5<PumpTempPower&&PumpTempPower<=11) PumpMotorPower=11;
        else if(11<PumpTempPower&&PumpTempPower<=15) PumpMotorPower=15;
        else if(15<PumpTempPower&&PumpTempPower<=18.5) PumpMotorPower=18.5;
        else if(18.5<PumpTempPower&&PumpTempPower<=22) PumpMotorPower=22;
        else if(22<PumpTempPower&&PumpTempPower<=30) PumpMotorPower=30;
        else if(30<PumpTempPower&&PumpTempPower<=37) PumpMotorPower=37;
        else if(37<PumpTempPower&&PumpTempPower<=45) PumpMotorPower=45;
        else if(45<PumpTempPower&&PumpTempPower<=55) PumpMotorPower=55;
        else if(55<PumpTempPower&&PumpTempPower<=75) PumpMotorPower=75;
        else if(75<PumpTempPower&&PumpTempPower<=90) PumpMotorPower=90;
        else if(90<PumpTempPower&&PumpTempPower<=110) PumpMotorPower=110;
        else if(110<PumpTempPower&&PumpTempPower<=132) PumpMotorPower=132;
        else if(132<PumpTempPower&&PumpTempPower<=160) PumpMotorPower=160;
        else if(160<PumpTempPower&&PumpTempPower<=185) PumpMotorPower=185;
        else if(185<PumpTempPower&&PumpTempPower<=200) PumpMotorPower=200;
        else if(200<PumpTempPower&&PumpTempPower<=220) PumpMotorPower=220;
        else if(220<PumpTempPower&&PumpTempPower<=250) PumpMotorPower=250;
        else if(250<PumpTempPower&&PumpTempPower<=280) PumpMotorPower=280;
        else if(280<PumpTempPower&&PumpTempPower<=315) PumpMotorPower=315;
        else if(315<PumpTempPower&&PumpTempPower<=355) PumpMotorPower=355;
        else if(355<PumpTempPower&&PumpTempPower<=400) PumpMotorPower=400;
        else if(400<PumpTempPower&&PumpTempPower<=450) PumpMotorPower=450;
        else if(450<PumpTempPower&&PumpTempPower<=500) PumpMotorPower=500;
        else if(500<PumpTempPower&&PumpTempPower<=560) PumpMotorPower=560;
        else if(560<PumpTempPower&&PumpTempPower<=630) PumpMotorPower=630;
        else if(630<PumpTempPower&&PumpTempPower<=710) PumpMotorPower=710;
        else if(710<PumpTempPower&&PumpTempPower<=800) PumpMotorPower=800;
        else if(800<PumpTempPower&&PumpTempPower<=900) PumpMotorPower=900;
        else if(900<PumpTempPower&&PumpTempPower<=1000) PumpMotorPower=1000;
        else if(1000<PumpTempPower&&PumpTempPower<=1120) PumpMotorPower=1120;
        else if(1120<PumpTempPower&&PumpTempPower<=1250) PumpMotorPower=1250;
        else if(1250<PumpTempPower&&PumpTempPower<=1400) PumpMotorPower=1400;
        else if(1400<PumpTempPower&&PumpTempPower<=1600) PumpMotorPower=1600;
        else if(1600<PumpTempPower&&PumpTempPower<=1800) PumpMotorPower=1800;
        else if(1800<PumpTempPower&&PumpTempPower<=2000) PumpMotorPower=2000;
        else if(2000<PumpTempPower&&PumpTempPower<=2240) PumpMotorPower=2240;
        else if(2240<PumpTempPower&&PumpTempPower<=2500) PumpMotorPower=2500;
        else if(2500<PumpTempPower&&PumpTempPower<=2800) PumpMotorPower=2800;
        else if(2800<PumpTempPower&&PumpTempPower<=3150) PumpMotorPower=3150;
        else PumpMotorPower=0;


    }
    public double getPumpMotorPower()
    {
        return PumpMotorPower;
    }

    //计算电机电流
    public void setPumpMotorCurrent()
    {
        // Three-phase current from shaft power, not from the chosen motor rating, with 1.732 as √3
        // and × 1000 turning kW into W. Example: 500 kW at 10500 V gives 500 / 10500 / 1.732 / 0.8
        // × 1000 ≈ 34.4 A.
        PumpMotorCurrent=getPumpAxisPower()/getPumpPowerVoltage()/1.732/0.8*1000;//功率因数取0.8
    }
    public double getPumpMotorCurrent()
    {
        return PumpMotorCurrent;
    }

}
