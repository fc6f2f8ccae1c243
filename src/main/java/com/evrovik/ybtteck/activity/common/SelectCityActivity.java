/*
 * Lets the user pick a city and returns it to the caller as the "city" extra. Cities are read
 * first from the local FinalDb store. If the store is empty and the device is online, they are
 * fetched with getCity. A successful reply is sorted and saved on a worker thread, which then
 * posts a message to mHandler. The handler runs loadCitys again on the main thread, and this time
 * the cities are read from the store. The list has a header view showing the current city and a
 * grid of hot cities, four per row, and the isGet flag stops a second fetch.
 */
package com.evrovik.ybtteck.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.adapter.CityAdapter;
import com.evrovik.ybtteck.afinal.FinalDb;
import com.evrovik.ybtteck.bean.GetCityResponseBean;
import com.evrovik.ybtteck.log.NetworkErrorLog;
import com.evrovik.ybtteck.manager.PoCRequestManager;
import com.evrovik.ybtteck.manager.PoCRequestManager.OnRequestFinishedListener;
import com.evrovik.ybtteck.model.CityModel;
import com.evrovik.ybtteck.myView.NetDialog;
import com.evrovik.ybtteck.service.WorkerService;
import com.evrovik.ybtteck.sortList.SideBar;
import com.evrovik.ybtteck.sortList.SideBar.OnTouchingLetterChangedListener;
import com.evrovik.ybtteck.util.CityComparator;
import com.evrovik.ybtteck.util.DataUtil;
import com.evrovik.ybtteck.util.DensityUtil;
import com.evrovik.ybtteck.util.StringUtil;
import com.evrovik.ybtteck.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择城市
 */
public class SelectCityActivity extends Activity implements OnClickListener,OnRequestFinishedListener {
	
	ImageView left;
	TextView middle;
	TextView right;
	SideBar sb;
	private ListView lv;
	
	LayoutInflater inflater;
	NetDialog myDialog;
	ArrayList citys;
	FinalDb fDb;
	private PoCRequestManager mRequestManager;
	/**
	 * Id of the city request. onRequestFinished only treats a reply as the city list when its id
	 * equals this value.
	 */
	private int mCity;
	CityAdapter adapter;
	
	/**
	 * Set by the worker thread once saving ends. If the store still reads empty when loadCitys
	 * runs again, this flag stops it from sending another request and looping.
	 */
	boolean isGet;//是否获取到网络数据
	
	/**
	 * The Handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs loadCitys there and can touch views safely after the background save.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadCitys();
		}
	};
	
	public SelectCityActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_city);
		
		initView();
		// initView must run first because loadCitys uses myDialog and lv. setData also creates
		// mRequestManager, which setListeners then uses.
		setData();

		setListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRequestManager.removeOnRequestFinishedListener(this);
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	private void setListeners() {
		// Registered once per creation and removed in onDestroy.
		mRequestManager.addOnRequestFinishedListener(this);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view, so list positions are shifted by one against
				// adapter items. For example, a tap on list row 3 reads adapter item 2.
				if (position==0) {
					return;
				}
				Intent intent = new Intent();
				CityModel city=(CityModel) adapter.getItem(position-1);
				intent.putExtra("city", city);
				setResult(RESULT_OK, intent);
				finish();

			}
		});

		sb// 自定义
				.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (adapter != null) {
							int position = adapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								// position counts adapter items; the list counts the header row too
								lv.setSelection(position + lv.getHeaderViewsCount());
							}
						}
					}
				});
		left.setOnClickListener(this);
	}

	private void setData() {
		mRequestManager=PoCRequestManager.from(this);
		inflater = LayoutInflater.from(this);
		middle.setText("当前城市");
		right.setVisibility(View.GONE);
		fDb=FinalDb.create(this);
		//判断本地是否存在
		loadCitys();
	}
	
	
	
	
	private void loadCitys(){
		// Closes the dialog left open by a network fetch when the handler calls this method again
		// after the save.
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// An empty or null result from findAll takes the network branch below.
		citys=(ArrayList) fDb.findAll(CityModel.class);
		if (citys!=null&&citys.size()!=0) {
			View view=inflater.inflate(R.layout.lv_city_head, null);
			LinearLayout ll=(LinearLayout) view.findViewById(R.id.ll);
			LinearLayout ll2=(LinearLayout) view.findViewById(R.id.ll2);
			TextView tv2=(TextView) view.findViewById(R.id.tv2);
			// The current-city row is shown only when DataUtil.cityModel exists and has a
			// non-empty name.
			if (DataUtil.cityModel==null||StringUtil.isEmpty(DataUtil.cityModel.getCity_name())) {
				ll2.setVisibility(View.GONE);
			}else {
				ll2.setVisibility(View.VISIBLE);
				tv2.setText(DataUtil.cityModel.getCity_name());
			}
			
			// k counts hot cities placed so far, and a new row is started whenever k is a multiple
			// of 4. For example, six hot cities give one row of four and one row of two.
			int k=0;
			LinearLayout ll1 = null;
			for (int i = 0; i < citys.size(); i++) {
				final CityModel city=(CityModel) citys.get(i);
				// Only cities whose hot value is the string "1" go into the header grid. Every
				// city still appears in the main list.
				if ("1".equals(city.getHot())) {
					
					if (k%4==0) {
						ll1=new LinearLayout(this);
						ll1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 46)));
						ll1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						ll1.setBackgroundResource(android.R.color.transparent);
						ll.addView(ll1);
					}
					
					TextView tv=new TextView(this);
					RelativeLayout rl=new RelativeLayout(this);
					
					rl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					rl.setGravity(Gravity.CENTER);
					ll1.addView(rl);
					
					tv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 84), LayoutParams.WRAP_CONTENT));
					
					tv.setText(city.getCity_name());
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(16);
					rl.addView(tv);
					
					// The dot_line background is set on every cell except the fourth in a row. At
					// k=3, (3+1)%4 is 0, so that cell gets none.
					if (((k+1)%4)!=0) {
						
						tv.setBackgroundResource(R.drawable.dot_line);
						
							
					}
					// A tap on a hot city returns it at once, the same way a tap on a list row
					// does.
					rl.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {

							Intent intent=new Intent();
							intent.putExtra("city", city);
							setResult(RESULT_OK,intent);
							finish();
						}
					});
					
					k++;
				}
				
			}
			// With no hot cities, the whole hot-city block is hidden and only the current-city row
			// remains in the header.
			if (k==0) {
				ll.setVisibility(View.GONE);
			}
			// The header is added before setAdapter, which older platform versions require.
			lv.addHeaderView(view);
			adapter=new CityAdapter(this, citys);
			//分配适配器
			lv.setAdapter(adapter);
		}else {
			if (!StringUtil.isNetworkConnected(SelectCityActivity.this)) {
				ToastUtil.showErrorNetToast(this);
			}else {
				if (!isGet) {
					//获取网络数据,并且保存到本地
					mCity=mRequestManager.getCity("0");
					myDialog.show();
				}

			}
		}
	}

	private void initView() {
		//设置lv
		lv = (ListView) findViewById(R.id.lv);
		sb = (SideBar) findViewById(R.id.sb);
		left = (ImageView) findViewById(R.id.title_iv);
		middle = (TextView) findViewById(R.id.title_middle);
		right = (TextView) findViewById(R.id.title_right);
		myDialog = new NetDialog(this, 100,100,
				R.layout.dialog_loading, R.style.Theme_dialog);
		myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv:
			finish();
			break;
			
		}

	}

	@Override
	public void onRequestFinished(int requestId, int resultCode,
			Bundle resultData) {
		/********************** 请请求是否有错 *****************************/
		if (resultCode == WorkerService.ERROR_CODE) {
			if(myDialog.isShowing()){
				myDialog.dismiss();
			}
			// 如果错误码为空
			
			if (resultData != null) {
				int errorType = resultData.getInt(WorkerService.EXTRA_ERROR, -1);

				NetworkErrorLog.networkErrorOperate(
						this, errorType);
			} else {
				Toast.makeText(this, "服务器出错！",
						Toast.LENGTH_SHORT).show();
			}

			return;
		}
		// A matching reply with status "1" replaces citys with the list stored under "citys" and
		// starts the save. Any other status just closes the dialog and leaves the list empty.
		if (mCity==requestId) {
			
			String status = resultData
					.getString(GetCityResponseBean.S);
			/********************** 请请求是否成功 *****************************/
			if ("1".equals(status)) {
				citys=resultData.getParcelableArrayList("citys");
				//保存本地
				saveCitys();
			} else if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
		}
		
		
		
	}

	/**
	 * The list is sorted with CityComparator, then saved one city at a time off the main thread.
	 * The message sent at the end brings control back to loadCitys on the main thread.
	 */
	private void saveCitys() {
		Thread thread=new Thread(){
			public void run() {
				Collections.sort(citys,new CityComparator());
				if (citys!=null) {
					for (int i = 0; i < citys.size(); i++) {
						final CityModel city=(CityModel) citys.get(i);
						fDb.save(city);
					}
					isGet=true;
					Message msg=mHandler.obtainMessage();
					msg.sendToTarget();
				}
			};
		};
		thread.start();
	}

}
