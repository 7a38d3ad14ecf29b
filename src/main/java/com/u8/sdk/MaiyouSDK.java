/*
 * Connects the host bridge BzSDK to a Maiyou SDK manager. initSDK keeps the Activity, registers
 * lifecycle callbacks and reports result code 1. It also posts main-thread work that requests
 * phone and storage permissions and creates the manager. login, pay and submitGameData post their
 * SDK calls to the main thread and pass outcomes back as BzSDK.onResult codes or as login JSON. A
 * single instance holds the context, manager and state. The order of the SDKState values gates
 * login and pay.
 */
package com.u8.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.bzsuper.sdk.ActivityCallbackAdapter;
import com.bzsuper.sdk.BzSDK;
import com.ixdevel.sdk.utils.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.SDKTools;
import com.ixdevel.sdk.utils.UserExtraData;
import com.milu.sdk.milusdk.Manager.MaiySDKManager;
import com.milu.sdk.milusdk.interfaces.LoginErrorMsg;
import com.milu.sdk.milusdk.interfaces.LogincallBack;
import com.milu.sdk.milusdk.interfaces.OnLoginListener;
import com.milu.sdk.milusdk.interfaces.OnPaymentListener;
import com.milu.sdk.milusdk.interfaces.OnReportedDataListener;
import com.milu.sdk.milusdk.interfaces.PaymentCallbackInfo;
import com.milu.sdk.milusdk.interfaces.PaymentErrorMsg;
import com.milu.sdk.milusdk.interfaces.ReporteErrorMsg;
import com.milu.sdk.milusdk.interfaces.ReportedDataCallback;

import org.json.JSONObject;

public class MaiyouSDK {
	private static MaiyouSDK instance;
	private Activity context;
	/**
	 * Order matters: login and isLogined compare ordinals, so Default(0) < Initing(1) < Inited(2)
	 * < Login(3) < Logined(4).
	 */
	enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }	
	
	private MaiySDKManager sdkmanager;
	private SDKState state = SDKState.StateDefault;
	
	private MaiyouSDK() {}
	
    /**
     * Created lazily on first call, with no locking.
     */
    public static MaiyouSDK getInstance() {
        if (instance == null) {
            instance = new MaiyouSDK();
        }
        return instance;
    }
    
    public void initSDK(Activity act,SDKParams params) {
		this.context = act;
		parseSDKParams(params);
		initSDK();
	}
    
    private void parseSDKParams(SDKParams params){
	}       
	
    public void initSDK() {
    	// State is set to StateInited at the end of this method, as soon as the runnable is
    	// posted; the manager itself is assigned only inside that runnable, so code using
    	// sdkmanager relies on it having run.
    	this.state = SDKState.StateIniting;
    	BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
            public void run() {
    			try{
    				// If any one of the three permissions is missing, all three are requested
    				// together with request code 1.
    				if (ContextCompat.checkSelfPermission(MaiyouSDK.this.context, Manifest.permission.READ_PHONE_STATE) != 
    						PackageManager.PERMISSION_GRANTED || 
    						ContextCompat.checkSelfPermission(MaiyouSDK.this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 
    						PackageManager.PERMISSION_GRANTED || 
    						ContextCompat.checkSelfPermission(MaiyouSDK.this.context, Manifest.permission.READ_EXTERNAL_STORAGE) != 
    						PackageManager.PERMISSION_GRANTED) {
    					ActivityCompat.requestPermissions(MaiyouSDK.this.context, new String[]{
    							Manifest.permission.READ_PHONE_STATE,
    							Manifest.permission.WRITE_EXTERNAL_STORAGE,
    							Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    				}		
    			}catch(Exception e){
    				// If the permission check throws, the same request is made anyway, so init
    				// continues.
    				ActivityCompat.requestPermissions(MaiyouSDK.this.context, new String[]{
    						Manifest.permission.READ_PHONE_STATE,
    						Manifest.permission.WRITE_EXTERNAL_STORAGE,
    						Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    			}
    			// The manager must be initialised with the Activity before getInstance is called
    			// to fetch it.
    			MaiySDKManager.init(MaiyouSDK.this.context);
    			MaiyouSDK.this.sdkmanager=MaiySDKManager.getInstance(MaiyouSDK.this.context);
            }        		
        });
    	BzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
    		@Override
            public void onDestroy(){//销毁
    			// The null check covers a destroy that arrives before the init runnable has
    			// created the manager.
    			if(MaiyouSDK.this.sdkmanager!=null){
    				MaiyouSDK.this.sdkmanager.recycle();
    			}
    			super.onDestroy();
            } 
    		@Override
            public void onStop() {
                super.onStop();
            }	
    		@Override
            public void onResume() {
                super.onResume();
            }            
        });
    	// Reports success without waiting for the posted runnable to finish.
    	BzSDK.getInstance().onResult(1, "init success");
        this.state = SDKState.StateInited;
    }

    public void login() {
        // States Default and Initing rank below Inited, so they trigger a fresh init; any later
        // state skips it.
        if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
    		initSDK();
        }
        if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
            // Result code 0 means no network, and login stops without showing any UI.
            BzSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
            public void run() {
		    	sdkmanager.showLogin(context, new OnLoginListener() {
					@Override
					public void loginSuccess(LogincallBack callBack) {
						// On success, the state moves straight to StateLogined, the floating view
						// is shown, and logintime, sign and altUsername (under the key "username")
						// are sent to the host as a JSON string.
						state=SDKState.StateLogined;
						sdkmanager.showFloatView(context);
						JSONObject json=new JSONObject();
						try {
							json.put("logintime", callBack.logintime);
							json.put("sign", callBack.sign);
							json.put("username", callBack.altUsername);
						} catch (Exception e) {
							// If a put fails, the JSON is still sent with whatever keys were added
							// before the failure.
							e.printStackTrace();
						}
						BzSDK.getInstance().onLoginResult(json.toString());
					}
					@Override
					public void loginError(LoginErrorMsg errorMsg) {
						// Dropping back to StateInited lets a later login run without
						// re-initialising; code 5 carries the SDK's error code.
						state=SDKState.StateInited;
				         BzSDK.getInstance().onResult(5, "login failed.resultCode:" + errorMsg.code);
					}
				});
		      
            }     		
        });
    }

    /**
     * switchLogin and logout behave the same here: both only tell the host to log out, without
     * calling the Maiyou manager.
     */
    public void switchLogin() {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
            public void run() {
				BzSDK.getInstance().onLogout();
            }        		
        });
        
    }

    public void logout() {
		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
            public void run() {
		          BzSDK.getInstance().onLogout();
            }        		
        });
        
    }

    public void showUserCenter() {	    	
    }

    public void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);  
        builder.setTitle("退出确认");  
        builder.setMessage("确定退出吗？");  
        builder.setCancelable(true);  
        // The positive button carries the cancel label and does nothing, so the dialog just
        // closes.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int whichButton) {    
            }  
        });  
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int whichButton) {
                // The neutral button carries the confirm label and ends the whole process at once.
                System.exit(0);
            }  
        });  
        builder.show();
    }

    /**
     * dataType is not read, so create, level-up, enter and exit reports all make the same
     * setRoleDates call; both listener methods are empty, so no result reaches the host.
     */
    public void submitGameData(final UserExtraData data) {
  		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
            public void run() {
  		      sdkmanager.setRoleDates(data.getRoleID(), data.getRoleName(), data.getRoleLevel(), data.getServerID()+"", data.getServerName(), new OnReportedDataListener() {
  					@Override public void reporteSuccess(ReportedDataCallback callback) {}
  					@Override
  					public void reporteError(ReporteErrorMsg errorMsg) {}
  				});
            }     		
        });
    }

    public void pay(final PayParams data) {
        // Checks run in order: not logged in gives code 2, then no network gives code 0.
        if (!isLogined()) {
            BzSDK.getInstance().onResult(2, "The sdk is not logined.");
            return;
        }
        if (!SDKTools.isNetworkAvailable(BzSDK.getInstance().getContext())) {
            BzSDK.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        // The order ID must be non-null and at least 23 characters: a 22-character ID shows a
        // toast and returns without any onResult.
        if("".equals(data.getOrderID())||data.getOrderID().length()<23){
    		BzSDK.getInstance().runOnMainThread(new Runnable() {
    			@Override
                public void run() {
    				Toast.makeText(context, "订单号异常,请稍候重试", Toast.LENGTH_SHORT).show();
                }        		
            });
        	return;
        }

		BzSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
            public void run() {   
		        // Role data is reported again just before the payment screen, with role level and
		        // server ID turned into text.
		        sdkmanager.setRoleDates(data.getRoleId(), data.getRoleName(), data.getRoleLevel()+"", data.getServerId()+"", data.getServerName(), new OnReportedDataListener() {
					@Override public void reporteSuccess(ReportedDataCallback callback) {}
					@Override public void reporteError(ReporteErrorMsg errorMsg) {}
		        });                    	   
		        sdkmanager.showPay(context, data.getRoleId(), data.getPrice()+"", data.getServerId(), data.getProductName(), data.getProductDesc(), data.getOrderID(), new OnPaymentListener() {
					@Override public void paymentSuccess(PaymentCallbackInfo succ) {
						// Only success is reported to the host, as code 10; payment errors and
						// closing the screen produce no result.
						BzSDK.getInstance().onResult(10, "支付成功");
					}
					@Override public void paymentError(PaymentErrorMsg error){}
					@Override public void paymentClose() {}
				});
            }        		
        });


    }
    
    public boolean isLogined() {
    	// True only for StateLogined, the last enum value.
    	return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

}
