/*
 * Counts the user's daily steps in a foreground service, preferring the hardware step-counter
 * sensor and falling back to accelerometer magnitudes fed to Stepcounter. Running totals live in
 * public static fields that other classes can read: acccnt is today's count, yescnt yesterday's,
 * scold the sensor baseline and lastday the date they belong to. Each sensor event checks the
 * date, rolls today into yesterday on a new day, persists to the "step" preferences, broadcasts a
 * UI refresh and calls doupdate. doupdate uploads once the count has grown by 100, or at once when
 * an "inph_doupdate" broadcast arrives.
 */
package com.telvadex.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.LogUtils;
import com.telvadex.tools.Stepcounter;
import com.telvadex.tools.Watcher;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Service_StepCounter extends Service{
	private SensorManager sm;
	private Sensor acc,sc;
	private Notification notification;
	private Notification.Builder nbuilder;

	private LogUtils lu;
	private Intent stepintent;
	private SensorEventListener accel, scel;
	private Stepcounter scounter;
	private SharedPreferences sharedPreferences;


	private TaskContainer tc;
	private NetAsyncTask aTask;
	private String token;

	/**
	 * Set to -1 when the device has neither sensor.
	 */
	public static long acccnt;//步数暂存
	public static long yescnt;//昨日步数暂存
	public static long tmpcount;//记录上次上传时的步数
	/**
	 * scold is the raw step-counter reading taken as the start of the day, and scnew is the latest
	 * raw reading.
	 */
	public static long scold, scnew;
	// 定义时间相关变量
	public static String lastday;//最后一次访问日期，超过一天清空当日步数
	public static String today;
	private Context context;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what==1){
				if(msg.obj==null)
					System.out.println("msg null");
				else
					System.out.println(msg.obj.toString());
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Any "inph_doupdate" broadcast forces an upload regardless of the 100-step threshold.
	 */
	private BroadcastReceiver updatereceiver = new BroadcastReceiver(){
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("inph_doupdate")){
				lu.addlogs("Service_StepCounter", "updateBroadCastReceiver");
				doupdate(true); //反馈本地数据
			}
		}
	};

	@Override
	public void onCreate(){
		super.onCreate();
		context = this.getApplicationContext();
		lu = new LogUtils(context);
		lu.addlogs("Service_StepCounter", "OnCreate");
		stepintent = new Intent("com.carestaff.service.stepupdate");		
		IntentFilter filter = new IntentFilter();
		filter.addAction("inph_doupdate");
		filter.setPriority(800);
		this.context.registerReceiver(updatereceiver, filter);
		lu.addlogs("Service_StepCounter", "OnCreate_registerReceiver");

		try 
		{
			// Any failure here is only logged, so the service still reaches notificate and goes to
			// the foreground.
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_SERVICES);	       
			int userId = ai.uid;
			System.out.println("userId = " + userId);
			Watcher watcher = new Watcher(this.context);
			watcher.createAppMonitor(String.valueOf(userId));
			lu.addlogs("Service_StepCounter", "Create Watcher","userID = "+userId);
		} catch (Exception e) {
			lu.addlogs("Service_StepCounter", "Create Watcher failed", e.toString());
		}

		lu.addlogs("Service_StepCounter", "Create Notification");
		notificate();
	}

	@SuppressWarnings("deprecation")
	private void notificate(){
		nbuilder = new Notification.Builder(this.context);
		nbuilder.setSmallIcon(R.drawable.notificationicon_s);
		nbuilder.setTicker("爱员工后台服务启动");
		nbuilder.setContentTitle("爱员工计步服务");
		nbuilder.setContentText("点击进入爱员工");
		nbuilder.setLargeIcon(BitmapFactory.decodeResource(
				this.context.getResources(),
				R.drawable.notificationicon_l));//大图标
		nbuilder.setOngoing(true);
		Intent notificationintent = new Intent(this.context, Activity_Tbhd.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context,0,notificationintent,0);
		nbuilder.setContentIntent(pendingIntent);
		notification=nbuilder.build();
		startForeground(1, notification);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		//开始服务功能
		super.onCreate();
		lu.addlogs("Service_StepCounter", "OnStartCommand");
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE); 
		//再次启动时先注销上次的监听，避免重复计步
		sm.unregisterListener(scel);
		sm.unregisterListener(accel);

		acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sc = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

		//从备份文件读取数据
		sharedPreferences = context.getSharedPreferences("step", Context.MODE_PRIVATE);
		// The counts are re-read on every start, so persisted values overwrite the in-memory
		// statics.
		acccnt = sharedPreferences.getLong("jrstep", 0);
		yescnt = sharedPreferences.getLong("yesstep", 0);
		scold = sharedPreferences.getLong("scold", 0);
		tmpcount = sharedPreferences.getInt("tmpcount", 0);
		lastday = getlastdate();
		today = gettoday();
		sendBroadcast(stepintent);//更新UI
		lu.addlogs("Service_StepCounter", "Init args","acccnt = "+acccnt,"yescnt = "+yescnt,"scold = "+scold,"tmpcount = "+tmpcount,"lastdate = "+lastday);

		sharedPreferences = context.getSharedPreferences("personinfo", Context.MODE_PRIVATE);							
		token = sharedPreferences.getString("_token", "");

		// The step-counter sensor wins whenever both sensors exist; the accelerometer is only used
		// without it.
		if(sc!=null){
			lu.addlogs("Service_StepCounter", "sc != null");
			scel = new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent event) {
					today = gettoday();
					if (today.equals(lastday)) {//计步与当前日期相同
						// TYPE_STEP_COUNTER reports a running total, so today's count is the
						// difference from the baseline, e.g. scold 5000 and a reading of 5230 give
						// acccnt 230.
						scnew = (long)event.values[0];
						if(scold < scnew){//正常计步
							acccnt = scnew - scold;
						}
						else{//计步器数据溢出
							// A reading not above the baseline keeps the current total by moving
							// the baseline down. For example, acccnt 230 with a reading of 10
							// gives scold -220, and a next reading of 15 then gives 235.
							lu.addlogs("Service_StepCounter", "sc upflowed","sc max = ","sc now = "+scold,"re scold = "+(scnew-acccnt));
							scold = scnew - acccnt;
							System.out.println("scold = "+scold+" scnew = "+scnew);
						}

					} else {
						lu.addlogs("Service_StepCounter", "recount","lastdate = "+lastday,"today = "+gettoday(),"yescnt = "+yescnt,"acccnt = "+acccnt,"scold = "+scold,"re scold = "+(long)event.values[0]);
						// The first reading of a new day becomes the baseline, so only steps taken
						// after it count for that day.
						scold = (long)event.values[0];
						scnew = scold;
						yescnt = acccnt;
						acccnt = 0;
						lastday = today;
						System.out.println("recount:yes = "+yescnt+";today = "+acccnt);
						// Saving the new date at once keeps a restart from running the rollover
						// again.
						dosave(today,acccnt,yescnt,scold);//回存

					}
					sendBroadcast(stepintent);//用于更新UI
					doupdate(false);//上传
				}
				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			};
			sm.registerListener(scel,sc,SensorManager.SENSOR_DELAY_NORMAL);
		}
		else if(acc != null){
			lu.addlogs("Service_StepCounter", "acc != null");
			scounter = new Stepcounter();
			accel = new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent event) {
					today = gettoday();
					if (today.equals(lastday)) {//计步与当前日期相同
						//正常计步
						float p1 = event.values[0], p2 = event.values[1],
								p3 = event.values[2];
						// Magnitude of the acceleration vector, gravity included; Stepcounter
						// decides from this value alone whether a step occurred.
						double t = Math.sqrt(p1 * p1 + p2 * p2 + p3 * p3);
						if (scounter.DetectorNewStep((float) t)) {
							// Each detection adds four steps.
							acccnt+=4;
						}
					} else {
						lu.addlogs("Service_StepCounter", "recount","lastdate = "+lastday,"today = "+gettoday(),"yescnt = "+yescnt,"acccnt = "+acccnt);
						yescnt = acccnt;
						acccnt = 0;
						lastday = today;
						System.out.println("recount:yes = "+yescnt+";today = "+acccnt);
						// Baseline 0 is stored because this path never uses scold.
						dosave(today,acccnt,yescnt,0);//回存
					}
					doupdate(false);//	上传
					sendBroadcast(stepintent);//用于更新UI
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			};
			sm.registerListener(accel, acc, SensorManager.SENSOR_DELAY_NORMAL);
		}
		else{
			lu.addlogs("Service_StepCounter", "No sensor");
			// -1 tells readers of acccnt that no sensor is available.
			acccnt = -1;
		}

		// START_REDELIVER_INTENT makes the system restart the service after it is killed, so
		// onStartCommand runs again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		if(sm!=null){
			sm.unregisterListener(scel);
			sm.unregisterListener(accel);
		}
		// Listeners are removed first so no event changes the counts while they are saved.
		dosave(lastday,acccnt,yescnt,scold);//步数属于lastday，跨天后尚未计步时仍是昨天的
		Intent intent = new Intent("com.carestaff.service.destory");
		sendBroadcast(intent);
		// The receiver was registered on the application context, so it is unregistered through
		// that same context.
		context.unregisterReceiver(updatereceiver);
		lu.addlogs("Service_StepCounter", "onDestory_unregisterReceiver");
		lu.savelogs();
		super.onDestroy();
	}

	public void doupdate(boolean flag//是否为本地数据更新
			){
		// Automatic calls skip uploading until 100 steps have accrued since tmpcount. For example,
		// tmpcount 180 and acccnt 250 give 70 and no upload, while acccnt 290 uploads and sets
		// tmpcount to 290.
		if(!flag && acccnt-tmpcount < 100){
			if(acccnt < tmpcount){
				// After a daily reset acccnt falls below tmpcount, so the mark is lowered to let
				// the threshold count from the new day.
				tmpcount = acccnt;
			}
		}
		else{
			if(gettoday().equals(lastday)){
				lu.addlogs("Service_StepCounter", "doupdate-retmpcount","tmpcount = "+tmpcount,"re tmpcount = "+acccnt);
				tmpcount = acccnt;
			}
			else{
				// Reached when the day changed but no sensor event has rolled it over yet, such as
				// a forced upload after midnight; scnew becomes the baseline.
				lu.addlogs("Service_StepCounter", "doupdate-recount","lastdate = "+lastday,"today = "+gettoday(),"yescnt = "+yescnt,"acccnt = "+acccnt,"scold = "+scold,"re scold = "+scnew);
				yescnt = acccnt;
				acccnt = 0;
				tmpcount = acccnt;
				scold = scnew;
				lastday = gettoday();
				sharedPreferences = context.getSharedPreferences("step", Context.MODE_PRIVATE);
				sharedPreferences.edit().putString("lastdate", gettoday()).commit();
			}
			System.out.println("upload acccnt yescnt:"+acccnt+","+yescnt);
			// Sends both counts as query parameters of a GET request, and the result reaches
			// handler.
			tc = new TaskContainer(
					this.getResources().getString(R.string.host_addr)
					+"/mc/upload_step?_token="
					+ token
					+"&step_number="
					+ acccnt
					+"&yesterday_step_number="
					+ yescnt, "GET", handler, null, 1);
			aTask = new NetAsyncTask();
			aTask.execute(tc);
			lu.addlogs("Service_StepCounter", "doupdate","date = "+lastday,"yescnt = "+yescnt,"acccnt = "+acccnt);
			// execute returns without waiting, so the counts are saved whatever the upload's
			// outcome.
			dosave(gettoday(),acccnt, yescnt,scold);
		}
	}

	/**
	 * Writes date, today's count, yesterday's count and baseline to the "step" preferences, each
	 * with its own commit.
	 */
	private void dosave(String date,long scnt,long lscnt,long thissold){//回存
		System.out.println("save date acccnt yescnt sold:"+today+","+scnt+","+lscnt+","+thissold);
		lu.addlogs("Service_StepCounter", "dosave","lastdate = "+date,"jrstep = "+scnt,"yesstep = "+lscnt,"scold = "+thissold);
		sharedPreferences = context.getSharedPreferences("step", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("lastdate", date).commit();

		sharedPreferences.edit().putLong("jrstep", scnt).commit();

		sharedPreferences.edit().putLong("yesstep", lscnt).commit();

		sharedPreferences.edit().putLong("scold", thissold).commit();
		lu.savelogs();
	}

	@SuppressLint("SimpleDateFormat")
	private String gettoday(){
		// Local calendar date, so a new day starts at local midnight; comparing this string with
		// lastday is what triggers every rollover.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date today = new Date();
		return sf.format(today);
	}


	private String getlastdate(){
		sharedPreferences = context.getSharedPreferences("step", Context.MODE_PRIVATE);
		return sharedPreferences.getString("lastdate","1900-1-1");
	}
}
