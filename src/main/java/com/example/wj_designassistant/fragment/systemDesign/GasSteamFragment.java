/*
 * Performs the thermal design calculation for a heat-recovery boiler. A click first runs a coin
 * check against the Bmob backend, then parses seven inputs and rejects out-of-range values with a
 * dialog. It then derives main steam flow, boiler outlet gas temperature, efficiency and superheat
 * from H2o and Gas state objects. onCreateView must run first, because it binds the views that the
 * click listener reads and writes. CheckCoin shares the misUsedUp flag and the queryUser record
 * with its listener callbacks, and the click handler goes on only when that flag reads false.
 */
package com.example.wj_designassistant.fragment.systemDesign;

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

/**
 * 余热锅炉热力系统设计，定义Fragment，完成计算功能
 */
public class GasSteamFragment extends Fragment {
    private View currentView;
    /**
     * Coin record found by the phone-number query; kept as a field so the nested update callback
     * can write the reduced balance back to it.
     */
    private UserCoin queryUser;
    /**
     * Set true when the balance would drop to zero or below, or when the query fails; nothing in
     * this class sets it back to false, so once set, every later click stops at the coin check.
     */
    public boolean misUsedUp;
    private Button btnGasSteamCalculation;
    private EditText edtInletGasFlow, edtInletGasTemperature, edtPinchPointTemperature,
            edtFeedWaterPressure, edtFeedWaterTemperature, edtMainSteamPressure, edtMainSteamTemperature;
    private TextView txtMainSteamFlow, txtBoilerOutletTemperature, txtBoilerEfficiency, txtDegreeSuperheated;

    public GasSteamFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        currentView = inflater.inflate(R.layout.fragment_gas_steam, container, false);

        btnGasSteamCalculation = currentView.findViewById(R.id.btnGasSteamCalculation);
        edtInletGasFlow = currentView.findViewById(R.id.edtInletGasFlow);
        edtInletGasTemperature = currentView.findViewById(R.id.edtInletGasTemperature);
        edtPinchPointTemperature = currentView.findViewById(R.id.edtPinchPointTemperature);
        edtFeedWaterPressure = currentView.findViewById(R.id.edtFeedWaterPressure);
        edtFeedWaterTemperature = currentView.findViewById(R.id.edtFeedWaterTemperature);

        edtFeedWaterPressure = currentView.findViewById(R.id.edtFeedWaterPressure);
        edtMainSteamPressure = currentView.findViewById(R.id.edtMainSteamPressure);
        edtMainSteamTemperature = currentView.findViewById(R.id.edtMainSteamTemperature);

        txtMainSteamFlow = currentView.findViewById(R.id.txtMainSteamFlow);
        txtBoilerOutletTemperature = currentView.findViewById(R.id.txtBoilerOutletTemperature);
        txtBoilerEfficiency = currentView.findViewById(R.id.txtBoilerEfficiency);
        txtDegreeSuperheated = currentView.findViewById(R.id.txtDegreeSuperheated);

        // The listener field is assigned by its initializer during construction, so it is already
        // non-null here.
        btnGasSteamCalculation.setOnClickListener(btnGasSteamCalculationOnClick);
        return currentView;
    }

    /**
     * 点击按钮计算的时候，先检查金币，然后开始计算
     */
    private View.OnClickListener btnGasSteamCalculationOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A true result aborts before any parsing. CheckCoin's query reports through a
            // listener that may run after CheckCoin returns, so this reads whatever misUsedUp held
            // at that moment, possibly set by an earlier click's callback.
            if (CheckCoin(v) == true)
                return;
            try {
                // Any blank or non-numeric field throws NumberFormatException here and jumps to
                // the catch before any output is touched, so previous results stay on screen.
                double inletGasFlow = Double.parseDouble(edtInletGasFlow.getText().toString());
                double inletGasTemperature = Double.parseDouble(edtInletGasTemperature.getText().toString());
                double pinchPointTemperature = Double.parseDouble(edtPinchPointTemperature.getText().toString());
                double feedWaterPressure = Double.parseDouble(edtFeedWaterPressure.getText().toString());
                double feedWaterTemperature = Double.parseDouble(edtFeedWaterTemperature.getText().toString());
                double mainSteamPressure = Double.parseDouble(edtMainSteamPressure.getText().toString());
                double mainSteamTemperature = Double.parseDouble(edtMainSteamTemperature.getText().toString());

                H2o feedWaterSteam = new H2o(), mainSteam = new H2o(), pressureDropFeedWaterSteam = new H2o();
                Gas inletGas = new Gas(), outGas = new Gas();
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                DecimalFormat fourBitDecimalFormat = new DecimalFormat("0.0000");

                // Each H2o is set from a pressure and temperature pair; the third object models
                // feed water after a 0.2 pressure drop, e.g. a feed pressure of 4.0 gives 3.8.
                feedWaterSteam.PressureAndTemperature(feedWaterPressure, feedWaterTemperature);
                mainSteam.PressureAndTemperature(mainSteamPressure, mainSteamTemperature);
                pressureDropFeedWaterSteam.PressureAndTemperature(feedWaterPressure - 0.2, feedWaterTemperature);

                // Saturation temperatures are read before validation because two of the checks
                // below compare against them.
                double mainSteamSaturateTemperature = mainSteam.GetSaturateTemperature();
                double feedWaterSaturateTemperature = feedWaterSteam.GetSaturateTemperature();

                // Checks run in order, and only the first failing one shows its dialog and
                // returns; the calculation never runs on rejected input.
                if (inletGasTemperature > 2200 || inletGasTemperature <= 0 || inletGasFlow <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("进口烟气温度数字请在0~2200℃之间，流量＞0");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                } else if (feedWaterPressure > 22.064 || feedWaterPressure <= 0 || feedWaterTemperature > feedWaterSaturateTemperature || feedWaterTemperature <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("给水压力数字请在0~22MPa(a)之间，软件不能处理超临界参数，温度数值在0~饱和温度");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                } else if (pinchPointTemperature <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("窄点温差应＞0！");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                } else if (mainSteamPressure < 0 || mainSteamPressure > feedWaterPressure) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("过热蒸汽压力数字请在0~给水压力之间");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                } else if (mainSteamTemperature > 800 || mainSteamTemperature < mainSteamSaturateTemperature) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("过热蒸汽温度输入错误，应大于饱和温度，小于800℃，请核实过热蒸汽温度");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                } else if (feedWaterPressure >= 22.064 || feedWaterPressure <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("给水压力数字请在0~22MPa之间，软件不能处理超临界参数");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                }

                /*定义进口烟气成分比例*/
                inletGas.SetCO2Proportion(6.97);
                inletGas.SetH2OProportion(10);
                inletGas.SetO2Proportion(9.63);
                inletGas.SetN2Proportion(73.4);
                inletGas.SetTemperature(inletGasTemperature);

                /*定义出口烟气成分比例，温度后面再定义*/
                outGas.SetCO2Proportion(15.50);
                outGas.SetH2OProportion(0.50);
                outGas.SetO2Proportion(6.00);
                outGas.SetN2Proportion(78.0);

                /*导入各成分焓值*/
                final double feedWaterEnthalpy = feedWaterSteam.GetEnthalpy();
                // The reduced-pressure water object is reset to its own saturation temperature
                // just below, so the flow denominator becomes main steam enthalpy minus the
                // enthalpy at that saturated state.
                final double mainSteamEnthalpy = mainSteam.GetEnthalpy();
                /*出口烟气温度是给水压降-0.2的饱和温度+窄点温差*/

                pressureDropFeedWaterSteam.PressureAndTemperature(feedWaterPressure - 0.2, pressureDropFeedWaterSteam.GetSaturateTemperature());
                // Example of the flow formula that follows: with a gas flow of 100000, a gas
                // enthalpy drop of 200 and a water enthalpy rise of 2500, 0.965 × 100000 × 200 /
                // 2500 / 1000 gives 7.72.
                outGas.SetTemperature(pressureDropFeedWaterSteam.GetSaturateTemperature() + pinchPointTemperature);

                /*计算主蒸汽产量*/
                final double mainSteamFlow = 0.965 * inletGasFlow * (inletGas.GetEnthalpy() - outGas.GetEnthalpy()) / (mainSteamEnthalpy - pressureDropFeedWaterSteam.GetEnthalpy()) / 1000;
                /*计算烟气出口焓值，扣除省煤器中给水吸收的热量*/
                outGas.SetEnthalpy(outGas.GetEnthalpy() - 1000 * mainSteamFlow * (pressureDropFeedWaterSteam.GetEnthalpy() - feedWaterEnthalpy) / 0.97 / inletGasFlow);
                /*由出口烟气焓值得到出口烟气温度*/
                double boilerOutletTemperature = outGas.GetTemperature();

                /*利用烟气焓值作差计算锅炉效率*/
                final double boilerEfficiency = (inletGas.GetEnthalpy() - outGas.GetEnthalpy()) * 100 / (inletGas.GetEnthalpy());

                // The outlet gas enthalpy has already been lowered by the economizer heat per unit
                // gas flow, e.g. 1000 × 7.72 × 300 / 0.97 / 100000 ≈ 23.88 for an enthalpy rise of
                // 300. Outlet temperature and efficiency were both read after that change.
                // Efficiency is the enthalpy drop over inlet enthalpy, e.g. (500 − 150) × 100 /
                // 500 = 70. The result is rejected when the outlet gas is colder than feed water
                // temperature plus pinch.
                if (boilerOutletTemperature < feedWaterTemperature + pinchPointTemperature) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("锅炉要求为非沸腾式省煤器锅炉，输入参数不符合要求");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                }

                /*计算过热度*/
                final double degreeSuperheated = mainSteam.GetTemperature() - mainSteam.GetSaturateTemperature();

                // Superheat is main steam temperature minus its saturation temperature, e.g. 450 −
                // 250 = 200; all four results use the two-decimal format, so 7.7234 shows as 7.72.
                txtMainSteamFlow.setText(decimalFormat.format(mainSteamFlow));
                txtBoilerOutletTemperature.setText(decimalFormat.format(boilerOutletTemperature));
                txtBoilerEfficiency.setText(decimalFormat.format(boilerEfficiency));
                txtDegreeSuperheated.setText(decimalFormat.format(degreeSuperheated));
            } catch (NumberFormatException e) {
                // The coin check for this click has already been issued, so a parsing failure does
                // not undo any deduction it makes.
                CommonUtils.showInputError(getActivity());
            }
        }
    };

    /**
     * 检查金币充足否，返回计算币是否已耗尽
     */
    private boolean CheckCoin(final View view) {
        // Coins are looked up by the logged-in user's mobile number.
        final MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        String phone = myUser.getMobilePhoneNumber();
        BmobQuery<UserCoin> query = new BmobQuery<>(); // 根据手机号查询用户的金币
        query.addWhereEqualTo("mobilePhoneNumber", phone); // 查询手机号为当前登录用户的数据
        query.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if (e == null) {
                    // An empty result shows nothing, deducts nothing and leaves the flag
                    // unchanged.
                    if (list.size() != 0) { // 查到记录时才扣除计算币
                        // Only the first matching record is used when several share the phone
                        // number.
                        queryUser = list.get(0); // 定位到集合中的第一个对象
                        // Each calculation costs 10 coins, and the remainder must be strictly
                        // positive: a balance of 20 becomes 10, while a balance of 10 gives 0 and
                        // is treated as exhausted without deducting.
                        final Integer myUsersCoin = queryUser.getCalculationCoin() - 10;  // 每次计算扣除10个计算币
                        if (myUsersCoin > 0) {
                            myUser.setCalculateCoin(myUsersCoin);  // 在用户端修改金币的数量

                            // The UserCoin record is updated only after the user object update
                            // succeeds; if that second update fails, only a log entry records it,
                            // so the two balances can differ.
                            myUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e == null) {
                                        Snackbar.make(view,"计算成功",Snackbar.LENGTH_SHORT).show();
                                        queryUser.setCalculationCoin(myUsersCoin);
                                        queryUser.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                if(e != null)
                                                    Log.e("更新失败","原因：",e);
                                            }
                                        });
                                    } else
                                        Log.e("更新失败", "原因：", e);
                                }
                            });
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("消费提示");
                            builder.setMessage("账户计算币已经耗尽，请及时充值");
                            builder.setPositiveButton("确定", null);
                            builder.show();
                            misUsedUp = true;
                        }
                    }
                } else {
                    // A failed query is treated like an exhausted balance: the flag is set, which
                    // blocks later clicks.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("网络连接失败，请检查您的网络");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    misUsedUp = true;
                }
            }
        });
        // Returns the flag's value at this moment; the callbacks above assign it only when the
        // query result arrives.
        return misUsedUp;
    }


}
