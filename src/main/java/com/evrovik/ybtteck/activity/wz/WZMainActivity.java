/*
 * Shows the violations passed in the "wzs" extra, with the plate number as the title. setData
 * counts the list, gives it to WeizhangAdapter for the ListView and takes the points and fine
 * totals from the adapter for a summary line. An empty list shows only the no-violations text, and
 * a missing extra leaves the screen blank apart from the title. The title arrow closes the screen.
 */
package com.evrovik.ybtteck.activity.wz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.WeizhangAdapter;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.ArrayList;

/**
 * 显示查询违章信息界面
 *
 * Results screen. It shows the list WZCXActivity passes in and a summary of count, points and
 * fine.
 */
public class WZMainActivity extends Activity implements View.OnClickListener,
        PoCRequestManager.OnRequestFinishedListener {

    int mWeizhang;
    private ImageView left;
    private TextView middle, right;
    NetDialog myDialog;
    ListView lv_weizhang_main_weizhangs;
    TextView tv_weizhang_main_tongji;
    /**
     * The raw list from the intent. It is null when the extra is missing, in which case nothing is
     * listed.
     */
    ArrayList wzs;
    String vehicleNumber;
    int sum;
    int suoyouFen;
    int suoyouQian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weizhang_main);
        init();
        setData();
        setListeners();
    }

    private void setData() {
        right.setVisibility(View.GONE);
        // Both extras come from WZCXActivity's success path.
        wzs = getIntent().getParcelableArrayListExtra("wzs");
        vehicleNumber = getIntent().getStringExtra("vehicleNumber");
        if (!StringUtil.isEmpty(vehicleNumber)) {
            middle.setText(vehicleNumber);
        }
        // A null list skips both the empty text and the summary.
        if (wzs != null) {
            sum = wzs.size();
            if (sum == 0) {
                tv_weizhang_main_tongji.setText("暂无违章信息");
            } else {
                WeizhangAdapter adapter = new WeizhangAdapter(this,
                        R.layout.weizhang_item, wzs);
                lv_weizhang_main_weizhangs.setAdapter(adapter);
                // The adapter returns points in gm[0] and the fine in gm[1]. Two items with 6
                // points and 200 yuan give "共2条违章，扣6分，罚款200元".
                int[] gm = adapter.getGradeAndMoney();
                tv_weizhang_main_tongji.setText("共" + sum + "条违章，扣" + gm[0] + "分，罚款"
                        + gm[1] + "元");
            }
        }
    }

    private void setListeners() {
        left.setOnClickListener(this);
    }

    private void init() {
        lv_weizhang_main_weizhangs = (ListView) findViewById(R.id.lv_weizhang_main_weizhangs);
        tv_weizhang_main_tongji = (TextView) findViewById(R.id.tv_weizhang_main_tongji);
        // The dialog uses the same window setup as WZCXActivity.
        myDialog = new NetDialog(this, 100, 100,
                R.layout.dialog_loading, R.style.Theme_dialog);
        // Gives the dialog an ordinary application window type.
        myDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_APPLICATION);
        left = (ImageView) findViewById(R.id.title_iv);
        middle = (TextView) findViewById(R.id.title_middle);
        right = (TextView) findViewById(R.id.title_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title arrow is the only view given this listener, and it closes the screen.
            case R.id.title_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Bundle payload) {

    }

}
