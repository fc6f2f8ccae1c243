/*
 * Builds a traffic-violation query in one WZCXModel, keeps it on disk and sends it. setData
 * restores the first saved model from FinalDb, or seeds a new one from the incoming plate extra
 * and DataUtil.cityModel, then loadCarInfo and setCity draw it and set the engine and frame
 * fields. The city, car and plate pickers report back through onActivityResult, which writes into
 * the same model and redraws, while the two text fields write into it as the user types. On submit
 * the model replaces the stored rows and goes to PoCRequestManager; the reply comes back through
 * onRequestFinished and, when the status is "1", opens WZMainActivity with the list.
 */
package com.evrovik.ybtteck.activity.wz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.car.CarListActivity;
import com.evrovik.ybtteck.activity.common.SelectCityActivity;
import com.evrovik.ybtteck.activity.common.SelectPlateActivity;
import com.evrovik.ybtteck.afinal.FinalBitmap;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.bean.WZCXResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.model.CityModel;
import com.evrovik.ybtteck.model.WZCXModel;
import com.evrovik.ybtteck.myView.CarNumberView;
import com.evrovik.ybtteck.myView.CleanableEditText;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.DataUtil;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违章查询
 *
 * Query screen for traffic violations. It keeps one WZCXModel as the working query, restores
 * it from FinalDb, edits it through the city, car and plate pickers, then sends it and opens
 * WZMainActivity with the results.
 */
public class WZCXActivity extends Activity implements View.OnClickListener,
        PoCRequestManager.OnRequestFinishedListener {

    /**
     * This activity is registered with the manager from onResume until onDestroy, and replies
     * reach onRequestFinished only while it is registered.
     */
    private PoCRequestManager mRequestManager;
    NetDialog myDialog;
    ImageView left;
    private TextView middle, right;

    FinalDb fDb;
    /**
     * The working query. Every picker result, text change and submit reads or writes this one
     * object, and it is the object saved to FinalDb.
     */
    WZCXModel wzcx;
    CarNumberView cn;
    LinearLayout ll1, ll2;
    ImageView iv1, iv2;
    private RelativeLayout rl1, rl2;
    private TextView tv1, tv_weizhang_brand, tv_weizhang_version;
    private TextView tv2;
    /**
     * onActivityResult uses these three codes to tell the pickers apart, so they must stay
     * distinct.
     */
    int REQUESTCODE_CAR = 1;
    int REQUESTCODE_CITY = 2;
    int REQUESTCODE_PLATE = 3;

    FinalBitmap fb = null;
    CleanableEditText ce_weizhang_eng;
    CleanableEditText ce_weizhang_jar;
    Button bt;
    /**
     * Holds the id returned by the last wzCaXun call. onRequestFinished compares successful
     * replies against it, and it stays 0 until a query is sent.
     */
    private int mWeizhang;
    private RelativeLayout rl_weizhang_eng;
    private RelativeLayout rl_weizhang_jar;
    ScrollView sv;
    /**
     * Created on the main thread with the activity and used by changeScrollView to delay the
     * scroll.
     */
    Handler h = new Handler();
    InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weizhang_chaxun);
        // The order matters. init finds the views, setData reads them and creates wzcx, and
        // setListeners comes last because its text watchers write into wzcx. The setText calls
        // made during setData therefore happen before any watcher exists.
        init();
        setData();
        setListeners();
    }

    private void init() {
        // Built on this activity, so it shows in the activity's own window.
        myDialog = new NetDialog(this, 100, 100,
                R.layout.dialog_loading, R.style.Theme_dialog);
        // Gives the dialog an ordinary application window type.
        myDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_APPLICATION);
        left = (ImageView) findViewById(R.id.title_iv);
        middle = (TextView) findViewById(R.id.title_middle);
        right = (TextView) findViewById(R.id.title_right);
        rl1 = (RelativeLayout) findViewById(R.id.rl_weizhang_city);
        rl2 = (RelativeLayout) findViewById(R.id.rl_weizhang_car);
        iv1 = (ImageView) findViewById(R.id.iv_weizhang_car);
        tv1 = (TextView) findViewById(R.id.tv_weizhang_city);
        tv2 = (TextView) findViewById(R.id.tv_weizhang_car);
        cn = (CarNumberView) findViewById(R.id.cn_weizhang_carNumber);
        ll1 = (LinearLayout) findViewById(R.id.ll_weizhang_selectBrand);
        iv2 = (ImageView) findViewById(R.id.iv2);
        tv_weizhang_brand = (TextView) findViewById(R.id.tv_weizhang_brand);
        tv_weizhang_version = (TextView) findViewById(R.id.tv_weizhang_version);
        ce_weizhang_eng = (CleanableEditText) findViewById(R.id.ce_weizhang_eng); // 发动机号
        ce_weizhang_jar = (CleanableEditText) findViewById(R.id.ce_weizhang_jar); // 车架号
        bt = (Button) findViewById(R.id.bt_weizhang_commit);
        ll2 = (LinearLayout) findViewById(R.id.ll_weizhang_carinfo);
        sv = (ScrollView) findViewById(R.id.sv);
        rl_weizhang_eng = (RelativeLayout) findViewById(R.id.rl_weizhang_eng);
        rl_weizhang_jar = (RelativeLayout) findViewById(R.id.rl_weizhang_jar);
    }

    private void setData() {
        fDb = FinalDb.create(this);
        fb = FinalBitmap.create(this);
        mRequestManager = PoCRequestManager.from(this);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Stays hidden until loadCarInfo finds a plate number in the model.
        ll2.setVisibility(View.GONE);
        middle.setText("查违章");
        right.setVisibility(View.GONE);
        // The extra fills the plate view and a new wzcx; a saved one keeps its number, and loadCarInfo below
        // replaces the view whenever the saved model has a number.
        String vehicleNumber = getIntent().getStringExtra("vehicleNumber");
        if (!StringUtil.isEmpty(vehicleNumber)) {
            cn.setNumber(vehicleNumber);
        }
        // Only the first stored row is used. Submit deletes all rows before saving, so the rows
        // saved from here number at most one.
        List<WZCXModel> wzs = fDb.findAll(WZCXModel.class);
        if (wzs != null && wzs.size() > 0) {
            wzcx = wzs.get(0);
        }
        // A new model takes the plate extra and the current city from DataUtil.cityModel, which
        // must be set before this screen opens.
        if (wzcx == null) {
            wzcx = new WZCXModel();
            wzcx.setVehicleNumber(vehicleNumber);
            wzcx.setCityCode(DataUtil.cityModel.getCity_code());
            wzcx.setCityName(DataUtil.cityModel.getCity_name());
            wzcx.setClassa(DataUtil.cityModel.getClassa());
            wzcx.setClassno(DataUtil.cityModel.getClassno());
            wzcx.setEngine(DataUtil.cityModel.getEngine());
            wzcx.setEngineno(DataUtil.cityModel.getEngineno());
        }
        // Car info is loaded before the city. Both end in setEngAndClass, so the engine and frame
        // fields follow the city's flags either way.
        loadCarInfo();
        setCity();
    }

    /**
     * Shows the model's city name and reapplies that city's engine and frame rules, without
     * touching the text already in the fields.
     */
    private void setCity() {
        if (wzcx != null) {
            tv1.setText(wzcx.getCityName());
            setEngAndClass();
        }
    }

    @SuppressLint("DefaultLocale")
    private void setListeners() {
        left.setOnClickListener(this);
        cn.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        bt.setOnClickListener(this);
        // Returning false leaves the touch to the field's normal handling, and the scroll follows
        // later.
        ce_weizhang_eng.setEditTextTouchListener(new CleanableEditText.EditTextTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                changeScrollView(v);
                return false;
            }
        });
        ce_weizhang_jar.setEditTextTouchListener(new CleanableEditText.EditTextTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                changeScrollView(v);
                return false;
            }
        });
        // Each edit of the engine field goes straight into wzcx, so submit reads the model rather
        // than the view. setText calls made after this point, such as those in onActivityResult,
        // also pass through here.
        ce_weizhang_eng
                .addCleanableEditTextChangeListener(new CleanableEditText.CleanableEditTextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        wzcx.setEngineNumber(s.toString());
                    }

                });
        // This does the same for the frame field, storing the text as classNumber.
        ce_weizhang_jar
                .addCleanableEditTextChangeListener(new CleanableEditText.CleanableEditTextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        wzcx.setClassNumber(s.toString());
                    }

                });
    }

    /**
     * After 300 ms, scrolls the form to its bottom and gives the touched field focus again.
     */
    protected void changeScrollView(final View v) {
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_DOWN);
                v.requestFocus();
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRequestManager.addOnRequestFinishedListener(this);
        // The flag is cleared whenever the screen comes back. This covers a cancelled car list,
        // where onActivityResult does not clear it.
        UserUtil.isChoseCar = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters so that late replies no longer reach a finished activity. A dialog still
        // showing is dismissed so that its window is not left behind.
        mRequestManager.removeOnRequestFinishedListener(this);
        if (myDialog.isShowing()) {
            myDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_weizhang_city:
                // 选择城市
                Intent intent = new Intent(WZCXActivity.this,
                        SelectCityActivity.class);
                startActivityForResult(intent, REQUESTCODE_CITY);
                break;
            case R.id.rl_weizhang_car:
                // 选择车辆
                UserUtil.isChoseCar = true;
                intent = new Intent(this, CarListActivity.class);
                startActivityForResult(intent, REQUESTCODE_CAR);
                break;
            case R.id.cn_weizhang_carNumber:
                // 车牌[弹出车牌 编辑]
                intent = new Intent(this, SelectPlateActivity.class);
                // The plate picker gets the current plate text to edit. Its result comes back as
                // separate plate and number extras.
                intent.putExtra("number", cn.getNumber());
                startActivityForResult(intent, REQUESTCODE_PLATE);
                break;
            case R.id.bt_weizhang_commit:
                // 提交[跳转到查询违章信息界面]
                Map<String, String> map = new HashMap<>();
                map.put(SubmitBean.VEHICLENUMBER, wzcx.getVehicleNumber());
                map.put(SubmitBean.CITYCODE, wzcx.getCityCode());
                SubmitUtil su = new SubmitUtil(this, map);
                int i = su.submitMes();
                if (i == 0) {
                    // When the city requires the engine number (flag "1") and it is empty, a
                    // prompt is shown and break leaves the switch without saving or sending.
                    if ("1".equals(wzcx.getEngine())) {
                        if (StringUtil.isEmpty(wzcx.getEngineNumber())) {
                            ToastUtil.showToast(getApplicationContext(), "请输入发动机号");
                            break;
                        }
                    }
                    // The frame number follows the same rule, driven by the Classa flag.
                    if ("1".equals(wzcx.getClassa())) {
                        if (StringUtil.isEmpty(wzcx.getClassNumber())) {
                            ToastUtil.showToast(getApplicationContext(), "请输入车架号");
                            break;
                        }
                    }
                    // Replaces any stored query with this one before sending, so the next visit
                    // restores it even if the request then fails or there is no network.
                    fDb.deleteAll(WZCXModel.class);
                    fDb.save(wzcx);
                    if (StringUtil.isNetworkConnected(getApplicationContext())) {
                        mWeizhang = mRequestManager.wzCaXun(
                                wzcx.getVehicleNumber(),
                                wzcx.getEngineNumber(), wzcx.getCityCode(),
                                wzcx.getClassNumber());
                        // onRequestFinished dismisses this dialog.
                        myDialog.show();
                    } else {
                        ToastUtil.showErrorNetToast(getApplicationContext());
                    }
                }
                break;
            case R.id.title_iv:
                finish();
                break;
        }

    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
        // Errors are not matched against mWeizhang, so a failure from any request closes the
        // dialog and is reported. errorType is -1 when the payload lacks the extra.
        if (resultCode == WorkerService.ERROR_CODE) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            if (payload != null) {
                int errorType = payload.getInt(
                        WorkerService.EXTRA_ERROR,
                        -1);
                NetworkErrorLog.networkErrorOperate(this, errorType);
            } else {
                Toast.makeText(this, "服务器出错！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A successful reply with another request id is ignored and leaves the dialog as it
            // is.
            if (mWeizhang == requestId) {
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                String s = payload.getString(WZCXResponseBean.S);
                String m = payload.getString(WZCXResponseBean.M);
                // Only status "1" leads to the results screen. Any other status shows the server's
                // message m as a toast.
                if ("1".equals(s)) {
                    ArrayList wzs = payload.getParcelableArrayList(WZCXResponseBean.B);
                    // A null list opens nothing. An empty list still opens WZMainActivity, which
                    // then shows its no-violations text.
                    if (wzs != null) {
                        Intent intent = new Intent(getApplicationContext(), WZMainActivity.class);
                        intent.putExtra("wzs", wzs);
                        intent.putExtra("vehicleNumber", wzcx.getVehicleNumber());
                        startActivity(intent);
                    }

                } else {
                    ToastUtil.showToast(getApplicationContext(), m);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择城市 、 判断是否需要输入发动机号等
        // 选择车辆信息
        // 车牌
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK is handled, so cancelling a picker leaves the model unchanged.
            if (requestCode == REQUESTCODE_CAR) {
                UserUtil.isChoseCar = false;
                // The car's fields overwrite the model but the city fields stay, so the engine and
                // frame rules do not change.
                CarModel car = (CarModel) data.getSerializableExtra("car");
                if (car != null) {
                    wzcx.setBrandName(car.getBrandName());
                    wzcx.setClassNumber(car.getClassno());
                    wzcx.setDisplacement(car.getDisplacement());
                    wzcx.setEngineNumber(car.getEngineNumber());
                    wzcx.setImgUrl(car.getImgUrl());
                    wzcx.setVehicleNumber(car.getVehicleNumber());
                    wzcx.setVersionName(car.getVersionName());
                    wzcx.setYear(car.getYear());
                    // The fields follow the chosen car, also when it has no such numbers.
                    ce_weizhang_eng.setText(car.getEngineNumber());
                    ce_weizhang_jar.setText(car.getClassno());
                    // Redraws the plate, logo, brand and version line from the updated model.
                    loadCarInfo();
                }
            } else if (requestCode == REQUESTCODE_CITY) {
                // A new city brings its own Engine and Classa flags and lengths, and setCity
                // applies them to the two fields.
                CityModel city = (CityModel) data.getSerializableExtra("city");
                if (city != null) {
                    wzcx.setCityCode(city.getCity_code());
                    wzcx.setCityName(city.getCity_name());
                    wzcx.setClassa(city.getClassa());
                    wzcx.setClassno(city.getClassno());
                    wzcx.setEngine(city.getEngine());
                    wzcx.setEngineno(city.getEngineno());
                    setCity();
                }
            } else if (requestCode == REQUESTCODE_PLATE) {
                String plate = data.getStringExtra("plate");
                String number = data.getStringExtra("number");
                if (plate != null && number != null) {
                    // Stores the prefix and number joined, so "A" and "12345" give "A12345". Brand
                    // and image from an earlier car choice are kept.
                    wzcx.setVehicleNumber(plate + number);
                    loadCarInfo();
                }
            }
        }
    }

    /**
     * With a plate number, shows and fills the car block and hides the picker icon; without one,
     * it hides the block and shows the icon. Either way it ends in setEngAndClass.
     */
    private void loadCarInfo() {
        if (wzcx != null) {
            if (StringUtil.isEmpty(wzcx.getVehicleNumber())) {
                ll2.setVisibility(View.GONE);
            } else {
                ll2.setVisibility(View.VISIBLE);
            }
            if (!StringUtil.isEmpty(wzcx.getVehicleNumber())) {
                cn.setNumber(wzcx.getVehicleNumber());// 车牌
                // FinalBitmap loads the brand logo from imgUrl into iv2.
                fb.display(iv2, wzcx.getImgUrl());// 车标
                tv_weizhang_brand.setText(wzcx.getBrandName());// 车标题
                // Joins the parts that are present with "-". Version "A", year "B" and
                // displacement "C" give "A-B-C", while a missing version gives "-B-C".
                StringBuilder sb = new StringBuilder();
                if (!StringUtil.isEmpty(wzcx.getVersionName())) {
                    sb.append(wzcx.getVersionName());
                }
                if (!StringUtil.isEmpty(wzcx.getYear())) {
                    sb.append("-").append(wzcx.getYear());
                }
                if (!StringUtil.isEmpty(wzcx.getDisplacement())) {
                    sb.append("-").append(wzcx.getDisplacement());
                }
                tv_weizhang_version.setText(sb.toString());
                // Empty numbers do not clear the fields here, so text already typed stays. The
                // car-picker path sets both fields itself before calling this method.
                if (!StringUtil.isEmpty(wzcx.getEngineNumber())) {
                    ce_weizhang_eng.setText(wzcx.getEngineNumber());
                }
                if (!StringUtil.isEmpty(wzcx.getClassNumber())) {
                    ce_weizhang_jar.setText(wzcx.getClassNumber());
                }
                // With a car shown, tv2 replaces the picker icon iv1.
                iv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
            } else {
                iv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
            }
            setEngAndClass();
        }
    }

    /**
     * For each of the engine and frame fields, a flag of "0" hides the field and "1" shows it and
     * sets its limit. Any other flag leaves visibility as it was.
     */
    private void setEngAndClass() {
        /**
         * 0否，1是Classa，
         * Engine，
         * 如果Classno=0，则全都填写，如果只是某位数，则填写后几位
         */
        try {
            if ("0".equals(wzcx.getEngine())) {
                rl_weizhang_eng.setVisibility(View.GONE);// 发动机隐藏
            } else if ("1".equals(wzcx.getEngine())) {
                rl_weizhang_eng.setVisibility(View.VISIBLE);// 发动机显示
                String no = wzcx.getEngineno();
                if (!StringUtil.isEmpty(no)) {
                    // A length of 0 lifts the limit, and n > 0 caps input at n characters, so "6"
                    // gives max length 6 and a hint asking for the last 6. A non-numeric value
                    // throws, the catch below ends the method, and the frame field is then left as
                    // it was.
                    int n = Integer.valueOf(no);
                    if (n == 0) { // 0.全部
                        ce_weizhang_eng.setMaxLength(Integer.MAX_VALUE);
                        ce_weizhang_eng.setHint("请输入全部发动机号");
                    } else {
                        ce_weizhang_eng.setMaxLength(n);
                        ce_weizhang_eng.setHint("请输入后" + n + "位发动机号");
                    }
                }
            }
            if ("0".equals(wzcx.getClassa())) {
                rl_weizhang_jar.setVisibility(View.GONE);// 车架号隐藏
            } else if ("1".equals(wzcx.getClassa())) {
                rl_weizhang_jar.setVisibility(View.VISIBLE);// 车架号显示
                String no = wzcx.getClassno();
                if (!StringUtil.isEmpty(no)) {
                    int n = Integer.valueOf(no);
                    if (n == 0) { // 0.全部
                        ce_weizhang_jar.setMaxLength(Integer.MAX_VALUE);
                        ce_weizhang_jar.setHint("请输入全部车架号号");
                    } else {
                        ce_weizhang_jar.setMaxLength(n);
                        ce_weizhang_jar.setHint("请输入后" + n + "位车架号");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
