/*
 * Reads turbine inputs from a form, charges the signed-in user calculation coins through the Bmob
 * backend, then computes steam states, the deaerator steam flow and the power figures, and shows
 * them in text views. onCreateView binds every widget and attaches the click listener. Each click
 * first calls CheckCoin and runs the calculation only when it returns false. Steam properties come
 * from H2o objects, each set from two known properties and then read back. The field misUsedUp is
 * the state the coin check and the click handler share.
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
import com.example.wj_designassistant.util.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.List;

public class TurbineFragment extends Fragment {

    private View currentView;
    private Button btnTurbineCalculation;
    private EditText edtMainSteamTemperature,edtMainSteamPressure1,edtMainSteamFlow,edtTurbineOutletPressure,edtTurbineInternalEfficiency;
    private EditText edtDeaeratorPressureLoss,edtDeaeratorTemperature,edtExtractionPressure,edtExtractionFlow,edtGeneratorEfficiency;
    private TextView txtTurbineOutletTemperature,txtTurbineOutleFlow,txtSteamRate,txtPowerOutput,
                    txtDegreeSuperheated,txtTurbineOutletDryness,txtMainSteamEnthalpy,
                    txtTurbineOutletEnthalpy,txtDeaeratorSteamFlow,txtDeaeratorSteamTemperature,txtTurbineEfficiency;
    private TextView txtExtractionSteamTemperature;
    /**
     * Set to true by CheckCoin's callback when coins run out or the query fails; this class only
     * ever sets it to true, so after that every later click skips the calculation.
     */
    public boolean misUsedUp;
    /**
     * Holds the coin record found by the most recent query, so the nested update callback can
     * write the reduced balance back to it.
     */
    private UserCoin queryUser;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up once here, before the listener is attached, so the click handler
        // can read the fields without null checks.
        currentView=inflater.inflate(R.layout.fragment_turbine, container, false);
        btnTurbineCalculation=currentView.findViewById(R.id.btnTurbineCalculation);
        edtMainSteamTemperature=currentView.findViewById(R.id.edtMainSteamTemperature);
        edtMainSteamPressure1=currentView.findViewById(R.id.edtMainSteamPressure1);
        edtMainSteamFlow=currentView.findViewById(R.id.edtMainSteamFlow);
        edtTurbineOutletPressure=currentView.findViewById(R.id.edtTurbineOutletPressure);
        edtTurbineInternalEfficiency=currentView.findViewById(R.id.edtTurbineInternalEfficiency);
        edtDeaeratorTemperature=currentView.findViewById(R.id.edtDeaeratorTemperature);
        edtDeaeratorPressureLoss=currentView.findViewById(R.id.edtDeaeratorPressureLoss);
        edtExtractionPressure=currentView.findViewById(R.id.edtExtractionPressure);
        edtExtractionFlow=currentView.findViewById(R.id.edtExtractionFlow);
        edtGeneratorEfficiency=currentView.findViewById(R.id.edtGeneratorEfficiency);
        txtTurbineOutletTemperature=currentView.findViewById(R.id.txtTurbineOutletTemperature);//stepdown turbine outlet temperature
        txtTurbineOutleFlow=currentView.findViewById(R.id.txtTurbineOutleFlow);//stepdown turbine outlet flow
        txtSteamRate=currentView.findViewById(R.id.txtSteamRate);
        txtPowerOutput=currentView.findViewById(R.id.txtPowerOutput);
        txtDegreeSuperheated=currentView.findViewById(R.id.txtDegreeSuperheated);
        txtTurbineOutletDryness=currentView.findViewById(R.id.txtTurbineOutletDryness);
        txtMainSteamEnthalpy=currentView.findViewById(R.id.txtMainSteamEnthalpy);
        txtTurbineOutletEnthalpy=currentView.findViewById(R.id.txtTurbineOutletEnthalpy);
        txtDeaeratorSteamFlow=currentView.findViewById(R.id.txtDeaeratorSteamFlow);
        txtDeaeratorSteamTemperature=currentView.findViewById(R.id.txtDeaeratorSteamTemperature);
        txtTurbineEfficiency=currentView.findViewById(R.id.txtTurbineEfficiency);
        btnTurbineCalculation.setOnClickListener(btnTurbineCalculationOnClick);
        txtExtractionSteamTemperature=currentView.findViewById(R.id.txtExtractionSteamTemperature);//extraction steam temperature
        return currentView;
    }
    private View.OnClickListener btnTurbineCalculationOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // CheckCoin returns at once, while its query is still pending, so this gate sees
            // misUsedUp as left by earlier queries.
            if(!CheckCoin(v)){
                try {
                        //calculate process
                        double mainSteamTemperature=Double.parseDouble(edtMainSteamTemperature.getText().toString());
                        double mainSteamPressure=Double.parseDouble(edtMainSteamPressure1.getText().toString());
                        double mainSteamFlow=Double.parseDouble(edtMainSteamFlow.getText().toString());
                        double turbineOutletPressure=Double.parseDouble(edtTurbineOutletPressure.getText().toString());
                        double turbineInternalEfficiency=Double.parseDouble(edtTurbineInternalEfficiency.getText().toString());
                        // The generator efficiency is entered as a percentage, so 98 becomes 0.98;
                        // the turbine internal efficiency stays a percentage and is divided by 100
                        // where it is used.
                        double generatorEfficiency=Double.parseDouble(edtGeneratorEfficiency.getText().toString())/100.0;
                        double deaeratorTemperature=Double.parseDouble(edtDeaeratorTemperature.getText().toString());
                        double deaeratorPressureLoss=Double.parseDouble(edtDeaeratorPressureLoss.getText().toString());
                        double extractionPressure=Double.parseDouble(edtExtractionPressure.getText().toString());
                        double extractionFlow=Double.parseDouble(edtExtractionFlow.getText().toString());
                        H2o h= new H2o();
                        H2o h1= new H2o();
                        H2o h2= new H2o();
                        H2o h2a= new H2o();
                        H2o h3= new H2o();
                        H2o h26= new H2o();
                        DecimalFormat f2 = new DecimalFormat("0.00");
                        DecimalFormat f4 = new DecimalFormat("0.0000");
                        double turbineOutleFlow,steamRate,powerOutput,degreeSuperheat;
                        // A fixed state at pressure 0.1 and temperature 25; its enthalpy is the
                        // value the extraction flow is balanced against in the loop below.
                        h26.PressureAndTemperature(0.1,25);
                        // The deaerator pressure is taken from the saturation pressure at the
                        // entered deaerator temperature, and h3 is then fixed at dryness 0 so that
                        // GetEnthalpy_water gives the liquid enthalpy at that point.
                        double deaeratorPressure=h2.saturated_pressure(deaeratorTemperature);
                        h3.PressureAndTemperature(deaeratorPressure,deaeratorTemperature);
                        h3.SetDryness(0);
                        h.PressureAndTemperature(mainSteamPressure,mainSteamTemperature);
                        double mainSteamTemperatureS=h.saturated_temperature(mainSteamPressure);
                        // The loss is added after h3 is set, so h3 keeps the saturation pressure,
                        // while h2 and the check at the end use the raised pressure.
                        deaeratorPressure=deaeratorPressure+deaeratorPressureLoss;//deaerator ouletsteam pressuredrop
                        // Each of the three expansions uses the same two steps: find the enthalpy
                        // at the target pressure with the main steam entropy, then replace it by
                        // main enthalpy minus efficiency times that drop. For example, 3300 and
                        // 2700 at 80 % give a real drop of 480 and an enthalpy of 2820.
                        h2.PressureAndEntropy(deaeratorPressure,h.GetEntropy());
                        double realWork=(h.GetEnthalpy()-h2.GetEnthalpy())*turbineInternalEfficiency/100;//dea real losftwork
                        double realEnthalpy=h.GetEnthalpy()-realWork;
                        h2.PressureAndEnthalpy(deaeratorPressure,realEnthalpy);//deaerator outlet steam entonpy
                        h2a.PressureAndEntropy(extractionPressure,h.GetEntropy());
                        realWork=(h.GetEnthalpy()-h2a.GetEnthalpy())*turbineInternalEfficiency/100;//extraction real work
                        realEnthalpy=h.GetEnthalpy()-realWork;
                        h2a.PressureAndEnthalpy(extractionPressure,realEnthalpy);//extraction steam enthalpy
                        h1.PressureAndEntropy(turbineOutletPressure,h.GetEntropy());
                        realWork=(h.GetEnthalpy()-h1.GetEnthalpy())*turbineInternalEfficiency/100;//turbine outlet real work
                        realEnthalpy=h.GetEnthalpy()-realWork;
                        h1.PressureAndEnthalpy(turbineOutletPressure,realEnthalpy);//turbine outlet steam enthalpy
                        // This is the starting guess for the iteration; the result of the next two
                        // lines is replaced inside the loop before it is used.
                        double deaeratorSteamFlow0=mainSteamFlow/3.0;//假设水蒸汽流量初始值
                        turbineOutleFlow=mainSteamFlow-mainSteamFlow-extractionFlow;
                        double deaeratorSteamFlow=mainSteamFlow/2.0;
                        double tolerance=0.000001;
                        int d=1;
                        //iterate deaerator steam flow until it converges
                        while(d<100){
                            // Each pass takes the outlet flow as main flow minus the current
                            // deaerator guess minus extraction, then solves the deaerator heat
                            // balance for a new deaerator flow. It stops when the relative change
                            // is at most 1e-6, or after 99 passes, keeping the last value.
                            turbineOutleFlow= mainSteamFlow-deaeratorSteamFlow0-extractionFlow;
                            deaeratorSteamFlow=((h3.GetEnthalpy_water()-h1.GetEnthalpy_water())*turbineOutleFlow+(h3.GetEnthalpy_water()-h26.GetEnthalpy())*extractionFlow)/(h2.GetEnthalpy()-h3.GetEnthalpy_water());
                            // The relative error divides by the previous guess, so a zero guess
                            // gives an infinite or NaN error; NaN fails the comparison and ends
                            // the loop.
                            double error=Math.abs(deaeratorSteamFlow0-deaeratorSteamFlow)/deaeratorSteamFlow0;
                            if(error>tolerance) {
                                d=d+1;
                                deaeratorSteamFlow0=deaeratorSteamFlow;
                            }
                            else
                                break;
                        }
                        double deaeratorWorkPower,extractionSteamWorkPower;
                        // Each power term is enthalpy drop times a fixed 0.99 times flow times
                        // generator efficiency divided by 3600. For example,
                        // (3300−2500)·0.99·10·0.98/3600 ≈ 2.156.
                        deaeratorWorkPower=(h2.GetEnthalpy()-h1.GetEnthalpy())*0.99*deaeratorSteamFlow*generatorEfficiency/3600;
                        extractionSteamWorkPower=(h2a.GetEnthalpy()-h1.GetEnthalpy())*0.99*extractionFlow*generatorEfficiency/3600;
                        powerOutput=(h.GetEnthalpy()-h1.GetEnthalpy())*0.99*mainSteamFlow*generatorEfficiency/3600;
                        // Gross power assumes all main steam expands to the outlet; the deaerator
                        // and extraction shares, which leave at h2 and h2a instead of h1, are then
                        // taken away.
                        powerOutput=powerOutput-deaeratorWorkPower-extractionSteamWorkPower;
                        // A zero power output makes this ratio infinite, and the text view would
                        // then show the infinity symbol.
                        steamRate=mainSteamFlow/powerOutput;
                        double turbineOutletTemperture=h1.GetTemperature();
                        degreeSuperheat=mainSteamTemperature-mainSteamTemperatureS;
                        double dryness=h1.GetDryness();
                        double mainSteamEnthalpy=h.GetEnthalpy();
                        double turbineOutletSteamEnthalpy=h1.GetEnthalpy();
                        double deaeratorSteamTemperature=h2.GetTemperature();
                        double extractionSteamTemperature=h2a.GetTemperature();
                        // The efficiency is the power in the same units as the flow times the
                        // enthalpy, divided by main flow times the rise from deaerator water to
                        // main steam, times 100. For example, power 2 with flow 10 and a rise of
                        // 3000 gives 2·360000/10/3000 = 24.
                        double turbineEfficiency=(powerOutput*100*3600)/mainSteamFlow/(h.GetEnthalpy()-h3.GetEnthalpy_water());
                        // The check runs after all values are computed, but before any view is
                        // written, so a rejected case leaves the previous results on screen. The
                        // coins for this click were already requested.
                        if(deaeratorSteamFlow<0||deaeratorPressure>=mainSteamPressure){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("错误提示");
                            builder.setMessage("除氧器温度设置错误，除氧温度应大于排汽温度,且小于主蒸汽压力-0.2MPa的饱和温度");
                            builder.setPositiveButton("确定", null);
                            builder.show();
                            return;
                        }

                    txtTurbineOutletTemperature.setText(f2.format(turbineOutletTemperture));
                    txtTurbineOutleFlow.setText(f2.format(turbineOutleFlow));
                    txtSteamRate.setText(f2.format(steamRate));
                    txtPowerOutput.setText(f2.format(powerOutput));
                    txtDegreeSuperheated.setText(f2.format(degreeSuperheat));
                    // Dryness is shown as a percentage with four decimals, so 0.9512 is shown as
                    // 95.1200.
                    txtTurbineOutletDryness.setText(f4.format(dryness*100));
                    txtMainSteamEnthalpy.setText(f2.format(mainSteamEnthalpy));
                    txtTurbineOutletEnthalpy.setText(f2.format(turbineOutletSteamEnthalpy));
                    txtDeaeratorSteamFlow.setText(f2.format(deaeratorSteamFlow));
                    txtDeaeratorSteamTemperature.setText(f2.format(deaeratorSteamTemperature));
                    txtExtractionSteamTemperature.setText(f2.format(extractionSteamTemperature));
                    txtTurbineEfficiency.setText(f2.format(turbineEfficiency));
                } catch (NumberFormatException e) {
                    // Only a parse failure is caught here, for example an empty or non-numeric
                    // field; any other exception from the H2o calls passes out of the listener.
                    CommonUtils.showInputError(getActivity());
                }
            }

        }
    };
    /**
     * The method sends the query and returns misUsedUp at once. The listener runs later, once the
     * query completes, and its changes apply to the next click.
     */
    private boolean CheckCoin(View v){
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        String phoneNumber=myUser.getMobilePhoneNumber();
        BmobQuery<UserCoin> bmobQueryUser = new BmobQuery<UserCoin>();
        // The coin record is matched to the signed-in user by mobile phone number. If no record
        // matches, nothing is charged and misUsedUp is left unchanged.
        bmobQueryUser.addWhereEqualTo("mobilePhoneNumber",phoneNumber);
        bmobQueryUser.findObjects(new FindListener<UserCoin>() {
            @Override
            public void done(List<UserCoin> object,BmobException e) {
                if(e==null){
                    if(object.size()!=0){
                        queryUser =object.get(0);
                        Integer myUsersCoin=queryUser.getCalculationCoin();
                        // Each calculation costs 10 coins, and the new balance must stay above
                        // zero. So 15 becomes 5 and is accepted, while 10 would become 0 and is
                        // refused with the exhausted dialog.
                        myUsersCoin-=10;
                        if(myUsersCoin>0){
                            final Integer myUsersCoin1 = myUsersCoin;
                            // The balance is written to the user object first; the coin record is
                            // updated only if that save succeeds. A failed first save is only
                            // logged.
                            myUser.setCalculateCoin(myUsersCoin);
                            myUser.update(new UpdateListener() {

                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        // The success snackbar shows before the coin record is
                                        // saved, and a failure of that second save is only logged.
                                        Snackbar.make(v, "计算成功", Snackbar.LENGTH_SHORT).show();
                                        queryUser.setCalculationCoin(myUsersCoin1);
                                        queryUser.update(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                                if(e!=null){
                                                    Log.e("更新失败","原因：",e);
                                                }
                                            }
                                        });
                                    }else{
                                        Log.e("更新失败","原因：",e);
                                    }
                                }
                            });
                        }else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("消费提示");
                            builder.setMessage("账户计算币已经耗尽，请及时充值");
                            builder.setPositiveButton("确定", null);
                            builder.show();
                            misUsedUp=true;
                        }
                    }
                }else{
                    // Any query error is shown as a network failure and also sets misUsedUp, which
                    // blocks later calculations.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("错误提示");
                    builder.setMessage("网络连接失败，请检查您的网络");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    misUsedUp=true;
                }
            }
        });
        return misUsedUp;
    }
}
