/*
 * Sizes a cooling tower from water flow, temperatures, spray density, approach, altitude,
 * air-water ratio and fan head, gated by a coin balance stored on the server. The click handler
 * first calls CheckCoin, which starts an asynchronous lookup of the user's coin record and returns
 * the current value of misUsedUp. When that value is false, the handler parses the inputs,
 * corrects pressure for altitude, uses Gas for air enthalpies and H2o for water and steam
 * enthalpies, and writes eight results. CheckCoin's callbacks deduct five coins from both the user
 * object and the coin record, or set misUsedUp when coins run out or the query fails.
 */
package com.example.wj_designassistant.fragment.equipmentDesign;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.bmob.UserCoin;
import com.example.wj_designassistant.core.Gas;
import com.example.wj_designassistant.core.H2o;
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class CoolingTowerFragment extends Fragment {
    private View currentView;
    private EditText edtWaterFlow, edtWaterTemperatureInlet, edtSprayWaterRate, edtApproachDegree, edtAltitude;
    private EditText edtWetBallTemperature, edtAirWaterRatio, edtFanDesignHead, edtDryBallTemperature;
    private Button btnCoolingTowerCalculator;
    private TextView txtWaterTemperatureOutlet,txtCoolingTowerPower,txtEvaporationLoss,txtPoolArea,txtFan_axisPower;
    private TextView txtFan_MotorPower, txtWaterTemperatureOutletDrop, txtAirDensity;
    private UserCoin queryUser;
    /**
     * Written by CheckCoin's query callback and read by onClick. Nothing here sets it back to
     * false, so once a shortage or a network error has been seen, later clicks skip the
     * calculation.
     */
    public boolean misUsedUp;//校验是否计算币不足导致停止计算

    public CoolingTowerFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        currentView = inflater.inflate(R.layout.fragment_coolingtower, container,false);
        btnCoolingTowerCalculator = currentView.findViewById(R.id.btnCoolingTowerCalculator);
        edtWaterFlow = currentView.findViewById(R.id.edtWaterFlow);
        edtWaterTemperatureInlet = currentView.findViewById(R.id.edtWaterTemperatureInlet);
        edtSprayWaterRate = currentView.findViewById(R.id.edtSprayWaterRate);
        edtApproachDegree = currentView.findViewById(R.id.edtApproachDegree);
        edtAltitude = currentView.findViewById(R.id.edtAltitude);
        edtWetBallTemperature = currentView.findViewById(R.id.edtWetBallTemperature);
        edtAirWaterRatio = currentView.findViewById(R.id.edtAirWaterRatio);
        edtFanDesignHead = currentView.findViewById(R.id.edtFanDesignHead);
        edtDryBallTemperature = currentView.findViewById(R.id.edtDryBallTemperature);
        txtWaterTemperatureOutlet = currentView.findViewById(R.id.txtWaterTemperatureOutlet);
        txtCoolingTowerPower = currentView.findViewById(R.id.txtCoolingTowerPower);
        txtEvaporationLoss = currentView.findViewById(R.id.txtEvaporationLoss);
        txtPoolArea = currentView.findViewById(R.id.txtPoolArea);
        txtFan_axisPower = currentView.findViewById(R.id.txtFan_axisPower);
        txtFan_MotorPower = currentView.findViewById(R.id.txtFan_MotorPower);
        txtWaterTemperatureOutletDrop = currentView.findViewById(R.id.txtWaterTemperatureOutletDrop);
        txtAirDensity = currentView.findViewById(R.id.txtAirDensity);
        btnCoolingTowerCalculator.setOnClickListener(btnCoolingTowerCalculatorOnClick);

        return currentView;
    }

    //点击按钮计算
    private View.OnClickListener btnCoolingTowerCalculatorOnClick = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // CheckCoin returns before its query finishes, so this test sees the flag as earlier
            // callbacks left it. The coin query is also started before any input is parsed, so it
            // runs even when parsing then fails.
            if(!CheckCoin(v)){

                Gas gas = new Gas();		//导入气类
                H2o Water_inlet = new H2o();		//导入水类
                H2o Steam_outlet = new H2o();
                //获取数据
                try {
                    double V_w = Double.parseDouble(edtWaterFlow.getText().toString());	//水流量
                    double t_win = Double.parseDouble(edtWaterTemperatureInlet.getText().toString());	//入塔水温
                    double wet = Double.parseDouble(edtSprayWaterRate.getText().toString());	//喷淋密度
                    double T_1 = Double.parseDouble(edtApproachDegree.getText().toString());	//逼近度
                    double h = Double.parseDouble(edtAltitude.getText().toString());	//地理高度
                    double t_2 = Double.parseDouble(edtWetBallTemperature.getText().toString());	//设计状态-湿球温度
                    double ς = Double.parseDouble(edtAirWaterRatio.getText().toString());	//气水比
                    double H = Double.parseDouble(edtFanDesignHead.getText().toString());	//风机设计压头
                    double t_1 = Double.parseDouble(edtDryBallTemperature.getText().toString());	//干球温度温度
                    //空气密度的变化
                    double p = 101.3;
                    double p2=p*Math.pow(1-0.0255*h*(6357/(h/1000+6357))/1000, 5.256);
                    // p is divided by 1000 before it goes to H2o and to the density formula; the
                    // *1000 at the end of the density line undoes this. At h=0, p becomes 0.1013.
                    p = p2/1000;
                    //最终转换会显示的精确数值
                    DecimalFormat df2= new DecimalFormat("0.00");
                    DecimalFormat df4= new DecimalFormat("0.0000");
                    //初步取值
                    double Q_1=0,L=0,G=0,r=0,t_out=0,N_axis=0;

                    /*选定t1*/
                    gas.SetN2Proportion(78);
                    gas.SetO2Proportion(21);
                    gas.SetH2OProportion(0.5);
                    gas.SetCO2Proportion(0.5);
                    gas.SetTemperature(t_1);
                    double i1 = gas.GetEnthalpy();	//湿空气焓

            /*选定t2*/
                    gas.SetTemperature(t_win);
                    double i2 = gas.GetEnthalpy();	//湿空气焓

            /*求出出塔水温*/
                    double t3=t_2+T_1;
                    t_out = t_win-t3;		//t_out出塔水温 = t^~_in(5)-t_3
                    Q_1 = V_w*(t_win-t3)*4.18*1000;		//Q_1水塔散热量 = V  _w(5)*(t^~_in(5)-t_3)*4.18*1000

            /*求h_win（p，t_in）*/
                    Water_inlet.PressureAndTemperature(p, t_win);

            /*求h_(wout)（p，t_3）*/
                    Steam_outlet.PressureAndTemperature(p, t3);    //这是求流出的饱和的水蒸气的
            /*求t_3°对应的饱和压力*/
                    Steam_outlet.PressureAndTemperature(Steam_outlet.GetSaturatePressure(),t3);

                    // L is divided by 1.29 here and multiplied by 1.29 again in N_axis, so N_axis
                    // depends on V_w*ς*1000 divided by r.
                    L = V_w*ς/1.29*1000;	//干空气流量
                    // Water lost is the heat left after the air's enthalpy rise (i2-i1)*L, divided
                    // by the gap between outlet steam enthalpy and inlet water enthalpy, then
                    // divided by 1000.
                    G = (Q_1-(i2-i1)*L)/(Steam_outlet.GetEnthalpy_steam()-Water_inlet.GetEnthalpy())/1000;	//G流失水量大致值
                    // Air density at the inlet water temperature scales 1.293 by pressure over
                    // 101.3 and by 273.15 over absolute temperature. Example: h=0 and t_win=0 give
                    // 0.1013*1.293/101.3*1*1000=1.293.
                    r = p*1.293/101.3*273.15/(t_win+273.15)*1000;	//空气密度
                    // Shaft power is the volume flow L*1.29/r times head H, divided by 0.8, by
                    // 0.965 and by 3600*1000.
                    N_axis = L*1.29/r*H/0.8/0.965/3600/1000;		//N_axis 轴功率


                    txtWaterTemperatureOutlet.setText(df2.format(t3));
                    txtWaterTemperatureOutletDrop.setText(df2.format(t_out));
                    txtCoolingTowerPower.setText(df2.format(Q_1/3600/1000));
                    txtPoolArea.setText(df2.format(V_w/wet));
                    txtEvaporationLoss.setText(df2.format(G));
                    txtFan_axisPower.setText(df2.format(N_axis));
                    // Motor power is shown as shaft power plus a 20% margin.
                    txtFan_MotorPower.setText(df2.format(N_axis*1.2));
                    // Density is the only result shown with four decimals.
                    txtAirDensity.setText(df4.format(r));
                } catch (NumberFormatException e) {
                    CommonUtils.showInputError(getActivity());
                }

            }

        }
    };
    private boolean CheckCoin(View v){
        // The coin record is matched by the current user's mobile phone number, and only the first
        // match is used.
        final MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
        String strmobilePhoneNumber = currentUser.getMobilePhoneNumber();
        BmobQuery<UserCoin> query = new BmobQuery<>();
        query.addWhereEqualTo("mobilePhoneNumber",strmobilePhoneNumber);
        query.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if (e==null){
                    if (list.size()!=0){    //检索到存在用户币记录
                        // queryUser is kept in a field so that the nested update callbacks can
                        // reach the same record.
                        queryUser = list.get(0);
                        // Five coins are taken only when the remainder stays above zero. A balance
                        // of 8 leaves 3 and goes ahead, but a balance of 5 leaves 0 and shows the
                        // used-up dialog instead. An empty result list does nothing and leaves the
                        // flag unchanged.
                        final Integer myUsersCoin = queryUser.getCalculationCoin()-5;
                        if (myUsersCoin>0){
                            currentUser.setCalculateCoin(myUsersCoin);
                            // The coin record is changed only after the user object saves
                            // successfully, so a failed first save leaves the record as it was. A
                            // failure of the second save is only logged.
                            currentUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e==null){
                                        Snackbar.make(v,"计算成功",Snackbar.LENGTH_SHORT).show();
                                        queryUser.setCalculationCoin(myUsersCoin);
                                        queryUser.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                if (e!=null){
                                                    Log.e("更新失败","原因：",e);
                                                }
                                            }
                                        });
                                    }else {
                                        Log.e("更新失败","原因：",e);
                                    }
                                }
                            });
                        }
                        else{
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("消费提示");
                            dialog.setMessage("账户计算币已经耗尽，请及时充值");
                            dialog.setPositiveButton("确定",null);
                            dialog.show();
                            misUsedUp = true;
                        }
                    }
                }
                else{
                    AlertDialog.Builder dialog= new AlertDialog.Builder(getActivity());
                    dialog.setTitle("错误提示");
                    dialog.setMessage("网络连接失败，请检查您的网络");
                    dialog.setPositiveButton("确定",null);
                    dialog.show();
                    misUsedUp = true;
                }
            }
        });
        // Returns at once, before done has run, with whatever value earlier callbacks left in
        // misUsedUp.
        return misUsedUp;
    }

}
