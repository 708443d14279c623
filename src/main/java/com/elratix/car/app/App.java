package com.elratix.car.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.main.user.login.LoginActivity;
import com.elratix.car.service.LocationService;
import com.elratix.car.utils.PreferencesManager;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The application: holds the location service, the last fix, the server address and the stored
 * login.
 */
public class App extends Application {

    public static App app;
    /** Server address; the "car.host" system property overrides the local default. */
    public static String HOST = System.getProperty("car.host", "http://127.0.0.1:8088");
    /** Lets BaseListHandler show its no-network toast once. */
    public static boolean isFirstToast = true;

    public LocationService locationService;
    public double mCurrentLat, mCurrentLon;

    public enum WsMethod {
        addAppointmentSell, addTCarused, addTFeedback, carValuation, getBindUser, getIndexLink,
        getMyMenu, getSMS, getTBannerList, getTBrandList, getTCarusedByID2, getTCarusedList,
        getTCityList, getTDealerByID, getTDealerList, getTModelList, getTNewcarList,
        getTNewcarrFollow, getTSeriesList, getTUserByID, getTUserByOpenID, login, register,
        resetPassword, updatePassWord, updatePic, updateUserInfo, uploadPic
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        locationService = new LocationService(getApplicationContext());
    }

    /** The params travel as the POST body, so they are not part of the URL. */
    public static String getUrl(WsMethod method, List<NameValuePair> params) {
        return HOST + "/api/" + method.name();
    }

    /** True when a user is stored; otherwise opens the login screen and returns false. */
    public static boolean checkLogin(Context context) {
        if (!TextUtils.isEmpty(PreferencesManager.getInstance(context).getAppUserID())) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static void saveAsPerson(Context context, UserEntity user) {
        PreferencesManager manager = PreferencesManager.getInstance(context);
        manager.setAppUserID(user.getApp_user_id());
        manager.setNickName(user.getNick_name());
        manager.setUserName(user.getPhone());
        manager.setUser(new Gson().toJson(user));
    }
}
