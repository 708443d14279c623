/*
 * Sends one POST request for a web-service method and turns the JSON reply into listener
 * callbacks. A caller builds the handler, sets the listener and the public flags, then calls
 * Start, which checks connectivity, replaces Params with a copy sorted by name, and hands this
 * Handler to HttpPostThread. The reply comes back as a Message with what 0, and onStart reads
 * errCode: "0" leads to onPushDataEvent with either the raw data string or a Gson object of
 * tClass, anything else to onPushError. A shown progress dialog is dismissed at the end of onStart
 * or on the no-network exit.
 */
package com.elratix.car.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.utils.ToastUtil;
import com.webxh.common.net.HttpPostThread;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHandler<T> extends Handler {
    public boolean showNoneMessage = true;
    /**
     * Read only inside Start, so it must be set before Start for the progress dialog to appear.
     */
    public boolean showDialog = false;
    List<NameValuePair> Params = null;
    App.WsMethod Method;
    protected OnPushDataListener onPushDataListener;
    protected Context mContext;
    private boolean EmptyPush = false;
    private boolean errorBack = true;
    /**
     * Passed to HttpPostThread.doStart; both constructors reset it to an empty string, so a caller
     * sets it after construction and before Start.
     */
    public String hintInfo = "";
    private Dialog dialog;
    /**
     * Stays null with the first constructor, which makes onStart pass the raw data string instead
     * of a parsed object.
     */
    private Class<T> tClass;

    public BaseHandler(Context context, App.WsMethod wsMethod,
                       List<NameValuePair> params) {
        mContext = context;
        Params = params;
        Method = wsMethod;
        hintInfo = "";
    }

    public BaseHandler(Context context, App.WsMethod wsMethod,
                       List<NameValuePair> params, Class<T> tClass) {
        mContext = context;
        Params = params;
        Method = wsMethod;
        this.tClass = tClass;
        hintInfo = "";
    }

    public void Start() {
        // The dialog is created before the connectivity check so that the no-network exit can
        // dismiss it again.
        if (showDialog) {
            dialog = new Dialog(mContext, R.style.dialogStyles);
            dialog.setContentView(R.layout.progress_dialog_view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // With no connection the request is never sent and the listener is never called; only the
        // toast tells the user.
        if (!UtilHelper.IsHaveInternet(mContext)) {
            ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        HttpPostThread ht = new HttpPostThread(this);
        // Params is swapped for the sorted copy before the URL is built, so App.getUrl and the
        // request see the same name order, while the caller's own list keeps its order.
        Params = getParamsNew();
        ht.doStart(mContext, App.getUrl(Method, Params), Params, hintInfo, 0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 0 is treated as a reply; any other message leaves a shown dialog open, since
        // dismissal happens only in onStart.
        if (msg.what == 0) {
            onStart(msg);
        }
    }

    /**
     * Success means errCode is the string "0". With a listener set and no tClass, a missing or
     * null "data" field goes to onPushError instead of onPushDataEvent. With tClass set, "data" is
     * parsed by Gson with no null check; data that does not fit tClass goes to onPushError.
     */
    public void onStart(Message msg) {
        JSONObject json = null;
        try {
            // A reply that is not a JSON object lands in the outer catch: a toast shows the parser
            // message, the listener hears nothing, and the dialog is still dismissed below.
            json = new JSONObject(msg.obj.toString());
            try {
                if (!json.isNull("errCode")) {
                    // getString turns a numeric errCode 0 into "0" as well, so both a string and a
                    // number count as success.
                    if (json.getString("errCode").equals("0")) {
                        if (onPushDataListener != null) {
                            if (tClass == null) {
                                if (!json.isNull("data")) {
                                    onPushDataListener.onPushDataEvent(
                                            json.getString("data"),
                                            json.getString("errCode"));
                                } else {
                                    // If errMsg is also absent, getString throws and the inner
                                    // catch shows a toast instead of calling the listener.
                                    onPushDataListener.onPushError(
                                            json.getString("errMsg"),
                                            json.getString("errCode"));
                                }
                            } else {
                                Gson gson = new Gson();
                                try {
                                    // A JSON null data becomes the string "null", which Gson turns
                                    // into a null T handed to onPushDataEvent; an absent data key
                                    // throws JSONException and ends in the inner catch's toast
                                    // rather than onPushError.
                                    T t = gson.fromJson(json.getString("data"),
                                            tClass);
                                    onPushDataListener.onPushDataEvent(t,
                                            json.getString("errCode"));
                                } catch (JsonSyntaxException e) {
                                    onPushDataListener.onPushError("json解析错误",
                                            json.getString("errCode"));
                                }
                            }
                        }
                    } else {
                        if (showNoneMessage) {
                            if (errorBack) {
                                List<JSONObject> list = new ArrayList<JSONObject>();
                                list.add(json);
                                // A missing errMsg throws here, so the user sees a toast and the
                                // listener is not called.
                                if (onPushDataListener != null)
                                    onPushDataListener.onPushError(
                                            json.getString("errMsg"),
                                            json.getString("errCode"));
                            }
                        } else {
                            if (errorBack) {
                                List<JSONObject> list = new ArrayList<JSONObject>();
                                list.add(json);
                                if (onPushDataListener != null)
                                    onPushDataListener.onPushError(
                                            json.getString("errMsg"),
                                            json.getString("errCode"));
                            }
                        }
                        if (EmptyPush) {
                            List<JSONObject> list = new ArrayList<JSONObject>();
                            list.add(json);
                            if (onPushDataListener != null)
                                onPushDataListener.onPushError(
                                        json.getString("errMsg"),
                                        json.getString("errCode"));
                        }
                    }
                } else {
                    // No errCode: the listener still hears of the failure; a missing errMsg or
                    // errCode is passed as an empty string.
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    list.add(json);
                    if (onPushDataListener != null)
                        onPushDataListener.onPushError(
                                json.optString("errMsg"),
                                json.optString("errCode"));
                }
            } catch (JSONException ex) {
                ToastUtil.showShortToast(ex.getMessage());
            }
        } catch (JSONException ex) {
            ToastUtil.showShortToast(ex.getMessage());
        }
        // Both catch blocks fall through to here, so the dialog closes after a success, an error
        // code or a parse failure alike.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 按参数名排序后的参数列表
    private List<NameValuePair> getParamsNew() {

        // Example: pairs (b,2), (a,1), (b,3) give names "b,a,b,", which split into b, a, b and
        // sort to a, b, b; the result is (a,1), (b,2), (b,3), so pairs sharing a name keep their
        // original relative order. Null Params gives an empty list.
        List<NameValuePair> newParams = new ArrayList<NameValuePair>();
        if (Params != null) {
            String paramNames = "";
            for (int i = 0; i < Params.size(); i++) {
                paramNames += Params.get(i).getName() + ",";
            }
            // A comma inside a name would split it, and the pieces then match no parameter, so
            // that pair is dropped. A repeated name is looked up once, so each of its pairs is
            // added once.
            String[] arrParms = paramNames.split(",");
            Arrays.sort(arrParms);
            for (int i = 0; i < arrParms.length; i++) {
                if (i > 0 && arrParms[i].equals(arrParms[i - 1])) continue;
                for (int j = 0; j < Params.size(); j++) {
                    NameValuePair nameValuePair = Params.get(j);
                    if (arrParms[i].equals(nameValuePair.getName())) {
                        // Each pair goes into the new list as a new BasicNameValuePair, so the
                        // sorting never reorders the caller's list.
                        newParams.add(new BasicNameValuePair(nameValuePair
                                .getName(), nameValuePair.getValue()));
                    }
                }
            }
        }
        return newParams;
    }

    // 按参数名排序拼接查询字符串
    protected String getUrl() {

        // Builds a query string in the same sorted order as getParamsNew, with "?" before the
        // first pair and "&" before the rest; values are appended as they are, without URL
        // encoding. Example: (b,2), (a,1) gives "?a=1&b=2"; null Params gives an empty string.
        String Url = "";
        if (Params != null) {
            String paramNames = "";
            for (int i = 0; i < Params.size(); i++) {
                paramNames += Params.get(i).getName() + ",";
            }
            String[] arrParms = paramNames.split(",");
            Arrays.sort(arrParms);
            Url = "";
            for (int i = 0; i < arrParms.length; i++) {
                if (i > 0 && arrParms[i].equals(arrParms[i - 1])) continue;
                for (int j = 0; j < Params.size(); j++) {
                    NameValuePair nameValuePair = Params.get(j);
                    if (arrParms[i].equals(nameValuePair.getName())) {
                        if (Url == "") {
                            Url += "?" + nameValuePair.getName() + "="
                                    + nameValuePair.getValue();
                        } else {
                            Url += "&" + nameValuePair.getName() + "="
                                    + nameValuePair.getValue();
                        }
                    }
                }
            }
        }
        return Url;
    }

    /**
     * Replies go to whatever listener is set when the message is handled, so it must be set before
     * the reply comes back.
     */
    public void setOnPushDataListener(OnPushDataListener listener) {
        this.onPushDataListener = listener;
    }

    /**
     * res is the data string when tClass is null and a parsed tClass object otherwise.
     */
    public interface OnPushDataListener<T> {
        void onPushDataEvent(T res, String errCode);

        void onPushError(String error, String errCode);
    }
}
