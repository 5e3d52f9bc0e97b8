/*
 * Public methods for page script. They cover current month and week date strings, the cached card
 * number list, handing an SMS to SendSmsView, navigation, screen orientation and routing to
 * function pages. The card list is one semicolon-separated string read and written through
 * AppUtils. inputCardNo and preSend split it into mItems, and preSend builds the updated list in
 * mNewCache so its dialog callback can save it later. A picked card number goes back through
 * mHandler as message 0 carrying a script string.
 */
package com.icbc.sms.activity.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.DialogHelper;
import com.icbc.sms.activity.main.GridMainMenuView;
import com.icbc.sms.activity.main.SendSmsView;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.service.MenuConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 与Javascript交互的方法
 */
public class AndroidNativeProxy {
	private Activity mContext;
	Handler mHandler;
	String mHtmlName;
	String[] mItems = new String[] {};
	String mNewCache;

	public AndroidNativeProxy(Activity context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/**
	 * 输出提示信息框
	 */
	public void alert(String message) {
		DialogHelper.createMessageDialog(mContext, message).show();
	}

	/**
	 * 返回当前上一月的年月，格式yyyyMM
	 * @return
	 */
	public String getCurrLastMonth(){
		// Subtracting a month also crosses years: in January the result is the previous year
		// followed by 12.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
		Calendar date = Calendar.getInstance();
		date.add(Calendar.MONTH, -1);
		return format.format(date.getTime());
	}
	
	/**
	 * 返回当前系统的年月，格式yyyyMM
	 */
	public String getCurrMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
		return format.format(Calendar.getInstance().getTime());
	}
	
	/**
	 * 返回当前月份第一天的日期
	 * @return
	 */
	public String getCurrMonthFirstDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar date = Calendar.getInstance();
		date.set(Calendar.DAY_OF_MONTH, 1);

		return format.format(date.getTime());
	}

	/**
	 * 返回当前月份最后一天的日期
	 * @return
	 */
	public String getCurrMonthLastDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar date = Calendar.getInstance();
		// Steps to the first of next month and back one day. On January 31, adding a month clamps
		// to the end of February, day 1 gives February 1, and minus a day gives January 31.
		date.add(Calendar.MONTH, 1);
		date.set(Calendar.DAY_OF_MONTH, 1);
		date.add(Calendar.DAY_OF_YEAR, -1);

		return format.format(date.getTime());
	}	
	
	/**
	 * 返回当前系统的日期，格式为yyyy-MM-dd
	 */
	public String getCurrSysDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(Calendar.getInstance().getTime());
	}

	/**
	 * 返回当前星期第一天的日期，格式为yyyy-MM-dd
	 * @return
	 */
	public String getCurrWeekFirstDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar date = Calendar.getInstance();
		// Weeks run Monday to Sunday: Monday has no case and stays as is, and Sunday steps back
		// six days to the Monday before it.
		switch(date.get(Calendar.DAY_OF_WEEK)){
		case Calendar.TUESDAY: 
			date.add(Calendar.DAY_OF_YEAR,-1);
			break;
		case Calendar.WEDNESDAY: 
			date.add(Calendar.DAY_OF_YEAR,-2);
			break;
		case Calendar.THURSDAY: 
			date.add(Calendar.DAY_OF_YEAR,-3);
			break;
		case Calendar.FRIDAY: 
			date.add(Calendar.DAY_OF_YEAR,-4);
			break;
		case Calendar.SATURDAY: 
			date.add(Calendar.DAY_OF_YEAR,-5);
			break;
		case Calendar.SUNDAY: 
			date.add(Calendar.DAY_OF_YEAR,-6);
			break;
		}
		
		return format.format(date.getTime());		
	}
	
	/**
	 * 返回当前星期最后一天的日期，格式为yyyy-MM-dd
	 * @return
	 */
	public String getCurrWeekLastDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar date = Calendar.getInstance();
		// Sunday has no case and is returned unchanged, so a Sunday is its own week's last day;
		// Monday moves forward six.
		switch(date.get(Calendar.DAY_OF_WEEK)){
		case Calendar.MONDAY: 
			date.add(Calendar.DAY_OF_YEAR,6);
			break;
		case Calendar.TUESDAY: 
			date.add(Calendar.DAY_OF_YEAR,5);
			break;
		case Calendar.WEDNESDAY: 
			date.add(Calendar.DAY_OF_YEAR,4);
			break;
		case Calendar.THURSDAY: 
			date.add(Calendar.DAY_OF_YEAR,3);
			break;
		case Calendar.FRIDAY: 
			date.add(Calendar.DAY_OF_YEAR,2);
			break;
		case Calendar.SATURDAY: 
			date.add(Calendar.DAY_OF_YEAR,1);
			break;
		}
		
		return format.format(date.getTime());		
	}		
	
	/**
	 * 展示缓存的卡（账）号供客户选择
	 */
	public void inputCardNo(final String script) {
		String nos = AppUtils.loadCachedCardNos();
		// Null and empty both mean there are no cached numbers, so only a message dialog is shown.
		if (nos == null || nos.equals("")) {
			DialogHelper.createMessageDialog(mContext, "您当前没有缓存的卡(账)号")
					.show();
		} else {
			// Held in the field mItems so the selection listener can read the chosen entry by its
			// index.
			mItems = nos.split(";");
			AlertDialog.Builder cardNoList = new AlertDialog.Builder(mContext);
			cardNoList.setIcon(R.drawable.dialogicon);
			cardNoList.setTitle("常用卡(账)号列表");
			cardNoList.setSingleChoiceItems(mItems, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Message what 0 carries script with the chosen number appended inside
							// double quotes, so script must end where a quoted string can follow.
							Message msg = mHandler.obtainMessage(
									0, script
											+ "\"" + mItems[which] + "\"");
							mHandler.sendMessage(msg);
							dialog.dismiss();
						}
					});
			cardNoList.setPositiveButton("清空缓存",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AppUtils.saveCachedCardNos("");
							dialog.dismiss();
						}
					});
			cardNoList.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = cardNoList.create();
			dialog.show();
		}
	}

	/**
	 * 返回缓存的卡号列表
	 */
	public String loadCachedCardNo() {
		return AppUtils.loadCachedCardNos();
	}

	/**
	 * 发送
	 */
	public void preSend(String sms) {
		Intent intent = new Intent(mContext, SendSmsView.class);
		intent.putExtra("SmsContent", sms);
		mContext.startActivity(intent);
	}

	/**
	 * 发送前将卡（账）号加入常用卡账号列表
	 */
	public void preSend(final String sms, String cardNo) {
		if (cardNo == null || cardNo.equals("")) {
			this.preSend(sms);// 无卡号
		} else {
			String nos = AppUtils.loadCachedCardNos();
			mItems = nos.split(";");
			mNewCache = cardNo;
			// Builds the new list with cardNo first, followed by up to four other non-empty
			// entries in their old order; sum counts entries in the new list, starting at 1 for
			// cardNo. With cache "A;B;C;D;E;F" and cardNo "B", the result is "B;A;C;D;E" and the
			// loop stops at F; with cardNo "X" it is "X;A;B;C;D".
			int sum = 1;
			boolean find = false;
			for (String no : mItems) {
				if (!no.equals("")) {
					if (cardNo.equals(no)) {
						find = true;
					} else {
						sum++;
						if (sum <= 5) {
							mNewCache += (";" + no);
						} else {
							// Entries after the stop are never compared, so a cardNo sitting there
							// leaves find false and leads to the add prompt.
							break;
						}
					}
				}
			}
			// A number already in the list is moved to the front without asking. A new one
			// prompts; both buttons go on to the SMS screen, and only Confirm saves mNewCache.
			if (find) {
				AppUtils.saveCachedCardNos(mNewCache);
				this.preSend(sms);
			} else {
				AlertDialog.Builder cardNoList = new AlertDialog.Builder(mContext);
				cardNoList.setIcon(R.drawable.dialogicon);
				cardNoList.setTitle("提示");
				cardNoList.setMessage("是否将该卡/账号添加进常用卡账户列表？");
				cardNoList.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								AppUtils.saveCachedCardNos(mNewCache);
								dialog.dismiss();
								preSend(sms);
							}
						});
				cardNoList.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								preSend(sms);
							}
						});
				AlertDialog dialog = cardNoList.create();
				dialog.show();
			}
		}
	}

	public void returnBack() {
			mContext.setResult(Activity.RESULT_OK);
			mContext.finish();
	}

	public void returnLogin() {
		// Same as returnMenu: opens the grid main menu and finishes the current activity.
		this.returnMenu();
	}

	public void returnMenu() {
		Intent intent = new Intent(mContext, GridMainMenuView.class);
		mContext.startActivity(intent);
		mContext.finish();
	}

	public void setmHtmlName(String htmlname) {
		mHtmlName = htmlname;
	}

	/**
	 * 由其它页面跳转到页面跳转到html页面
	 * @param functionNo 实际上是菜单列表或其它页面提供的param字段值
	 * 该方法在跳转后，可以让页面根据param值进行业务判断(e.g. 显示输入框和按钮内容)
	 */
	public void tipToFuncHtml(String functionNo) {
		boolean needRegist = false;
		// 得到签约状态
		HashMap<String, ArrayList<HashMap<String, String>>> menuFuncList = MenuConfig.getConfig();
		// Searches each menu group for a function entry whose param equals functionNo and takes
		// its signature. The inner break leaves only that group, and the outer loop ends only once
		// a non-empty signature is found.
		Iterator menuFuncListIt = menuFuncList.keySet().iterator();
		String signature = "";
		// HashMap key order is unspecified, so if several entries share a param, which signature
		// is used is not fixed; with no match the signature stays empty.
		while (menuFuncListIt.hasNext()) {
			String mainname = (String) menuFuncListIt.next();
			ArrayList<HashMap<String, String>> funcList = menuFuncList.get(mainname);
			Iterator<HashMap<String, String>> funcListIt = funcList.iterator();
			while(funcListIt.hasNext()){
				HashMap<String,String> func = funcListIt.next();
				if(func.get("param").toString().equals(functionNo)){
					signature = func.get("signature").toString();
					break;
				}
			}
			
			if(!signature.equals("")){
				break;
			}
		}
		
		// The page opens only when AppUtils.checkFileContent accepts functionNo with that
		// signature; otherwise the unavailable dialog is shown.
		needRegist = !AppUtils.checkFileContent(functionNo, signature);
		
		if (needRegist) {//需要注册
			DialogHelper.createUnavailableDialog(mContext).show();
		} else {// 可展示功能页面
			Intent intent = new Intent(mContext, ICBCWebViewForHtml.class);
			intent.putExtra("param", functionNo);
			intent.putExtra("FromType", "webview");
			mContext.startActivity(intent);
			// 设置默认的切换动画
			mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
	
	public void setScreenOrientationSensor(){
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	public void setScreenOrientationPortrait(){
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	public void setScreenOrientationLandscape(){
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}	

	/**
	 * 更新常用卡账号列表
	 */
	public void updateCachedCardNo(String cardNo) {
		// cardNo is saved as the whole list string, in the same semicolon-separated form preSend
		// writes; a false return only shows a failure dialog.
		if (!AppUtils.saveCachedCardNos(cardNo)) {
			DialogHelper.createMessageDialog(mContext, "更新常用卡账号列表失败。")
					.show();
		}
	}

}
