/*
 * Works out the inlet steam flow and cooling-water flow a pressure-and-temperature reducer needs
 * to deliver a given outlet steam flow. It uses the pressure and temperature of the inlet steam,
 * the inlet water and the outlet steam. onCreateView binds seven inputs and two outputs and
 * attaches the button listener; each click runs CheckCoin first and calculates only when it
 * returns false. Three H2o objects are each given one pressure and temperature pair and supply the
 * enthalpies for a combined mass and heat balance. CheckCoin charges 5 coins against the user's
 * Bmob coin record through nested update listeners, sharing misUsedUp and queryUser with them.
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

public class PAndTReducer extends Fragment {
    private View currentView;

    private Button btnP_T_ReducerCalculator;
    private EditText edtInletSteamPressure;
    private EditText edtInletSteamTemperature;
    private EditText edtInletWaterPressure;
    private EditText edtInletWaterTemperature;
    private EditText edtOutletSteamPressure;
    private EditText edtOutLetSteamTemperature;
    private EditText edtOutLetSteamFlow;
    private TextView txtInletSteamFlow;
    private TextView txtInletWaterFlow;
    private com.example.wj_designassistant.bmob.UserCoin queryUser;
    /**
     * Becomes true inside CheckCoin's listener when coins run out or the query fails; a true value
     * returned from CheckCoin blocks the calculation.
     */
    public boolean misUsedUp;
    private View.OnClickListener btnP_T_ReducerCalculatorOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The calculation runs only when CheckCoin returns false; the deduction it starts is
            // reported separately through listeners.
            if(CheckCoin(v)==false){
                //读取数据
                try {
                    // Any empty or non-numeric field throws NumberFormatException here, before any
                    // H2o object is built.
                    double InletSteamPressure = Double.parseDouble(edtInletSteamPressure.getText().toString());//进口蒸汽压力
                    double InletSteamTemperature = Double.parseDouble(edtInletSteamTemperature.getText().toString());//进口蒸汽温度
                    double InletWaterPressure = Double.parseDouble(edtInletWaterPressure.getText().toString());//进口冷却水压力
                    double InletWaterTemperature = Double.parseDouble(edtInletWaterTemperature.getText().toString());//进口冷却水温度
                    double OutletSteamPressure = Double.parseDouble(edtOutletSteamPressure.getText().toString());//出口蒸汽压力
                    double OutLetSteamTemperature = Double.parseDouble(edtOutLetSteamTemperature.getText().toString());//出口蒸汽温度
                    // No range check follows, so any parseable numbers, including zero or negative
                    // flow, go straight to the property calls.
                    double OutLetSteamFlow = Double.parseDouble(edtOutLetSteamFlow.getText().toString());//出口蒸汽流量

                    //保留两位小数
                    DecimalFormat df1 = new DecimalFormat("0.00");
                    DecimalFormat df2 = new DecimalFormat("0.0000");

                    //逻辑运算
                    H2o inletSteam = new H2o();
                    H2o inletWater = new H2o();
                    H2o outletSteam = new H2o();
                    // Each object gets its pressure and temperature before any enthalpy is read.
                    // i1, i2 and i3 are then the enthalpies of inlet steam, inlet water and outlet
                    // steam.
                    inletSteam.PressureAndTemperature(InletSteamPressure, InletSteamTemperature);
                    inletWater.PressureAndTemperature(InletWaterPressure, InletWaterTemperature);
                    outletSteam.PressureAndTemperature(OutletSteamPressure, OutLetSteamTemperature);
                    double i1 = inletSteam.GetEnthalpy();
                    double i2 = inletWater.GetEnthalpy();
                    double i3 = outletSteam.GetEnthalpy();

                    // From the mass balance W + S = F and the heat balance W·i2 + S·i1 = F·i3,
                    // water is F(i1−i3)/(i1−i2) and steam is F(i3−i2)/(i1−i2), and the two sum to
                    // F. Example: i1=3000, i2=400, i3=2800, F=10 gives water 10·200/2600 ≈ 0.77
                    // and steam 10·2400/2600 ≈ 9.23.
                    double InletWaterFlow = OutLetSteamFlow * (i1 - i3) / (i1 - i2);
                    // When i1 equals i2, double division by zero gives infinity or NaN rather than
                    // throwing. When i3 lies outside the range between i2 and i1, one of the two
                    // flows comes out negative.
                    double InletSteamFlow = OutLetSteamFlow * (i3 - i2) / (i1 - i2);

                    txtInletWaterFlow.setText(df1.format(InletWaterFlow));
                    // Both flows use two decimals; df2 plays no part in the output.
                    txtInletSteamFlow.setText(df1.format(InletSteamFlow));
                } catch (NumberFormatException e) {
                    // Only NumberFormatException is caught, so other exceptions from the steps
                    // above are not handled here.
                    CommonUtils.showInputError(getActivity());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_p_and_t_reducer, container, false);
        currentView = fragmentView;

        btnP_T_ReducerCalculator=fragmentView.findViewById(R.id.btnP_T_ReducerCalculator);
        edtInletSteamPressure=fragmentView.findViewById(R.id.edtInletSteamPressure);
        edtInletSteamTemperature=fragmentView.findViewById(R.id.edtInletSteamTemperature);
        edtInletWaterPressure=fragmentView.findViewById(R.id.edtInletWaterPressure);
        edtInletWaterTemperature=fragmentView.findViewById(R.id.edtInletWaterTemperature);
        edtOutletSteamPressure=fragmentView.findViewById(R.id.edtOutletSteamPressure);
        edtOutLetSteamTemperature=fragmentView.findViewById(R.id.edtOutLetSteamTemperature);
        edtOutLetSteamFlow=fragmentView.findViewById(R.id.edtOutLetSteamFlow);
        txtInletSteamFlow=fragmentView.findViewById(R.id.txtInletSteamFlow);
        txtInletWaterFlow=fragmentView.findViewById(R.id.txtInletWaterFlow);

        btnP_T_ReducerCalculator.setOnClickListener(btnP_T_ReducerCalculatorOnClick);
        return fragmentView;
    }

    /**
     * Starts the coin check and returns misUsedUp as it stands when this method exits; the query's
     * outcome is handled only inside the FindListener.
     */
    private boolean CheckCoin(View view){
        MyUser bmobUser = BmobUser.getCurrentUser(MyUser.class);
        String UserMobilePhoneNumber = bmobUser.getMobilePhoneNumber();

        BmobQuery<UserCoin> WhereQuery=new BmobQuery<>();
        // The user's phone number from the cached current user is the only link to the matching
        // UserCoin record.
        WhereQuery.addWhereEqualTo("mobilePhoneNumber",UserMobilePhoneNumber);
        WhereQuery.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if(e==null){
                    // With no matching record, nothing is deducted, no dialog appears and
                    // misUsedUp keeps its value.
                    if(list.size()!=0){//如果查询到了用户



                        // Only the first match is used if more than one record has this phone
                        // number.
                        queryUser = list.get(0);
                        Integer myUsersCoin = queryUser.getCalculationCoin();
                        myUsersCoin = myUsersCoin-5;
                        // The charge is taken only if the balance stays positive. A balance of 8
                        // becomes 3 and is saved; a balance of 4 becomes −1 and falls to the
                        // exhausted branch without any save.
                        if(myUsersCoin>0){
                            bmobUser.setCalculateCoin(myUsersCoin);
                            // Unreassigned copy of the new balance so the anonymous listener can
                            // capture it.
                            Integer finalMyUsersCoin = myUsersCoin;

                            // The user object's save must succeed before the coin record is
                            // touched; on failure the error is logged and the record keeps its old
                            // balance.
                            bmobUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        Snackbar.make(view,"计算成功",Snackbar.LENGTH_SHORT).show();
                                        queryUser.setCalculationCoin(finalMyUsersCoin);
                                        // The coin record update runs after the snackbar has
                                        // shown, and its failure is only logged.
                                        queryUser.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                if(e!=null){
                                                    Log.e("更新失败","原因：",e);
                                                }
                                            }
                                        });

                                    }
                                    else{
                                        Log.e("更新失败","原因：",e);
                                    }
                                }
                            });

                        }
                        else{
                            AlertDialog.Builder normalDialog =
                                    new AlertDialog.Builder(getActivity());
                            normalDialog.setTitle("消费提示");
                            normalDialog.setMessage("账户计算币已经耗尽，请及时充值");
                            normalDialog.setPositiveButton("确定",
                                    null);
                            normalDialog.show();
                            misUsedUp=true;
                        }
                    }
                }
                else{//网络连接失败

                    AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(getActivity());
                    normalDialog.setTitle("错误提示");
                    normalDialog.setMessage("网络连接失败，请检查您的网络");
                    normalDialog.setPositiveButton("确定",
                            null);
                    normalDialog.show();
                    // A failed query and an exhausted balance both raise the flag that later
                    // clicks read through this method's return value.
                    misUsedUp=true;
                }
            }
        });
        return misUsedUp;
    }
}
