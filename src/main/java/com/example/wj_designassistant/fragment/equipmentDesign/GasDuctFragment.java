/*
 * Sizes a round gas duct from gas temperature, local barometric pressure, gas flow and a target
 * velocity, and charges the signed-in user 5 calculation coins per button press. onCreateView
 * binds the widgets and attaches the click listener. The listener calls CheckCoin first and parses
 * and computes only while it returns false. CheckCoin looks up the user's UserCoin record on Bmob
 * by phone number. Through nested listeners it either deducts 5 coins from both the user object
 * and that record, or shows a dialog and sets misUsedUp. The misUsedUp and queryUser fields carry
 * state between these listeners.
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
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class GasDuctFragment extends Fragment {
    private View currentView;

    private Button btn_GasDuctCalculator;
    private EditText edtInletGasTemperature;
    private EditText edtBarometricPressure;
    private EditText edtInletGasFlow;
    private EditText edtInletGasFlowVelocity;
    private TextView txtGasDuctCalculatedDiameter;
    private TextView txtGasDuctSelectedDiameter;
    private TextView txtGasVelocityRechecked;
    /**
     * Coin record matched by CheckCoin's query, held in a field so the nested update listener can
     * write the reduced balance back to it.
     */
    private com.example.wj_designassistant.bmob.UserCoin queryUser;
    /**
     * Set to true inside CheckCoin's listener when the balance would not stay above zero or the
     * query fails; onClick treats true as "do not calculate".
     */
    public boolean misUsedUp;

    private View.OnClickListener btn_GasDuctCalculatorOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the value CheckCoin returns gates the calculation; the coin deduction itself is
            // reported through the Bmob listeners.
            if (CheckCoin(v)==false) {

                //读取数据
                try {
                    // An empty or non-numeric field makes parseDouble throw NumberFormatException,
                    // so no output is written and the shared input-error dialog is shown instead.
                    double InletGasTemperature = Double.parseDouble(edtInletGasTemperature.getText().toString());//进口气体温度
                    double BarometricPressure = Double.parseDouble(edtBarometricPressure.getText().toString());//当地大气压力
                    double InletGasFlow = Double.parseDouble(edtInletGasFlow.getText().toString());//进口气体流量
                    double InletGasFlowVelocity = Double.parseDouble(edtInletGasFlowVelocity.getText().toString());//进口气体流速

                    //保留两位小数
                    DecimalFormat df1 = new DecimalFormat("0.00");
                    DecimalFormat df2 = new DecimalFormat("0.0000");

                    //逻辑运算
                    if(InletGasFlow<0||InletGasTemperature<=0||BarometricPressure>=101.35||InletGasFlowVelocity<=0) {
                        // Reached when flow is negative, temperature is zero or below, pressure is
                        // 101.35 or above, or velocity is zero or below; the result fields keep
                        // their previous text. A flow of exactly 0 passes this check.
                        AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(getActivity());
                        normalDialog.setTitle("错误提示");
                        normalDialog.setMessage("输入参数设置错误~！  流量≥0，温度≥0,大气压力≤ 101.35kPa，流速>0");
                        normalDialog.setPositiveButton("确定",
                                null);
                        normalDialog.show();
                    } else {
                        //按温度和大气压力换算气体流量
                        double InletGasFlowUnderStandardState =
                                (InletGasTemperature + 273.15) * 101.35 / 273.15 / BarometricPressure
                                        * InletGasFlow;

                        //计算气体管道的直径
                        double CalculatedDiameter = 2 * 1000 * Math.pow(InletGasFlowUnderStandardState /
                                InletGasFlowVelocity/ 3600 / Math.PI, 0.5);

                        //选取管道直径
                        double SelectedDiameter = 100 * Math.ceil(CalculatedDiameter / 100);

                        //重新校核进口气体流速
                        double GasVelocityRechecked = InletGasFlowUnderStandardState/3600/
                                (Math.PI * Math.pow(SelectedDiameter / 2 / 1000, 2));
                        // Flow is scaled by (T + 273.15)/273.15 and by 101.35/P, then d =
                        // 2000·sqrt(Q/3600/v/π), where /3600 turns an hourly flow into per-second
                        // and 1000 turns metres into millimetres. d is rounded up to the next
                        // multiple of 100, and velocity is recomputed for that size. Example:
                        // T=20, P=100, Q=10000, v=15 gives a scaled flow near 10877, a calculated
                        // diameter near 506.4, a selected 600 and a rechecked velocity near 10.69.
                        txtGasDuctCalculatedDiameter.setText(df1.format(CalculatedDiameter));
                        txtGasDuctSelectedDiameter.setText(df1.format(SelectedDiameter));
                        // All three results use the two-decimal pattern; DecimalFormat rounds
                        // half-even by default.
                        txtGasVelocityRechecked.setText(df1.format(GasVelocityRechecked));
                    }
                } catch (NumberFormatException e) {
                    CommonUtils.showInputError(getActivity());
                }
            }
        }
    };

    /**
     * Widgets are found in the inflated view before the listener is attached, so every field the
     * click handler reads is already bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_gas_duct, container, false);
        currentView = fragmentView;

        btn_GasDuctCalculator = fragmentView.findViewById(R.id.btn_GasDuctCalculator);
        edtInletGasTemperature = fragmentView.findViewById(R.id.edtInletGasTemperature);
        edtBarometricPressure = fragmentView.findViewById(R.id.edtBarometricPressure);
        edtInletGasFlow = fragmentView.findViewById(R.id.edtInletGasFlow);
        edtInletGasFlowVelocity = fragmentView.findViewById(R.id.edtInletGasFlowVelocity);
        txtGasDuctCalculatedDiameter = fragmentView.findViewById(R.id.txtGasDuctCalculatedDiameter);
        txtGasDuctSelectedDiameter = fragmentView.findViewById(R.id.txtGasDuctSelectedDiameter);
        txtGasVelocityRechecked = fragmentView.findViewById(R.id.txtGasVelocityRechecked);

        btn_GasDuctCalculator.setOnClickListener(btn_GasDuctCalculatorOnClick);
        return fragmentView;
    }


    /**
     * Starts the coin check for one calculation and returns misUsedUp as it stands when the method
     * exits; the query outcome is handled only inside the FindListener.
     */
    private boolean CheckCoin(View view){
        // The cached current user's phone number is the key linking it to its UserCoin record.
        MyUser bmobUser = BmobUser.getCurrentUser(MyUser.class);
        String UserMobilePhoneNumber = bmobUser.getMobilePhoneNumber();

        BmobQuery<UserCoin> WhereQuery=new BmobQuery<>();
        WhereQuery.addWhereEqualTo("mobilePhoneNumber",UserMobilePhoneNumber);
        WhereQuery.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if(e==null){
                    // An empty result does nothing: no coins are deducted, no dialog appears and
                    // misUsedUp is left unchanged.
                    if(list.size()!=0){//如果查询到了用户



                        // If several records share the phone number, only the first is used.
                        queryUser = list.get(0);
                        Integer myUsersCoin = queryUser.getCalculationCoin();
                        myUsersCoin = myUsersCoin-5;
                        // Deduction goes ahead only if the balance stays above zero. For example,
                        // 12 coins becomes 7 and is saved, while 5 coins becomes 0 and takes the
                        // exhausted branch with nothing saved.
                        if(myUsersCoin>0){
                            bmobUser.setCalculateCoin(myUsersCoin);
                            // A copy that is never reassigned, so the anonymous listener below can
                            // capture it.
                            Integer finalMyUsersCoin = myUsersCoin;

                            // The user object is saved first. The coin record is written only
                            // inside that save's success branch, so a failed user save just logs
                            // and skips it.
                            bmobUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        // The success snackbar appears as soon as the user save
                                        // succeeds, before the coin record update reports back.
                                        Snackbar.make(view,"计算成功",Snackbar.LENGTH_SHORT).show();
                                        queryUser.setCalculationCoin(finalMyUsersCoin);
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
                            // Both the exhausted branch and the network-failure branch set this
                            // flag, which later clicks read through CheckCoin's return value.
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
                    misUsedUp=true;
                }
            }
        });
        return misUsedUp;
    }
}
