/*
 * Sizes a steam header pipe from pressure, temperature, mass flow and design velocity, and charges
 * the signed-in user 5 calculation coins through Bmob per calculation. onCreateView binds four
 * inputs and three result views and attaches the calculate listener. On a click the listener calls
 * CheckCoin, then validates and parses the inputs, gets specific volume from H2o, derives the
 * volume flow and the exact diameter, rounds it up to the next multiple of 10 and rechecks the
 * velocity at that size.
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
import com.example.wj_designassistant.core.H2o;
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class SteamHeaderFragment extends Fragment {

    private EditText edtInletSteamOnePressure;
    private EditText edtInletSteamOneTemperature;
    private EditText edtInletSteamOneFlow;
    private EditText edtSteamVelocity;
    private Button btn_SteamHeaderCalculator;
    private TextView txtSteamHeaderCalculatedDiameter;
    private TextView txtSteamHeaderSelectedDiameter;
    private TextView txtSteamVelocityRechecked;
    private View currentView;
    /**
     * First UserCoin row found for the user's phone number, kept so the nested update callback can
     * store the new balance on it.
     */
    private UserCoin queryUser;
    /**
     * Only ever set to true, by the exhausted-coin and failed-query branches of CheckCoin.
     */
    public boolean misUsedUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_steam_header,container,false);
        btn_SteamHeaderCalculator = currentView.findViewById(R.id.btn_SteamHeaderCalculator);

        edtInletSteamOnePressure = currentView.findViewById(R.id.edtInletSteamOnePressure);
        edtInletSteamOneTemperature = currentView.findViewById(R.id.edtInletSteamOneTemperature);
        edtInletSteamOneFlow = currentView.findViewById(R.id.edtInletSteamOneFlow);
        edtSteamVelocity = currentView.findViewById(R.id.edtSteamVelocity);

        txtSteamHeaderCalculatedDiameter = currentView.findViewById(R.id.txtSteamHeaderCalculatedDiameter);
        txtSteamHeaderSelectedDiameter = currentView.findViewById(R.id.txtSteamHeaderSelectedDiameter);
        txtSteamVelocityRechecked = currentView.findViewById(R.id.txtSteamVelocityRechecked);

        btn_SteamHeaderCalculator.setOnClickListener(btn_SteamHeaderCalculatorOnClick);
        return currentView;
    }

    //查询当前用户可用计算币并扣除本次计算消耗
    private boolean CheckCoin(View v){
        // A missing signed-in user would make getMobilePhoneNumber throw.
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        final String currentUserNumber = myUser.getMobilePhoneNumber();
        //查询 Bmob 数据表
        BmobQuery<UserCoin> bQuery = new BmobQuery<>();
        //查询条件
        bQuery.addWhereEqualTo("mobilePhoneNumber",currentUserNumber);
        bQuery.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if (e==null){
                    // No matching row means no dialog, no deduction and no change to misUsedUp.
                    if (list.size()!=0) {
                        queryUser = list.get(0);
                        // Costs 5 coins and needs a positive remainder: 8 becomes 3 and proceeds,
                        // 5 becomes 0 and is refused.
                        final Integer myUsersCoin = queryUser.getCalculationCoin() - 5;
                        if (myUsersCoin>0){
                            myUser.setCalculateCoin(myUsersCoin);
                            // The coin row is written only after the user record saves
                            // successfully; a later failure is only logged.
                            myUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e == null) {
                                        //提示更新成功
                                        Snackbar.make(v,"计算成功",Snackbar.LENGTH_SHORT).show();
                                        queryUser.setCalculationCoin(myUsersCoin);
                                        queryUser.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                if (e != null) {
                                                    Log.e("更新失败", "原因：", e);
                                                }
                                            }
                                        });
                                    } else {
                                        Log.e("更新失败", "原因：", e);
                                    }
                                }
                            });
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("消费提示");
                            builder.setMessage("账户计算币已经耗尽，请及时充值");
                            builder.setPositiveButton("确定",null);
                            builder.show();
                            misUsedUp=true;
                        }
                    }
                }
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("网络连接失败，请检查您的网络");
                    builder.setPositiveButton("确定",null);
                    builder.show();
                    misUsedUp=true;
                }
            }
        });
        // Gives the field's value at return time; the query callback updates it only when it runs.
        return misUsedUp;
    }

    private View.OnClickListener btn_SteamHeaderCalculatorOnClick  = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A false return from CheckCoin, whatever the variable name suggests, lets the
            // calculation run.
            boolean isNotUsedUp = CheckCoin(v);
            if (!isNotUsedUp){
                try {
                    // Parsing all four fields first means any bad entry jumps to the catch before
                    // anything is computed.
                    double p = Double.parseDouble(edtInletSteamOnePressure.getText().toString());
                    double t = Double.parseDouble(edtInletSteamOneTemperature.getText().toString());
                    double G = Double.parseDouble(edtInletSteamOneFlow.getText().toString());
                    double w = Double.parseDouble(edtSteamVelocity.getText().toString());
                    DecimalFormat df = new DecimalFormat("0.00");
                    DecimalFormat dfs = new DecimalFormat("0.0000");
                    //压力温度流量必输值检验
                    if ((p < 0) || (t <= 0) || (G < 0)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("错误提示");
                        builder.setMessage("蒸汽流量或温度压力设置错误，应:进汽流量≥0，温度≥0");
                        builder.setPositiveButton("确定",null);
                        builder.show();
                    }else{
                H2o myWaterAndSteam = new H2o();
                myWaterAndSteam.PressureAndTemperature(p, t);
                double V = myWaterAndSteam.GetVolume();
                //体积流量 m3/s
                double V1 = V * G * 1000 / 3600;
                // The area V1 / w gives the diameter 2 * sqrt(V1 / (w * π)), times 1000 for
                // millimetres; V1 = 2 and w = 25 give about 319.15.
                double d0 = Math.pow((V1 / w / Math.PI), 0.5) * 2 * 1000;
                // Rounds up to the next multiple of 10, so 319.15 becomes 320, which is never
                // smaller than d0.
                double d = Math.ceil(d0 / 10) * 10;
                // Velocity at the chosen diameter, converted back to metres: 2 / (π * 0.16²) ≈
                // 24.87, slightly below the requested 25 because the pipe was rounded up.
                double w1 = V1 / (Math.pow((d / 2 / 1000), 2) * Math.PI);
                txtSteamHeaderCalculatedDiameter.setText(df.format(d0));
                txtSteamHeaderSelectedDiameter.setText(df.format(d));
                txtSteamVelocityRechecked.setText(df.format(w1));
                    }
                } catch (NumberFormatException e) {
                    // Shown when any input is empty or not a number, leaving earlier results
                    // unchanged.
                    CommonUtils.showInputError(getActivity());
                }
            }
        }
    };
}
