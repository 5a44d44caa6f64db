/*
 * Builds the sliding-pane side menu and routes each menu tap. onCreateView inflates the menu,
 * shows the username and the consumed-coin count, and points every tappable view at the single
 * onClick. The coin balance arrives later from a Bmob query on UserCoin, matched on the logged-in
 * user's phone number, and the query callback writes it to its TextView. onClick either replaces
 * the fragment in the host's slidingpane_content container or starts a separate activity. It then
 * closes the pane through HomePageActivity, so this fragment only works inside that activity.
 */
package com.example.wj_designassistant.fragment.softDesign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.example.wj_designassistant.MyApplication;
import com.example.wj_designassistant.R;
import com.example.wj_designassistant.activity.HomePageActivity;
import com.example.wj_designassistant.activity.PrivacyWebActivity;
import com.example.wj_designassistant.activity.UserAgreementActivity;
import com.example.wj_designassistant.activity.UserDataQueryActivity;
import com.example.wj_designassistant.bmob.MyUser;
import com.example.wj_designassistant.bmob.UserCoin;
import com.example.wj_designassistant.fragment.electricitySystem.ElectricitySystemFragment;
import com.example.wj_designassistant.update.UpdateActivity;

import java.util.List;

public class MenuFragment extends Fragment implements View.OnClickListener {


    /**
     * Root of the inflated menu, returned by getCurrentView; it stays null until onCreateView has
     * run.
     */
    private View currentView;
    private TextView txtUsername;
    private TextView txtCalculateCoinBalance;
    private TextView txtCoinConsumed;
    private ImageView iv_login;
    private Button bt_abouts;
    private Button bt_Useragreement;
    private Button bt_privacy;
    private Button bt_properties;
    private Button bt_parameters;
    private Button bt_systems;
    private Button btn_equipmentOperationData;
    private Button bn_electricity_systems;
    private Button bt_manager;
    private Button bt_Update;
    private Button bt_help;

    /**
     * First UserCoin row found by the balance query; it is only set inside the asynchronous
     * callback and stays null if the query fails or finds no rows.
     */
    private UserCoin queryUser;
    public View getCurrentView(){
        return currentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.currentView = inflater.inflate(R.layout.slidingpane_menu_layout, container, false);

        iv_login = this.currentView.findViewById(R.id.iv_login);
        txtUsername= this.currentView.findViewById(R.id.txtUsername);
        txtCalculateCoinBalance = this.currentView.findViewById(R.id.txtCalculateCoinBalance);
        txtCoinConsumed = this.currentView.findViewById(R.id.txtCoinConsumed);

        bt_abouts = this.currentView.findViewById(R.id.btn_abouts);
        bt_privacy = this.currentView.findViewById(R.id.btn_privacy);
        bt_Useragreement = this.currentView.findViewById(R.id.btn_Useragreement);
        bt_properties = this.currentView.findViewById(R.id.btn_properties);
        bt_parameters = this.currentView.findViewById(R.id.btn_parameters);
        bt_systems = this.currentView.findViewById(R.id.btn_systems);
        bn_electricity_systems = this.currentView.findViewById(R.id.btn_electricity_systems);
        bt_manager = this.currentView.findViewById(R.id.btn_manager);
        bt_help = this.currentView.findViewById(R.id.btn_help);
        btn_equipmentOperationData = this.currentView.findViewById(R.id.btn_equipmentOperationData);
        bt_Update = this.currentView.findViewById(R.id.btn_Update);

        // All twelve clickable views share this fragment as their listener, so a new menu entry
        // needs both a listener line here and a case in onClick under its view id.
        iv_login.setOnClickListener(this);
        bt_abouts.setOnClickListener(this);
        bt_privacy.setOnClickListener(this);
        bt_Useragreement.setOnClickListener(this);
        bt_properties.setOnClickListener(this);
        bt_parameters.setOnClickListener(this);
        bt_systems.setOnClickListener(this);
        bn_electricity_systems.setOnClickListener(this);
        bt_manager.setOnClickListener(this);
        bt_help.setOnClickListener(this);
        btn_equipmentOperationData.setOnClickListener(this);
        bt_Update.setOnClickListener(this);
        // The consumed count comes from the application object, not the server, so it shows
        // whatever MyApplication holds when the view is built; intValue drops any fractional part.
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        txtCoinConsumed.setText(String.valueOf(myApplication.getCoinConsumed().intValue()));

        // The session user is read without a null check and used on the next lines, so building
        // this menu requires a logged-in user.
        MyUser myuser = BmobUser.getCurrentUser(MyUser.class);
        // INVISIBLE rather than GONE keeps the manager button's space in the layout, so the other
        // rows do not shift for non-managers.
        if(!myuser.getIsManager()){
            bt_manager.setVisibility(View.INVISIBLE);
        }

        String username = myuser.getUsername();
        txtUsername.setText(username);

        String CurrentMobilePhoneNumber = myuser.getMobilePhoneNumber();
        // Query on UserCoin filtered by mobilePhoneNumber equal to the current user's phone
        // number.
        BmobQuery<UserCoin> query = new BmobQuery<UserCoin>();
        query.addWhereEqualTo("mobilePhoneNumber", CurrentMobilePhoneNumber);

        // findObjects returns before the result is known and calls done later, so the view below
        // is returned with the balance text still at its layout default.
        query.findObjects(new FindListener<UserCoin>() {

            @Override
            public void done(List<UserCoin> object, BmobException e) {
                // On an error or an empty list the balance text is left as it is; if several rows
                // match, only the first row's calculation coin is shown.
                if (e == null) {
                    if (object.size() != 0) {
                        queryUser = object.get(0);
                        txtCalculateCoinBalance.setText(queryUser.getCalculationCoin().toString());
                    }
                }
            }

        });

        return currentView;
    }

    /**
     * Dispatches on the tapped view's id; every branch, including default, then closes the pane by
     * casting the host to HomePageActivity, which throws ClassCastException under any other host.
     */
    @Override
    public void onClick(View v) {
        // A transaction is opened on every tap but committed only in branches that swap content;
        // in branches that start an activity it is left uncommitted and has no effect.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();


        switch (v.getId()) {
            case R.id.btn_systems:
                // The cost notice is informational only: its OK handler is empty and the replace
                // below is committed right after show, so SystemFragment opens whether or not the
                // user reads the dialog.
                AlertDialog.Builder systemDialog = new AlertDialog.Builder(getActivity());
                systemDialog.setTitle("消费提示");
                systemDialog.setMessage("本类计算为高级功能，需联网运算，每次计算消耗 10 个计算币");
                systemDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                systemDialog.show();

                // replace drops whatever fragment fills slidingpane_content and adds a fresh
                // instance; there is no addToBackStack, so Back does not return to the previous
                // screen.
                ft.replace(R.id.slidingpane_content, new SystemFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
                break;
            case R.id.btn_parameters:
                // Same pattern as the system notice: the dialog does not gate the switch to
                // ParametersFragment.
                AlertDialog.Builder prametersDialog = new AlertDialog.Builder(getActivity());
                prametersDialog.setTitle("消费提示");
                prametersDialog.setMessage("本类计算功能为进阶功能，需联网运算，每次计算消耗 5 个计算币");
                prametersDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                prametersDialog.show();

                ft.replace(R.id.slidingpane_content, new ParametersFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();
                break;
            case R.id.btn_properties:
                // Free-use notice; the dialog does not gate the switch to PropertiesFragment.
                AlertDialog.Builder propertiesDialog = new AlertDialog.Builder(getActivity());
                propertiesDialog.setTitle("运行提示");
                propertiesDialog.setMessage("本类计算功能为软件基本功能 请免费使用");
                propertiesDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                propertiesDialog.show();

                ft.replace(R.id.slidingpane_content, new PropertiesFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();

                break;
            // Swaps content without any notice dialog.
            case R.id.btn_electricity_systems:
                ft.replace(R.id.slidingpane_content, new ElectricitySystemFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();

                break;
            case R.id.btn_privacy:
                // Branches that start an activity leave slidingpane_content unchanged.
                startActivity(new Intent(getActivity(), PrivacyWebActivity.class));

                break;

            case R.id.btn_Useragreement:
                startActivity(new Intent(getActivity(), UserAgreementActivity.class));

                break;
            case R.id.btn_equipmentOperationData:
                ft.replace(R.id.slidingpane_content, new EquipmentOperationDataFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();

                break;
            case R.id.btn_Update:
                startActivity(new Intent(getActivity(), UpdateActivity.class));

                break;
            case R.id.btn_abouts:
                ft.replace(R.id.slidingpane_content, new AboutsFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();

                break;
            // This branch is only reachable for managers, since the button is made invisible
            // otherwise.
            case R.id.btn_manager:
                ft.replace(R.id.slidingpane_content,new ManagerFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();

                break;
            case R.id.btn_help://帮助
                ft.replace(R.id.slidingpane_content, new HelpFragment());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commit();

                break;
            // Tapping the avatar image opens the user data query screen.
            case R.id.iv_login:
                startActivity(new Intent(getActivity(), UserDataQueryActivity.class));

                break;

            default:
                break;
        }
        ((HomePageActivity)getActivity()).getSlidingPaneLayout().closePane();
    }
}
