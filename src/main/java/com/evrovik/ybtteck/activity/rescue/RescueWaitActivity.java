/*
 * Follows one rescue order after it is placed and lets the user cancel it or confirm completion.
 * setPage reads the order stored by UserUtil and maps its status "0", "1", "2" or "3" to step 1 to
 * 4; any other status, or no order, shows a toast and finishes. setViewAndAdapter then sets the
 * bottom button for that step and refreshes a two-page ViewPager built on WaitPagerAdapter. A
 * background thread asks PoCRequestManager for the current order every 5 seconds while isGet is
 * true. onRequestFinished matches reply ids against mOrder, mCancle, mConfirm and mCar, saves a
 * changed order and runs setPage and setViewAndAdapter again. The public static waitSta holds
 * "pau", "res" or "des" after the last pause, resume or destroy, and starts as "".
 */
package com.evrovik.ybtteck.activity.rescue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.WaitPagerAdapter;
import com.evrovik.ybtteck.bean.CarGetInfoResponseBean;
import com.evrovik.ybtteck.bean.RescueSubmitResponseBean;
import com.evrovik.ybtteck.bean.RescueOrderInfoResponseBean;
import com.evrovik.ybtteck.bean.SubmitBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.model.CarModel;
import com.evrovik.ybtteck.model.OrderModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.receiver.JPReceiver;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.SubmitUtil;
import com.evrovik.ybtteck.util.ToastUtil;
import com.evrovik.ybtteck.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
处理各种情况:订单已无效，等待接单，正在救援，完成救援(确认支付)
若为无效订单则提示后退出界面
等待救援状态:取消救援对应操作，提示后点击确定，向服务器发送取消救援命令，成功后退出
正在救援状态:隐藏按钮
确认支付状态:提示服务完成，点击按钮确认完成，向服务器发送确认支付信号，成功后更换状态
完成服务状态:点击返回首页按钮，退出当前页面
 */
public class RescueWaitActivity extends Activity implements View.OnClickListener,
        PoCRequestManager.OnRequestFinishedListener, ViewPager.OnPageChangeListener {

    // 信息接收类
    MyBroadcastReceiver receiver;
    /**
     * Set up in initBroadcast with the single ORDERSTATUSCHANGE action.
     */
    IntentFilter intentFilter;

    private String TAG = "com.evrovik.ybtteck.view.HelpWaitActivity";
    // 标题栏实例化
    private ImageView left;
    private TextView middle;
    private TextView right;
    // 车辆和订单信息
    private CarModel car;
    /**
     * Holds the order last read by setPage; the cancel and confirm dialogs take the order number
     * to send from it.
     */
    OrderModel order;
    // 指示当前页面位置
    ImageView iv_page;
    // 开始和结束按钮
    Button myBtn;

    // 动态填充view实现多页面切换
    List<Integer> layouts;
    ViewPager vp_helpwait;
    WaitPagerAdapter mAdapter;
    /**
     * Stays 0 until setPage maps a valid status; with 0, setViewAndAdapter changes no button
     * settings.
     */
    private int step;// 选择展示对应的page
    // 获得订单信息后保存入该list中，使用notify方法提醒适配器数据改变，重新加载视图
    private List<OrderModel> orders;
    // true:继续循环；false:停止循环
    private volatile boolean isGet = true;
    /**
     * Built and started once in init; it ends when isGet becomes false.
     */
    Thread mThread;

    // 弹出对话框实例化
    private AlertDialog.Builder mBuilder;
    private PoCRequestManager mRequestManager;
    NetDialog myDialog;

    // 保存服务请求标识号
    int mOrder;
    /**
     * Request ids from PoCRequestManager. onRequestFinished tests mOrder, then mCancle, mConfirm
     * and mCar, so the first match decides which branch handles a reply.
     */
    int mCancle;
    int mConfirm;
    int mCar;

    // 保存等待界面状态
    public static String waitSta = "";

    // 初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setPage and setViewAndAdapter, because they use orders, myBtn and
        // mAdapter, which init creates.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity上面的标题
        setContentView(R.layout.activity_helpwait);
        // 初始化
        init(); // 初始化页面内容
        //初始化广播
        initBroadcast();
        //根据获得订单，设置页面和按钮
        setPage();
        //获得信息后，更换适配器信息
        setViewAndAdapter();
        //设置监听
        setlisteners();

    }

    /**
     * Replaces the single entry of orders with the order from UserUtil and picks step from its
     * status. For example, status "2" gives step 3, and setViewAndAdapter then labels the button
     * 确认支付. The literal is on the left of each equals call, so a null status falls to the last
     * else and finishes the screen.
     */
    private void setPage() {
        // 获取存储信息
        order = UserUtil.getOrder(RescueWaitActivity.this);
        // orders is the list passed to WaitPagerAdapter in init; it is refilled in place rather
        // than swapped for a new list.
        orders.removeAll(orders);
        orders.add(order);
        //若订单为空，将退出页面
        if (order == null) {
            ToastUtil.showToast(RescueWaitActivity.this, "获取订单错误");
            finish();
        } else {
            Log.i(TAG, "waitActivity获取到的订单信息:" + order.toString());
            //根据订单状态完成页面设置
            String status = order.getStatus();
            if ("0".equals(status)) {//等待救援
                step = 1;
            } else if ("1".equals(status)) {//准备就绪
                step = 2;
            } else if ("2".equals(status)) {//确认状态
                step = 3;
            } else if ("3".equals(status)) {//完成状态
                step = 4;
            } else if ("4".equals(status)) {//订单无效状态
                // An invalid status leaves step unchanged, so the button keeps its last setting
                // until finish takes effect.
                ToastUtil.showToast(RescueWaitActivity.this, "订单已无效");
                finish();
            } else {//订单无效
                ToastUtil.showToast(RescueWaitActivity.this, "订单已无效");
                finish();
            }
        }
    }

    /**
     * Shows the button to match step. Page 2 uses INVISIBLE, which keeps the button's space in
     * the layout. Page 3 shows it as 确认支付. Any other
     * step leaves the button as it was.
     */
    private void setViewAndAdapter() {
        //根据订单状态设置按钮
        if (1 == step) {
            myBtn.setText("取消救援");
            myBtn.setVisibility(View.VISIBLE);
        }
        if (2 == step) {
            myBtn.setVisibility(View.INVISIBLE);
        }
        if (3 == step) {
            myBtn.setText("确认支付");
            myBtn.setVisibility(View.VISIBLE);
        }
        if (4 == step) {
            myBtn.setText("返回首页");
            myBtn.setVisibility(View.VISIBLE);
        }
        // 适配器数据更新
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The receiver registered here is unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    private void initBroadcast() {
        //注册接收器
        intentFilter = new IntentFilter();
        intentFilter.addAction(JPReceiver.ORDERSTATUSCHANGE);
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, intentFilter);

    }

    private void setlisteners() {
        vp_helpwait.setOnPageChangeListener(this);
        myBtn.setOnClickListener(this);
    }

    private void init() {

        // car and order start as empty models; the empty order fills orders so the adapter has one
        // entry before setPage replaces it.
        car = new CarModel();
        order = new OrderModel();

        // 获得标题栏的3个控件
        left = (ImageView) findViewById(R.id.title_iv);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        middle = (TextView) findViewById(R.id.title_middle);
        middle.setText("一键救援");
        right = (TextView) findViewById(R.id.title_right);
        right.setVisibility(View.GONE);

        //在数组中填入layout号，实现动态加载
        layouts = new ArrayList<Integer>();
        layouts.add(R.layout.pager_waitone);
        layouts.add(R.layout.pager_waittwo);

        // 加入提醒确定和取消链接
        mBuilder = new AlertDialog.Builder(this);

        // 初始化服务请求管理类
        mRequestManager = PoCRequestManager.from(this);

        // Toast 加载等待
        myDialog = new NetDialog(this, 100, 100,
                R.layout.dialog_loading, R.style.Theme_dialog);
        // Built on this activity, so it shows in the activity's own window.
        myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

        //初始化界面切换，底部圆点指示当前页面
        vp_helpwait = (ViewPager) findViewById(R.id.vp_helpwait);

        iv_page = (ImageView) findViewById(R.id.iv_helpwait_pagechange);
        myBtn = (Button) findViewById(R.id.bt_helpwait);
        // 第一次进入显示第一个圆点
        iv_page.setImageResource(R.drawable.dot1);

        orders = new ArrayList<OrderModel>();
        orders.removeAll(orders);
        orders.add(order);

        // 在WaitPagerAdapter填充layout,生效
        mAdapter = new WaitPagerAdapter(layouts, this, orders);
        vp_helpwait.setAdapter(mAdapter);

        /**
         * 每隔5秒联网获取一次当前订单信息
         */
        if (mThread == null) {
            // Each pass sleeps 5000 ms before polling, so the first request goes out about 5
            // seconds after start. An interrupt is caught and the loop goes on. isGet is volatile,
            // so the false written in onDestroy is seen here and the loop ends after its current
            // pass.
            mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    while (isGet) {
                        try {
                            sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 获取当前订单
                        if (StringUtil
                                .isNetworkConnected(getApplicationContext())) {
                            // Each poll overwrites mOrder with the newest id, so a reply to an
                            // earlier poll no longer reaches the mOrder branch.
                            mOrder = mRequestManager.clientOrderInfo(
                                    UserUtil.getPhone(getApplicationContext()),
                                    UserUtil.getToken(getApplicationContext()),
                                    "");
                            Log.i(TAG, "线程开始联网获取获取");
                        } else {
                            // A toast is made on the main thread; this thread has no looper.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil
                                            .showErrorNetToast(getApplicationContext());
                                }
                            });
                        }
                    }
                }
            };
        }
        mThread.start();
    }

    /**
     * Only bt_helpwait is handled here. The title back icon has its own listener set in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_helpwait:

                switch (step) {
                    case 1://等待服务则设立取消服务，发送数据
                        // mBuilder is shared by steps 1 and 3, so each click sets the message and
                        // both buttons again before creating a new dialog.
                        mBuilder.setMessage("\n是否取消救援？\n")
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            // 完成取消
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("确认",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();// 关闭对话框
                                                //判断网络状态，发送信息
                                                // 发送订单号，电话，token
                                                if (StringUtil
                                                        .isNetworkConnected(RescueWaitActivity.this)) {
                                                    // 获取订单号
                                                    String orderNumber = order
                                                            .getOrderNumber();
                                                    String phone = UserUtil
                                                            .getPhone(RescueWaitActivity.this);
                                                    final String token = UserUtil
                                                            .getToken(RescueWaitActivity.this);
                                                    // Cancelling goes through rescueConfirmTransaction
                                                    // with "cancelOrder" and skips the SubmitUtil check.
                                                    // Its reply is read under mCancle with the
                                                    // s/m keys RescueConfirmFactory stores.
                                                    mCancle = mRequestManager
                                                            .rescueConfirmTransaction(
                                                                    phone,
                                                                    token,
                                                                    orderNumber,
                                                                    "cancelOrder");
                                                    // Dismissed in onRequestFinished when the reply for
                                                    // mCancle, or an error for it, arrives.
                                                    myDialog.show();
                                                } else {
                                                    // 信号错误提示
                                                    ToastUtil
                                                            .showToast(
                                                                    RescueWaitActivity.this,
                                                                    "网络连接错误");

                                                }
                                            }

                                        });
                        Dialog dialog = mBuilder.create();
                        dialog.show();
                        break;
                    // On step 2 the button is INVISIBLE, so this case only covers a click that
                    // reaches it anyway.
                    case 2:
                        break;
                    case 3://等待支付则发送确认信息
                        mBuilder.setMessage("\n为了您的利益，请您再次确认车辆救援服务是否完成\n")
                                .setNegativeButton("否",
                                        new DialogInterface.OnClickListener() {
                                            // 完成取消
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton("是",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();// 关闭对话框
                                                //判断网络状态，发送信息
                                                // 发送订单号，电话，token
                                                if (StringUtil
                                                        .isNetworkConnected(RescueWaitActivity.this)) {
                                                    // 获取订单号
                                                    String orderNumber = order
                                                            .getOrderNumber();
                                                    String phone = UserUtil
                                                            .getPhone(RescueWaitActivity.this);
                                                    final String token = UserUtil
                                                            .getToken(RescueWaitActivity.this);
                                                    // 提交前校验，返回0时才发送请求
                                                    Map<String, String> map = new HashMap<>();
                                                    map.put(SubmitBean.ORDERNUMBER, orderNumber);
                                                    map.put(SubmitBean.PHONE, phone);
                                                    map.put(SubmitBean.TOKEN, token);
                                                    SubmitUtil su = new SubmitUtil(RescueWaitActivity.this, map);
                                                    int i = su.submitMes();
                                                    
                                                    // Only a 0 from SubmitUtil sends the confirm request
                                                    // and shows the loading dialog. Any other result
                                                    // sends nothing.
                                                    if (i == 0) {

                                                        mConfirm = mRequestManager
                                                                .rescueConfirmTransaction(
                                                                        phone,
                                                                        token,
                                                                        orderNumber,
                                                                        "complete");
                                                        myDialog.show();
                                                    }
                                                } else {
                                                    // 信号错误提示
                                                    ToastUtil
                                                            .showToast(
                                                                    getApplicationContext(),
                                                                    "网络连接错误");

                                                }
                                            }

                                        });
                        Dialog dialog2 = mBuilder.create();
                        dialog2.show();
                        break;
                    // Step 4 means the order is finished; the button just closes the screen.
                    case 4:
                        // 返回主页面
                        finish();
                        break;
                }

                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // waitSta changes on each of these three lifecycle calls; it is a static field, so it
        // outlives this instance.
        waitSta = "pau";

    }

    @Override
    protected void onResume() {
        super.onResume();
        //加入回调接收方法
        mRequestManager.addOnRequestFinishedListener(this);
        waitSta = "res";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waitSta = "des";
        // 关闭获得数据线程
        isGet = false;
        // 移除回调接收方法
        mRequestManager.removeOnRequestFinishedListener(this);
        // 移除广播
        unregisterReceiver(receiver);
    }

    // 等待服务器请求返回
    @Override
    public void onRequestFinished(int requestId, int resultCode, Bundle payload) {
        // -1 is handled for this screen's requests, including background polls, so a failed poll
        // also shows an error.
        if (resultCode == WorkerService.ERROR_CODE && (mOrder == requestId || mCancle == requestId || mConfirm == requestId)) {
            // Any error on one of this screen's ids ends the loading dialog, including a failed
            // background poll that never showed it.
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            if (payload != null) {

                // 网络异常时对应提示
                int errorType = payload.getInt(
                        WorkerService.EXTRA_ERROR, -1);
                NetworkErrorLog.networkErrorOperate(this, errorType);

            } else {
                Toast.makeText(RescueWaitActivity.this, "服务器出错！",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (mOrder == requestId) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            // s, m and B hold the status flag, the message and the order object of the order-info
            // reply.
            String m = payload.getString(RescueOrderInfoResponseBean.M);
            String s = payload.getString(RescueOrderInfoResponseBean.S);
            // This local order shadows the field; the field changes only when setPage reads the
            // stored order again.
            final OrderModel order = (OrderModel) payload
                    .getSerializable(RescueOrderInfoResponseBean.B);
            // Only s equal to "1" keeps the screen open; any other value shows m and finishes, so
            // a refused poll also closes it.
            if ("1".equals(s)) {
            	
            	// 订单有变化时才存入并刷新界面
            	if (!UserUtil.getOrder(RescueWaitActivity.this).equals(order)) {
            		// Saved only when OrderModel.equals finds a change, so repeated polls of the
            		// same order do not rebuild the pages. setPage then reads this saved order.
            		// For example, a status change from "0" to "1" moves step from 1 to 2 and
            		// hides the button.
            		UserUtil.saveOrder(RescueWaitActivity.this, order);
            		String carId = order.getVehicleNumber();
            		//更改界面和适配器数据
            		setPage();
            		setViewAndAdapter();
            		if (StringUtil
            				.isNetworkConnected(getApplicationContext())) {
            			if (!StringUtil.isEmpty(carId)) {
            				
            			}
            		}
				}
            } else {
                ToastUtil.showToast(this, m);
                finish();
            }

        } else if (mCancle == requestId) {
            //清除通知栏推送
            JPushInterface.clearAllNotifications(RescueWaitActivity.this);
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            // On "1" the cancel succeeded and the screen closes. Otherwise the message is shown
            // and step stays 1, so the user can try again.
            String status = payload
                    .getString(RescueSubmitResponseBean.S);
            String message = payload
                    .getString(RescueSubmitResponseBean.M);
            if ("1".equals(status)) {
                finish();
            } else {// 各种提示语
                ToastUtil.showToast(this, message);
            }
        } else if (mConfirm == requestId) {
            JPushInterface.clearAllNotifications(getApplicationContext());
            // 订单确定完成
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            String status = payload
                    .getString(RescueSubmitResponseBean.S);
            String message = payload
                    .getString(RescueSubmitResponseBean.M);
            // setPage reads the order stored by UserUtil, which this branch does not update. The
            // step moves on once a later poll saves the changed status.
            if ("1".equals(status)) {
                ToastUtil.showToast(getApplicationContext(), "付款成功");
                setPage();
                setViewAndAdapter();
            } else {
                ToastUtil.showToast(this, message);
            }

        } else if (mCar == requestId) {
            String status = payload.getString(CarGetInfoResponseBean.S);
            String message = payload.getString(CarGetInfoResponseBean.M);
            // On success the car details from B are copied into the existing car model before the
            // page is rebuilt.
            if ("1".equals(status)) {
                CarModel mCar = (CarModel) payload
                        .getSerializable(CarGetInfoResponseBean.B);
                car.copy(mCar);
                setPage();
                setViewAndAdapter();
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        Log.i(TAG, "page change:" + arg0);
        // Only pages 0 and 1 exist, and any other index leaves the dot image as it is.
        if (arg0 == 0) {
            iv_page.setImageResource(R.drawable.dot1);
        } else if (1 == arg0) {
            iv_page.setImageResource(R.drawable.dot2);
        }

    }

    // 自定义广播接收类
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (JPReceiver.ORDERSTATUSCHANGE.equals(intent.getAction())) {
            }

        }

    }

}
