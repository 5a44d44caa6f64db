/*
 * Calculates the performance of a back-pressure turbine with one extraction point, and charges the
 * user's calculation coins in the Bmob cloud for each use. onCreateView binds the eight inputs and
 * five outputs and attaches the button listener. On click, CheckCoin starts an asynchronous lookup
 * and charge. If the flag it returns is false, the listener parses and checks the inputs. It then
 * models a high-pressure and a low-pressure section with two TurbineBlade objects and derives the
 * exhaust state. The misUsedUp and qUser fields are written from network callbacks and read on
 * later clicks.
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
import com.example.wj_designassistant.core.H2o;
import com.example.wj_designassistant.core.TurbineBlade;
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class BackPressureTurbineFragment extends Fragment {

    /**
     * Set to true by CheckCoin's callbacks when coins run out or the query fails. No shown code
     * sets it back to false, so once true it blocks calculation for the life of this fragment
     * instance.
     */
    public boolean misUsedUp;

    private EditText edtMainSteamTemperature;
    private EditText edtMainSteamPressure;
    private EditText edtMainSteamFlow;
    private EditText edtTurbineOutletPressure;
    private EditText edtTurbineInternalEfficiency;
    private EditText edtExtractionPressure;
    private EditText edtExtractionFlow;
    private EditText edtGeneratorEfficiency;
    private TextView txtTurbineOutletTemperature;
    private TextView txtSteamRate;
    private TextView txtPowerOutput;
    private TextView txtExhaustDegreeSuperheated;
    private TextView txtTurbineOutletEnthalpy;
    private Button btnBackPressureTurbineCalculation;
    private View.OnClickListener btnBackPressureTurbineCalculationOnClick=new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // CheckCoin returns the flag as it stands when called, because its query finishes
            // later. So this check reflects the outcome of earlier clicks, not the charge for the
            // current one.
            if(!CheckCoin(v)){

                // An empty or non-numeric field makes parseDouble throw NumberFormatException,
                // which the catch at the end turns into an input-error message.
                try {
                    //新汽温度
                    double dTSteam  = Double.parseDouble(edtMainSteamTemperature.getText().toString());
                    //新汽压力
                    double dPSteam  = Double.parseDouble(edtMainSteamPressure.getText().toString());
                    //新汽流量
                    double dDSteam = Double.parseDouble(edtMainSteamFlow.getText().toString());
                    //抽汽压力
                    double dPEx  = Double.parseDouble(edtExtractionPressure.getText().toString());
                    //抽汽流量
                    double dDEx   = Double.parseDouble(edtExtractionFlow.getText().toString());
                    //排汽压力
                    double dPExh  = Double.parseDouble(edtTurbineOutletPressure.getText().toString());
                    //汽轮机内效率
                    double dNi  = Double.parseDouble(edtTurbineInternalEfficiency.getText().toString());
                    //发电机效率
                    double dNm  = Double.parseDouble(edtGeneratorEfficiency.getText().toString());

                    TurbineBlade TurbineBladeHP=new TurbineBlade();
                    TurbineBlade TurbineBladeLP=new TurbineBlade();
                    TurbineBlade TurbineBladeDE=new TurbineBlade();
                    DecimalFormat df1=new DecimalFormat ("0.00");    //按照固定的格式来将小数位数保留两位
                    DecimalFormat df2=new DecimalFormat ("0.0000");    //按照固定的格式来将小数位数保留四位

                    // All comparisons are strict. For example, extraction flow 100 with main flow
                    // 100, or extraction pressure equal to exhaust pressure, is rejected and
                    // nothing is calculated.
                    if(dDEx<0 || dDEx>=dDSteam || dDSteam<=0 || dPEx>=dPSteam || dPEx<=dPExh)
                    {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setTitle("错误提示");
                        builder1.setMessage("蒸汽流量或抽汽压力设置错误，应:排汽压力≤抽汽压力≤进汽压力，抽汽流量<进汽流量");
                        builder1.setPositiveButton("确定", null);
                        builder1.show();
                    }
                    else
                    {
                        // The high-pressure section expands the full main flow from main-steam
                        // pressure down to the extraction pressure.
                        TurbineBladeHP.setInletSteamPressure(dPSteam);
                        TurbineBladeHP.setInletSteamTemperature(dTSteam);
                        TurbineBladeHP.setInletSteamFlow(dDSteam);
                        TurbineBladeHP.setBladeEfficiency(dNi);
                        TurbineBladeHP.setOutletSteamPressure(dPEx);

                        TurbineBladeHP.Update();

                        // The low-pressure section starts from the high-pressure outlet state.
                        // Update on the high-pressure blade must run first, or its outlet
                        // temperature would not yet be computed.
                        TurbineBladeLP.setInletSteamPressure(dPEx);
                        TurbineBladeLP.setInletSteamTemperature(TurbineBladeHP.getOutletSteamTemperature());
                        // Only the flow left after extraction passes the low-pressure section,
                        // e.g. 100 − 20 = 80.
                        TurbineBladeLP.setInletSteamFlow(dDSteam-dDEx);
                        TurbineBladeLP.setBladeEfficiency(dNi);
                        TurbineBladeLP.setOutletSteamPressure(dPExh);

                        TurbineBladeLP.Update();

                        double dTExh =TurbineBladeLP.getOutletSteamTemperature();
                        // Generator efficiency is entered as a percentage. Blade outputs of 3000
                        // and 2000 with 98 give (3000+2000)×0.98 = 4900.
                        double dNE = (TurbineBladeHP.getBladePowerOutput()+TurbineBladeLP.getBladePowerOutput())*dNm/100;
                        H2o H =new H2o();
                        // The steam state is evaluated at the low-pressure outlet pressure and
                        // temperature, so the saturation temperature and enthalpy below refer to
                        // the exhaust.
                        H.PressureAndTemperature(TurbineBladeLP.getOutletSteamPressure(),TurbineBladeLP.getOutletSteamTemperature());

                        // Superheat is exhaust temperature minus saturation temperature at the
                        // exhaust pressure, e.g. 250 − 180 = 70.
                        double dTExSH = dTExh - H.GetSaturateTemperature();
                        double dHExhust = H.GetEnthalpy();


                        txtTurbineOutletTemperature.setText(df1.format(dTExh));
                        // Steam rate is main flow divided by electrical output, e.g. 100 / 4900 ≈
                        // 0.02, shown with two decimals.
                        txtSteamRate.setText(df1.format(dDSteam/ dNE));
                        txtPowerOutput.setText(df1.format(dNE));
                        txtExhaustDegreeSuperheated.setText(df1.format(dTExSH));
                        txtTurbineOutletEnthalpy.setText(df1.format(dHExhust));
                    }
                } catch (NumberFormatException e) {
                    CommonUtils.showInputError(getActivity());
                }
            }
        }
    };
    private View currentView;
    /**
     * The first UserCoin record found for the current user's phone number. It is kept so the
     * success callback can update the same record.
     */
    private UserCoin qUser;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The click listener reads every view bound here, so the listener must only be attached
        // after all findViewById calls.
        currentView = inflater.inflate(R.layout.fragment_backpressure_turbine, container, false);
        btnBackPressureTurbineCalculation = currentView.findViewById(R.id.btnBackPressureTurbineCalculation);
        edtMainSteamTemperature = currentView.findViewById(R.id.edtMainSteamTemperature);
        edtMainSteamPressure = currentView.findViewById(R.id.edtMainSteamPressure);
        edtMainSteamFlow = currentView.findViewById(R.id.edtMainSteamFlow);
        edtTurbineOutletPressure = currentView.findViewById(R.id.edtTurbineOutletPressure);
        edtTurbineInternalEfficiency = currentView.findViewById(R.id.edtTurbineInternalEfficiency);
        edtExtractionPressure = currentView.findViewById(R.id.edtExtractionPressure);
        edtExtractionFlow = currentView.findViewById(R.id.edtExtractionFlow);
        edtGeneratorEfficiency = currentView.findViewById(R.id.edtGeneratorEfficiency);

        txtTurbineOutletTemperature =
                currentView.findViewById(R.id.txtTurbineOutletTemperature);
        txtSteamRate = currentView.findViewById(R.id.txtSteamRate);
        txtPowerOutput = currentView.findViewById(R.id.txtPowerOutput);
        txtExhaustDegreeSuperheated = currentView.findViewById(R.id.txtExhaustDegreeSuperheated);
        txtTurbineOutletEnthalpy = currentView.findViewById(R.id.txtTurbineOutletEnthalpy);

        btnBackPressureTurbineCalculation.setOnClickListener(btnBackPressureTurbineCalculationOnClick);
        return currentView;
    }

    /**
     * Looks up the coin record, then charges 10 coins. The charge is written first to the user
     * object and, only if that succeeds, to the UserCoin record. All of this happens in callbacks
     * after the method has already returned.
     */
    private boolean CheckCoin(final View view){
        //消费点币
        final MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        // The phone number is the only key linking the logged-in user to a UserCoin record.
        String name = myUser.getMobilePhoneNumber();
        final BmobQuery<UserCoin> query = new BmobQuery<>();
        query.addWhereEqualTo("mobilePhoneNumber", name);
        query.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> list, BmobException e) {
                if (e == null) {
                    // If no record matches, nothing is charged, no message is shown, and the flag
                    // is left unchanged.
                    if (list.size() != 0) {
                        qUser = list.get(0);
                        // A balance of 15 leaves 5 and is charged. A balance of exactly 10 leaves
                        // 0 and goes to the exhausted branch, so the last 10 coins cannot be
                        // spent.
                        final Integer myUsersCoin = qUser.getCalculationCoin() - 10;
                        if (myUsersCoin>0){
                            myUser.setCalculateCoin(myUsersCoin);
                            // The UserCoin record is updated only inside this success callback. If
                            // the user update fails, the error is logged and the record keeps its
                            // old balance.
                            myUser.update(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        Snackbar.make(view,"计算成功",Snackbar.LENGTH_SHORT).show();
                                        qUser.setCalculationCoin(myUsersCoin);
                                        qUser.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                if(e!=null){
                                                    Log.e("更新失败","原因：",e);
                                                }
                                            }
                                        });
                                    } else{
                                        Log.e("更新失败","原因：",e);
                                    }
                                }
                            });
                        }else{
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            builder1.setTitle("消费提示");
                            builder1.setMessage("账户计算币已经耗尽，请及时充值");
                            builder1.setPositiveButton("确定",null);
                            builder1.show();
                            // Setting the flag here stops later clicks from calculating, since the
                            // current click has already read the old value.
                            misUsedUp=true;
                        }
                    }

                } else {
                    // Any query error, not only a network failure, shows this message and blocks
                    // further calculations.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle("错误提示");
                    builder1.setMessage("网络连接失败，请检查您的网络");
                    builder1.setPositiveButton("确定", null);
                    builder1.show();
                    misUsedUp=true;
                }
            }
        });
        // Reads the field before the query above can complete, so the first call returns the
        // field's initial false.
        return misUsedUp;
    }

}
