/*
 * Validates a form's parameter map before submission: each known SubmitBean key found in the map
 * is checked in a fixed order, and the first failing field shows a toast through ToastUtil and
 * ends the check. Keys absent from the map are never checked, so one validator serves forms with
 * different field sets.
 */
package com.evrovik.ybtteck.util;

import android.content.Context;

import com.evrovik.ybtteck.bean.SubmitBean;

import java.util.Map;

/**  
 * 提交信息判断 
 */
public class SubmitUtil {
	
	/**
	 * The context is only used to show the validation toasts.
	 */
	private Context context;
	
	Map<String, String> map;
	
	public SubmitUtil(Context context, Map<String, String> params){
		this.context = context;
		this.map = params;
	}
	
	/**
	 * Returns 0 when every present field passes and 1 otherwise; k never exceeds 1 because each
	 * failure returns at once, except the last check, which falls through to the same return.
	 */
	public int submitMes(){
		int k = 0;
		String str = "";
		
		// Plate numbers must be non-empty and exactly 7 characters; both faults show the same
		// message.
		if (map.containsKey(SubmitBean.VEHICLENUMBER)) {
			str = map.get(SubmitBean.VEHICLENUMBER);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请正确填写您的车牌号");
				k++;
				return k;
			}
			if (str.length() != 7) {
				ToastUtil.showToast(context, "请正确填写您的车牌号");
				k++;
				return k;
			}
		}
		
		// Because checks run in order, a map with an empty brand and an empty password reports
		// only the brand.
		if (map.containsKey(SubmitBean.BRANDID)) {
			str = map.get(SubmitBean.BRANDID);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请选择您的爱车品牌");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.PASSWORD)) {
			str = map.get(SubmitBean.PASSWORD);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请输入密码");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.VERSIONID)) {
			str = map.get(SubmitBean.VERSIONID);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请选择您的车型");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.YEARSID)) {
			str = map.get(SubmitBean.YEARSID);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请选择您的年款");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.ENGINENUMBER)) {
			str = map.get(SubmitBean.ENGINENUMBER);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请正确填写您的发动机号");
				k++;
				return k;
			}
			// Engine numbers need at least 6 characters; longer values pass.
			if (str.length()<6) {
				ToastUtil.showToast(context, "请正确填写您的发动机号");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.PHONE)) {
			str = map.get(SubmitBean.PHONE);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请正确填写您的手机号");
				k++;
				return k;
			}
			// Phone numbers must be exactly 11 characters; for example, a 10-character entry shows
			// the phone toast and returns 1.
			if (str.length() != 11) {
				ToastUtil.showToast(context, "请正确填写您的手机号");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.TOKEN)) {
			str = map.get(SubmitBean.TOKEN);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "token获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.ORDERNUMBER)) {
			str = map.get(SubmitBean.ORDERNUMBER);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "订单号获取错误");
				k++;
				return k;
			}
		}
		
		// Example: with PHONE "12345678901" and an empty ADDRESS, the phone check passes, and this
		// check shows the address toast and returns 1.
		if (map.containsKey(SubmitBean.ADDRESS)) {
			str = map.get(SubmitBean.ADDRESS);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请输入地址");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.CARDID)) {
			str = map.get(SubmitBean.CARDID);
			// The card id fails only when null, so an empty string passes, unlike every other
			// field.
			if (str == null) {
				ToastUtil.showToast(context, "卡信息获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.LATITUDE)) {
			str = map.get(SubmitBean.LATITUDE);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "纬度获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.LONGITUDE)) {
			str = map.get(SubmitBean.LONGITUDE);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "经度获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.SERVICEIDS)) {
			str = map.get(SubmitBean.SERVICEIDS);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请选择救援服务");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.CARDNUMBER)) {
			str = map.get(SubmitBean.CARDNUMBER);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "卡号获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.CARDPASSWORD)) {
			str = map.get(SubmitBean.CARDPASSWORD);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "卡密码获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.ORDERNUMBER)) {
			str = map.get(SubmitBean.ORDERNUMBER);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "订单号获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.CODE)) {
			str = map.get(SubmitBean.CODE);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "验证码获取错误");
				k++;
				return k;
			}
		}
		
		if (map.containsKey(SubmitBean.VEHICLEID)) {
			str = map.get(SubmitBean.VEHICLEID);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "车辆Id获取错误");
				k++;
				return k;
			}
		}
		if (map.containsKey(SubmitBean.CARJAR)) {
			str = map.get(SubmitBean.CARJAR);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请输入车架号");
				k++;
				return k;
			}
		}
		// The city code is checked last; its failure increments k without returning, which gives
		// the same result of 1.
		if (map.containsKey(SubmitBean.CITYCODE)) {
			str = map.get(SubmitBean.CITYCODE);
			if (StringUtil.isEmpty(str)) {
				ToastUtil.showToast(context, "请选择城市");
				k++;
			}
		}
		return k;
	}
}
