/*
 * Computes water and steam properties from a pressure and one chosen second quantity (temperature,
 * enthalpy or entropy), then shows them on screen. onCreateView binds the widgets and wires up the
 * spinner and the calculate button. The spinner listener stores the chosen quantity's label in
 * strOtherParameter and swaps the unit label. The button listener reads that field to pick both
 * the range check and the H2o method. Each click builds a fresh H2o, so nothing is kept between
 * clicks, and every output field is overwritten only once all checks pass.
 */
package com.example.wj_designassistant.fragment.materialProperty;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.wj_designassistant.R;
import com.example.wj_designassistant.core.H2o;

import java.text.DecimalFormat;

public class propertiesH2oFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View currentView;

    private Spinner spnOtherParameter;

    private EditText edtPressure,edtOtherParameter;
    private TextView txtTemperature,txtEnthalpy,txtEntropy,txtDensity,txtVolume;
    private TextView txtAbsTemperature,txtSaturateTemperature,txtSaturatePressure,
            txtOtherParameter,txtDryness;
    private Button btnH2oCalculator1;
    /**
     * Label text of the current spinner item, compared against the temperature, enthalpy and
     * entropy strings; null until the spinner first reports a selection.
     */
    private String strOtherParameter;

    public propertiesH2oFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static propertiesH2oFragment newInstance(String param1, String param2) {
        propertiesH2oFragment fragment = new propertiesH2oFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, so both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        currentView =  inflater.inflate(R.layout.fragment_properties_h2o, container, false);
        btnH2oCalculator1 = currentView.findViewById(R.id.btnH2oCalculator1);

        spnOtherParameter = currentView.findViewById(R.id.spnOtherParameter);

        edtPressure = currentView.findViewById(R.id.edtPressure);
        edtOtherParameter = currentView.findViewById(R.id.edtOtherParameter);

        txtTemperature =  currentView.findViewById(R.id.txtTemperature);
        txtEnthalpy =  currentView.findViewById(R.id.txtEnthalpy);
        txtEntropy =  currentView.findViewById(R.id.txtEntropy);
        txtDensity =  currentView.findViewById(R.id.txtDensity);
        txtVolume =  currentView.findViewById(R.id.txtVolume);

        txtAbsTemperature =  currentView.findViewById(R.id.txtAbsTemperature);
        txtSaturateTemperature =  currentView.findViewById(R.id.txtSaturateTemperature);
        txtSaturatePressure =  currentView.findViewById(R.id.txtSaturatePressure);
        txtOtherParameter =  currentView.findViewById(R.id.txtOtherParameterUint);
        txtDryness =  currentView.findViewById(R.id.txtDryness);

        // Spinner entries come from the spnOtherParameterList array; their text must match the
        // temperature, enthalpy and entropy strings exactly, because both listeners dispatch on
        // string equality.
        ArrayAdapter<CharSequence> spnOtherParameterlist = ArrayAdapter.createFromResource(getActivity().getBaseContext(),
                R.array.spnOtherParameterList, android.R.layout.simple_spinner_item);
        spnOtherParameterlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOtherParameter.setAdapter(spnOtherParameterlist);//设置其他参数下拉框内容
        spnOtherParameter.setOnItemSelectedListener(spnOtherParameterItemSelLis);
        btnH2oCalculator1.setOnClickListener(btnH2oCalculator1OnClick);
        return currentView;
    }

    private AdapterView.OnItemSelectedListener spnOtherParameterItemSelLis =new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Keeps the label text rather than the position, so the button handler decides by
            // comparing strings.
            strOtherParameter= parent.getItemAtPosition(position).toString();
            // An entry that matches none of the three strings leaves the unit label as it was.
            if(getResources().getString(R.string.temperature).equals(strOtherParameter)){
                txtOtherParameter.setText(R.string.temperatureUnit);
            }else if(getResources().getString(R.string.enthalpy).equals(strOtherParameter)){
                txtOtherParameter.setText(R.string.enthalpyUnit);
            }else if(getResources().getString(R.string.entropy).equals(strOtherParameter)){
                txtOtherParameter.setText(R.string.entropyUnit);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private View.OnClickListener btnH2oCalculator1OnClick =new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Every result starts at 0 and is replaced only on the path where both inputs pass
            // their checks.
            double mTemperature = 0,mPressure = 0,mEnthalpy = 0,mEntropy = 0,
                    mVolume = 0,mDensity = 0,mAbsTemperature = 0,mSaturateTemperature = 0,
                    mSaturatePressure = 0 ,mDryness = 0;
            double mOtherParameterValue = 0;
            // format gives two decimals (373.15); format4 gives four (0.0010) and is used for
            // specific volume and saturation pressure.
            DecimalFormat format=new DecimalFormat("0.00");
            DecimalFormat format4=new DecimalFormat("0.0000");
            H2o mH2o=new H2o();
            // Empty fields are checked one at a time, so when both are empty only the pressure
            // error shows.
            if(edtPressure.getText().toString().equals("")) {
                edtPressure.setError("请输入正确的压力范围值\u05b5: 0~100 MPa");
            }else if(edtOtherParameter.getText().toString().equals("")){
                edtOtherParameter.setError("请输入正确的压力值"+strOtherParameter+"\u05b5");
            }
            else {
                // Both values are parsed in one try block. If pressure fails, the second value is
                // never read and both stay 0. If only the second fails, it stays 0. Either way the
                // zero is then rejected by the range checks below for a recognized parameter.
                try {
                    mPressure = Double.parseDouble(edtPressure.getText().toString());//接收输入压强的值
                    mOtherParameterValue = Double.parseDouble(edtOtherParameter.getText().toString());//接收输入其他参数的值
                } catch (NumberFormatException e) {//非数值输入保持为 0，由下面的范围校验提示
                }
                // The non-short-circuit | still evaluates both sides; pressure must lie in (0,
                // 100], so 0 and 100.5 are rejected while 100 passes.
                if(mPressure<=0|mPressure>100){
                    edtPressure.setError("请输入正确的压力值\u05b5:0~100 MPa");
                }else {
                    //温度区间(0,800]，焓值区间(0,4160]，熵值区间(0,12]
                    if((mOtherParameterValue<=0|mOtherParameterValue>800)
                            &(getResources().getString(R.string.temperature).equals(strOtherParameter)))
                    {
                        // Each bound applies only while its own label is selected: 900 lands here
                        // as a temperature, but passes when entered as an enthalpy.
                        edtOtherParameter.setError("请输入正确的汽水温度"+strOtherParameter+"\u05b5:0~800");
                    }else if((mOtherParameterValue<=0|mOtherParameterValue>4160)
                            &(getResources().getString(R.string.enthalpy).equals(strOtherParameter))){
                        edtOtherParameter.setError("请输入正确的汽水焓值"+strOtherParameter+"\u05b5:0~4160");
                    }else if((mOtherParameterValue<=0|mOtherParameterValue>12)
                            &(getResources().getString(R.string.entropy).equals(strOtherParameter))){
                        edtOtherParameter.setError("请输入正确的汽水熵值"+strOtherParameter+"\u05b5:0~12");
                    }else {//不等于0且不超出范围
                        //根据所选参数调用H2o类计算汽水物性
                        if(getResources().getString(R.string.temperature).equals(strOtherParameter)){
                            // Exactly one setup call runs for the chosen pair, and the Get calls
                            // below are made on that same instance afterwards.
                            mH2o.PressureAndTemperature(mPressure,mOtherParameterValue);
                        }else if(getResources().getString(R.string.enthalpy).equals(strOtherParameter)){
                            mH2o.PressureAndEnthalpy(mPressure,mOtherParameterValue);
                        }else if (getResources().getString(R.string.entropy).equals(strOtherParameter)){
                            mH2o.PressureAndEntropy(mPressure,mOtherParameterValue);
                        }
                        mTemperature=mH2o.GetTemperature();
                        mEnthalpy=mH2o.GetEnthalpy();
                        mEntropy=mH2o.GetEntropy();
                        mVolume=mH2o.GetVolume();
                        // Density is the reciprocal of specific volume, so 0.0010 gives 1000.00.
                        mDensity = 1.0/mVolume;
                        // Adds 273.15 to the temperature, so 100 is shown as 373.15.
                        mAbsTemperature=mTemperature+273.15;
                        mSaturateTemperature=mH2o.GetSaturateTemperature();
                        mSaturatePressure=mH2o.GetSaturatePressure();
                        mDryness=mH2o.GetDryness();

                        // A zero enthalpy or entropy is treated as a failed calculation; the toast
                        // warns the user, but the values below are still written out.
                        if (mEnthalpy==0|mEntropy==0) {//焓或熵为0时提示计算失败
                            Toast toast=Toast.makeText(getActivity().getApplicationContext(),
                                    "输入数据有误计算失败", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        txtTemperature.setText(format.format(mTemperature));
                        txtEnthalpy.setText(format.format(mEnthalpy));
                        txtEntropy.setText(format.format(mEntropy));
                        txtVolume.setText(format4.format(mVolume));
                        txtDensity.setText(format.format(mDensity));
                        txtAbsTemperature.setText(format.format(mAbsTemperature));
                        txtSaturateTemperature.setText(format.format(mSaturateTemperature));
                        txtSaturatePressure.setText(format4.format(mSaturatePressure));
                        txtDryness.setText(format.format(mDryness));
                    }
                }
            }
        }
    };
}
