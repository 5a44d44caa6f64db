/*
 * Computes the outlet flow and temperature when two steam streams merge at a given outlet
 * pressure, and charges the signed-in user calculation coins through Bmob for each use. A button
 * click first calls CheckCoin, which starts an asynchronous query and update chain against the
 * UserCoin and MyUser records. The calculation runs only when CheckCoin returns false. CheckCoin
 * returns the misUsedUp field, which the query callback sets to true on a failed query or an
 * exhausted balance, so a click sees only outcomes stored by earlier callbacks. The merge takes
 * each inlet's enthalpy from H2o, mass-weights the two values, and turns the mixed enthalpy back
 * into a temperature at the outlet pressure.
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

public class SteamMergerFragment extends Fragment {
    private View currentView;
    private Button btn_SteamMergerCalculator;
    private EditText edtInletSteamOnePressure, edtInletSteamOneTemperature, edtInletSteamOneFlow;
    private EditText edtInletSteamTwoPressure, edtInletSteamTwoTemperature, edtInletSteamTwoFlow;
    private EditText edtOutletSteamPressure;
    private TextView txtOutletSteamFlow, txtOutletSteamTemperature;
    /**
     * Set to true by CheckCoin's callback when the balance runs out or the query fails. Nothing in
     * this class sets it back to false, so once it is true every later click skips the
     * calculation.
     */
    public boolean misUsedUp;
    /**
     * UserCoin record found by the latest CheckCoin query, kept in a field so the nested update
     * callbacks can write the new balance to it.
     */
    private UserCoin queryUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.fragment_steam_merger, container, false);
        btn_SteamMergerCalculator = currentView.findViewById(R.id.btn_SteamMergerCalculator);
        edtInletSteamOnePressure = currentView.findViewById(R.id.edtInletSteamOnePressure);
        edtInletSteamOneTemperature = currentView.findViewById(R.id.edtInletSteamOneTemperature);
        edtInletSteamOneFlow = currentView.findViewById(R.id.edtInletSteamOneFlow);
        edtInletSteamTwoPressure = currentView.findViewById(R.id.edtInletSteamTwoPressure);
        edtInletSteamTwoTemperature = currentView.findViewById(R.id.edtInletSteamTwoTemperature);
        edtInletSteamTwoFlow = currentView.findViewById(R.id.edtInletSteamTwoFlow);
        edtOutletSteamPressure = currentView.findViewById(R.id.edtOutletSteamPressure);
        txtOutletSteamFlow = currentView.findViewById(R.id.txtOutletSteamFlow);
        txtOutletSteamTemperature = currentView.findViewById(R.id.txtOutletSteamTemperature);
        btn_SteamMergerCalculator.setOnClickListener(btn_SteamMergerCalculatorOnClick);

        return currentView;
    }

    private View.OnClickListener btn_SteamMergerCalculatorOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The result reflects only callbacks that have already finished, because CheckCoin
            // returns before its query completes.
            if (!CheckCoin(view)) {
                //获取文本框输入的数字
                try {
                    // Any field that is empty or not a number throws NumberFormatException, which
                    // the catch turns into CommonUtils.showInputError, leaving the result views
                    // unchanged.
                    double dblSteamOneP = Double.parseDouble(edtInletSteamOnePressure.getText().toString());
                    double dblSteamOneT = Double.parseDouble(edtInletSteamOneTemperature.getText().toString());
                    double dblSteamOneM = Double.parseDouble(edtInletSteamOneFlow.getText().toString());

                    double dblSteamTwoP = Double.parseDouble(edtInletSteamTwoPressure.getText().toString());
                    double dblSteamTwoT = Double.parseDouble(edtInletSteamTwoTemperature.getText().toString());
                    double dblSteamTwoM = Double.parseDouble(edtInletSteamTwoFlow.getText().toString());

                    double dblSteamPressure = Double.parseDouble(edtOutletSteamPressure.getText().toString());

                    DecimalFormat df_2 = new DecimalFormat("0.00");
                    DecimalFormat df_4 = new DecimalFormat("0.0000");

                    // Rejects the input unless the outlet pressure is strictly below both inlet
                    // pressures, both inlet pressures are non-negative, both temperatures are
                    // positive, the first flow is non-negative and the second flow is positive.
                    // The last two rules keep the total flow above zero for the division below.
                    if (dblSteamOneP < 0 || dblSteamOneT <= 0 || dblSteamPressure >= dblSteamOneP || dblSteamTwoP < 0 ||
                            dblSteamTwoT <= 0 || dblSteamPressure >= dblSteamTwoP || dblSteamOneM < 0 || dblSteamTwoM <= 0) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("错误提示");
                        dialog.setMessage("蒸汽流量或温度压力设置错误，应:排汽压力≤进汽压力，进汽流量≥0，温度≥0");
                        dialog.setPositiveButton("确定", null);
                        dialog.show();
                    } else {
                        H2o steam_one = new H2o();
                        H2o steam_two = new H2o();
                        H2o steam_out = new H2o();
                        // Each inlet state is set from its own pressure and temperature before its
                        // enthalpy is read.
                        steam_one.PressureAndTemperature(dblSteamOneP, dblSteamOneT);
                        steam_two.PressureAndTemperature(dblSteamTwoP, dblSteamTwoT);

                        double dblSteamOneI = steam_one.GetEnthalpy(); //h1
                        double dblSteamTwoI = steam_two.GetEnthalpy(); //h2
                        double dblSteamOutM = dblSteamOneM + dblSteamTwoM;
                        // The mixed enthalpy is the flow-weighted mean: flows 10 and 30 with
                        // enthalpies 3000 and 3200 give (10×3000 + 30×3200) / 40 = 3150.
                        double dblSteamOutI = (dblSteamOneM * dblSteamOneI + dblSteamTwoM * dblSteamTwoI) / dblSteamOutM;

                        // The outlet temperature is the unknown, so the outlet state is set from
                        // the outlet pressure and the mixed enthalpy, and its temperature is then
                        // read back.
                        steam_out.PressureAndEnthalpy(dblSteamPressure, dblSteamOutI);
                        double dbloutSteamT = steam_out.GetTemperature();
                        // Total flow is the plain sum of the two inlet flows, and both results are
                        // shown with two decimals.
                        txtOutletSteamFlow.setText(df_2.format(dblSteamOutM));
                        txtOutletSteamTemperature.setText(df_2.format(dbloutSteamT));
                    }
                } catch (NumberFormatException e) {
                    CommonUtils.showInputError(getActivity());
                }
            }
        }
    };

    /**
     * Looks up the UserCoin record by the signed-in user's mobile phone number and deducts 5 coins
     * per calculation. It returns the misUsedUp value held at call time, since findObjects reports
     * only through its listener later.
     */
    private boolean CheckCoin(final View view) {
        final MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        String phoneNumber = myUser.getMobilePhoneNumber();
        final BmobQuery<UserCoin> queryCoin = new BmobQuery<>();

        queryCoin.addWhereEqualTo("mobilePhoneNumber", phoneNumber);
        queryCoin.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if (e == null) {
                    // An empty result list ends the callback with no charge and no dialog, and
                    // misUsedUp stays unchanged.
                    if (list.size() != 0) {
                        queryUser = list.get(0);
                        // Only the first match is used. The new balance must stay above zero: a
                        // balance of 6 leaves 1 and is charged, while a balance of 5 leaves 0 and
                        // goes to the used-up branch without charging.
                        final Integer myUsersCoin = queryUser.getCalculationCoin() - 5;
                        if (myUsersCoin > 0) {
                            // The new balance goes first to the signed-in MyUser record. The
                            // UserCoin record is written only from that update's success callback,
                            // so a failed first update leaves UserCoin at the old balance.
                            myUser.setCalculateCoin(myUsersCoin);
                            myUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException ex) {
                                    if (ex == null) {
                                        Snackbar.make(view, "计算成功", Snackbar.LENGTH_SHORT).show();

                                        queryUser.setCalculationCoin(myUsersCoin);
                                        queryUser.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                // A failure here is only logged, so the two records
                                                // can end up holding different balances.
                                                if (e != null) {
                                                    Log.e("更新失败", "原因：", e);
                                                }
                                            }
                                        });
                                    } else {
                                        Log.e("更新失败", "原因：", ex);
                                    }
                                }
                            });
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("消费提示");
                            dialog.setMessage("账户计算币已经耗尽，请及时充值");
                            dialog.setPositiveButton("确定", null);
                            dialog.show();
                            misUsedUp = true;
                        }
                    }
                } else {
                    // Any query error is reported as a network failure and also blocks later
                    // calculations through misUsedUp.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("错误提示");
                    dialog.setMessage("网络连接失败，请检查您的网络");
                    dialog.setPositiveButton("确定", null);
                    dialog.show();
                    misUsedUp = true;
                }
            }
        });
        return misUsedUp;
    }

}
