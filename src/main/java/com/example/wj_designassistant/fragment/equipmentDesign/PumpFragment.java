/*
 * Turns pump operating inputs into computed pump figures and charges the signed-in user 5
 * calculation coins through Bmob for each calculation. onCreateView inflates the layout, binds
 * eight input fields and nine result views, and attaches the calculate listener. On a click the
 * listener calls CheckCoin, which queries the user's UserCoin row by phone number and, in later
 * callbacks, writes the reduced balance or shows a dialog and sets misUsedUp. When CheckCoin
 * returns false, the listener checks the inlet water state with H2o, loads a Pump with the parsed
 * inputs, runs PumpUpdate and shows its outputs.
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
import com.example.wj_designassistant.core.Pump;
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class PumpFragment extends Fragment {

    private Button btnPumpCalculator;

    private EditText edtPumpMassFlow;
    private EditText edtPumpWorkPressure;
    private EditText edtPumpInletPressure;
    private EditText edtPumpEjectMassFlow;
    private EditText edtPumpEjectPressure;
    private EditText edtPumpWorkTemperature;
    private EditText edtPumpEfficient;
    private EditText edtPumpMotorVoltage;

    private TextView txtPumpFlow;
    private TextView txtPumpHead;
    private TextView txtPumpDensity;
    private TextView txtPumpEjectFlow;
    private TextView txtPumpEjectHead;
    private TextView txtPumpAxisPower;
    private TextView txtPumpMotorPower;
    private TextView txtPumpMotorCurrent;
    private TextView txtPumpNetHead;
    /**
     * First UserCoin row matched by phone number, kept in a field so the nested update callback
     * can write the new balance back to that same row.
     */
    private UserCoin queryUser;
    private View currentView;
    /**
     * Set to true by the CheckCoin callbacks when coins run out or the query fails; no shown code
     * sets it back to false.
     */
    public boolean misUsedUp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        currentView = inflater.inflate(R.layout.fragment_parameters_pump,container,false);

        btnPumpCalculator = currentView.findViewById(R.id.btnPumpCalculator);

        edtPumpMassFlow = currentView.findViewById(R.id.edtPumpMassFlow);
        edtPumpWorkPressure = currentView.findViewById(R.id.edtPumpWorkPressure);
        edtPumpInletPressure = currentView.findViewById(R.id.edtPumpInletPressure);
        edtPumpEjectMassFlow = currentView.findViewById(R.id.edtPumpEjectMassFlow);
        edtPumpEjectPressure = currentView.findViewById(R.id.edtPumpEjectPressure);
        edtPumpWorkTemperature = currentView.findViewById(R.id.edtPumpWorkTemperature);
        edtPumpEfficient = currentView.findViewById(R.id.edtPumpEfficient);
        edtPumpMotorVoltage = currentView.findViewById(R.id.edtPumpMotorVoltage);

        txtPumpFlow = currentView.findViewById(R.id.txtPumpFlow);
        txtPumpHead = currentView.findViewById(R.id.txtPumpHead);
        txtPumpEjectFlow = currentView.findViewById(R.id.txtPumpEjectFlow);
        txtPumpEjectHead = currentView.findViewById(R.id.txtPumpEjectHead);
        txtPumpDensity = currentView.findViewById(R.id.txtPumpDensity);
        txtPumpAxisPower = currentView.findViewById(R.id.txtPumpAxisPower);
        txtPumpMotorPower = currentView.findViewById(R.id.txtPumpMotorPower);
        txtPumpMotorCurrent = currentView.findViewById(R.id.txtPumpMotorCurrent);
        txtPumpNetHead = currentView.findViewById(R.id.txtPumpNetHead);

        // The listener is a field initializer, so it already exists when the view is created.
        btnPumpCalculator.setOnClickListener(btnPumpCalculatorOnClick);
        return currentView;
    }

    //查询当前用户可用计算币并扣除本次计算消耗
    private boolean CheckCoin(View v){
       // Assumes a user is signed in; a null current user would throw at getMobilePhoneNumber.
       MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        final String currentUserNumber = myUser.getMobilePhoneNumber();
        //查询 Bmob 数据表
        BmobQuery<UserCoin> bQuery = new BmobQuery<>();
        //查询条件
        bQuery.addWhereEqualTo("mobilePhoneNumber",currentUserNumber);
        // The query result arrives in done, with e set when the request fails.
        bQuery.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if (e==null){
                    // An empty result shows no dialog and leaves misUsedUp unchanged.
                    if (list.size()!=0) {
                        queryUser = list.get(0);
                        // Each calculation costs 5 coins and needs a positive remainder: a balance
                        // of 6 leaves 1 and proceeds, while a balance of 5 leaves 0 and shows the
                        // exhausted dialog.
                        final Integer myUsersCoin = queryUser.getCalculationCoin() - 5;
                        if (myUsersCoin>0){
                            myUser.setCalculateCoin(myUsersCoin);
                            // The user record is saved first; the UserCoin row is updated and the
                            // success snackbar shown only after that save succeeds.
                            myUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e == null) {
                                        //提示更新成功
                                        Snackbar.make(v,"计算成功",Snackbar.LENGTH_SHORT).show();
                                        queryUser.setCalculationCoin(myUsersCoin);
                                        // A failure here is only logged, so the two records can
                                        // end up with different balances.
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
                    // Any query error is reported as a network failure and marks misUsedUp.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("网络连接失败，请检查您的网络");
                    builder.setPositiveButton("确定",null);
                    builder.show();
                    misUsedUp=true;
                }
            }
        });
        // Returns the field as it stands when the method returns; the listener changes it only
        // when its callback runs.
        return misUsedUp;
    }


    private View.OnClickListener btnPumpCalculatorOnClick  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Pump myPump = new Pump();
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormat dfs = new DecimalFormat("0.0000");
            H2o myh2o = new H2o();
            // CheckCoin returns misUsedUp, so despite the variable's name a false value means the
            // calculation goes ahead.
            boolean isNotUsedUp = CheckCoin(v);
            if (!isNotUsedUp){
                try {
                    // Empty or non-numeric text throws NumberFormatException, which the catch
                    // below turns into the shared input-error dialog.
                    myh2o.PressureAndTemperature(Double.parseDouble(edtPumpInletPressure.getText().toString()) ,
                            Double.parseDouble(edtPumpWorkTemperature.getText().toString()));
                    // Any state id other than 1 is rejected, with a dialog saying the working
                    // temperature must be below the saturation temperature at the inlet pressure;
                    // returning stops the Pump from being built.
                    if (myh2o.GetH2O_id() != 1){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("错误提示");
                        builder.setMessage("请校验水泵进口压力与工作温度，输入数据范围为：工作温度需＜水泵入口压力的饱和温度");
                        builder.setPositiveButton("确定",null);
                        builder.show();
                        return;
                    }
                    myPump.setPumpWorkMassFlow(Double.parseDouble(edtPumpMassFlow.getText().toString()));
                    myPump.setPumpWorkPressure(Double.parseDouble(edtPumpWorkPressure.getText().toString()));
                    myPump.setPumpInletPressure(Double.parseDouble(edtPumpInletPressure.getText().toString()));
                    myPump.setPumpEjectMassFlow(Double.parseDouble(edtPumpEjectMassFlow.getText().toString()));
                    myPump.setPumpEjectPressure(Double.parseDouble(edtPumpEjectPressure.getText().toString()));
                    myPump.setPumpWorkTemperature(Double.parseDouble(edtPumpWorkTemperature.getText().toString()));
                    myPump.setPumpEfficiency(Double.parseDouble(edtPumpEfficient.getText().toString()));
                    myPump.setPumpPowerVoltage(Double.parseDouble(edtPumpMotorVoltage.getText().toString()));
                    // PumpUpdate must run after every setter and before any getter, because the
                    // result views read the values it computes.
                    myPump.PumpUpdate();

                    // Each result is shown with exactly two decimals, so 12.3 displays as "12.30".
                    txtPumpHead.setText(df.format( myPump.getPumpOutletHead()));
                    txtPumpFlow.setText(df.format( myPump.getPumpWorkFlow()));
                    txtPumpEjectFlow.setText(df.format( myPump.getPumpEjectFlow()));
                    txtPumpEjectHead.setText(df.format( myPump.getPumpEjectHead()));
                    txtPumpMotorCurrent.setText(df.format( myPump.getPumpMotorCurrent()));
                    txtPumpDensity.setText(df.format( myPump.getPumpWorkDensity()));
                    txtPumpAxisPower.setText(df.format( myPump.getPumpAxisPower()));
                    txtPumpMotorPower.setText(df.format( myPump.getPumpMotorPower()));
                    txtPumpNetHead.setText(df.format( myPump.getPumpWorkHead()));
                } catch (NumberFormatException e) {
                    CommonUtils.showInputError(getActivity());
                }
            }
        }
    };
}
