/*
 * Fetches one page of a list and hands the parsed items to a list listener. Start posts Params as
 * given, with no dialog, connectivity check or sorting. onStart replaces the base handling: for
 * errCode "0", and for "-1" with data, it turns each data.datalist entry into tClass with Gson,
 * reads data.page into the public counters, fills the optional dataMap, then calls
 * onPushDataEvent. Every branch calls this class's own listener without a null check, so it must
 * be set before the reply arrives.
 */
package com.elratix.car.handler;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elratix.car.app.App;
import com.elratix.car.utils.ToastUtil;
import com.webxh.common.net.HttpPostThread;
import com.webxh.common.tool.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListHandler<T> extends BaseHandler {
    /**
     * These start at 1 and are overwritten by each reply that carries a readable page block.
     */
    public int RecordTotal = 1, PageTotal = 1, PageCurrent = 1;
    /**
     * A new list is built on each reply that has a datalist; it is public so callers can read it
     * after the callback.
     */
    public List<T> list;
    private OnPushDataListener onPushDataListener;
    /**
     * The caller chooses the keys; on each data reply their values are replaced in place with the
     * same-named fields of the data object.
     */
    private Map<String, String> dataMap = null;
    private Class<T> tClass;

    public BaseListHandler(Context context, App.WsMethod wsMethod,
                           List<NameValuePair> params, Class<T> tClass) {
        super(context, wsMethod, params, tClass);

        mContext = context;
        Params = params;
        this.tClass = tClass;
    }

    public BaseListHandler(Context context, App.WsMethod wsMethod,
                           List<NameValuePair> params, Class<T> tClass, Map<String, String> dataMap) {
        super(context, wsMethod, params, tClass);

        mContext = context;
        Params = params;
        this.tClass = tClass;
        this.dataMap = dataMap;
    }

    @Override
    public void Start() {
        HttpPostThread ht = new HttpPostThread(this);
        ht.doStart(mContext, App.getUrl(Method, Params), Params, "", 0);
    }

    @Override
    public void onStart(Message msg) {
        JSONObject json = null;
        try {
            json = new JSONObject(msg.obj.toString());
            // A missing errCode throws here and ends in the bottom catch, which reports errCode
            // "-1".
            if (json.getString("errCode").equals("0")) {

                // If data or its datalist is missing, the JSONException goes to the bottom catch
                // and no data event fires.
                JSONObject jsonData = new JSONObject(json.getString("data"));
                JSONArray listjson = jsonData.getJSONArray("datalist");
                list = new ArrayList<T>(listjson.length());
                JSONObject itemJson;
                Gson gson = new Gson();
                for (int i = 0; i < listjson.length(); i++) {
                    itemJson = listjson.getJSONObject(i);
                    try {
                        list.add(gson.fromJson(itemJson.toString(), tClass));
                    } catch (JsonSyntaxException e) {
                        // A bad item is left out and the loop goes on: with three items and the
                        // second malformed, the listener gets one onPushError, then a data event
                        // with two items.
                        onPushDataListener
                                .onPushError("json解析错误", json.getString("errCode"));
                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(json.getString("data"));
                    JSONObject pageObject = new JSONObject(jsonObject.getString("page"));
                    // Any failure resets PageTotal to 1 and RecordTotal to 0 while PageCurrent
                    // keeps its old value; with tp "3" and tr "x", PageTotal is first set to 3,
                    // then reset to 1.
                    PageTotal = Integer.parseInt(pageObject.getString("tp"));
                    RecordTotal = Integer.parseInt(pageObject.getString("tr"));
                    PageCurrent = Integer.parseInt(pageObject.getString("cp"));
                } catch (Exception e) {
                    PageTotal = 1;
                    RecordTotal = 0;
                }
                try {
                    if (dataMap != null) {
                        // put only replaces values of keys already present, so the iteration is
                        // not disturbed; the first key that data lacks throws and stops the loop,
                        // leaving later entries unchanged.
                        Iterator iterator = dataMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            JSONObject jsonObject = new JSONObject(json.getString("data"));
                            String str = StringUtil.getString(jsonObject.getString((String) entry.getKey()));
                            dataMap.put((String) entry.getKey(), str);
                        }
                    }
                } catch (Exception e) {
                }

                // Only PageTotal goes to the listener; RecordTotal and PageCurrent are read from
                // the public fields.
                onPushDataListener.onPushDataEvent(list, PageTotal, json
                        .getString("errCode"));
            } else {
                // With "-1" and a data object the list is delivered as for "0", and the code still
                // falls through to onPushError below, so the listener gets both calls.
                if (json.getString("errCode").equals("-1")) {
                    if (!json.isNull("data")) {
                        JSONObject jsonData = new JSONObject(json.getString("data"));
                        JSONArray listjson = jsonData.getJSONArray("datalist");
                        list = new ArrayList<T>(listjson.length());
                        JSONObject itemJson;
                        Gson gson = new Gson();
                        for (int i = 0; i < listjson.length(); i++) {
                            itemJson = listjson.getJSONObject(i);
                            try {
                                list.add(gson.fromJson(itemJson.toString(), tClass));
                            } catch (JsonSyntaxException e) {
                                onPushDataListener
                                        .onPushError("json解析错误", json.getString("errCode"));
                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json.getString("data"));
                            JSONObject pageObject = new JSONObject(jsonObject.getString("page"));
                            PageTotal = Integer.parseInt(pageObject.getString("tp"));
                            RecordTotal = Integer.parseInt(pageObject.getString("tr"));
                            PageCurrent = Integer.parseInt(pageObject.getString("cp"));
                        } catch (Exception e) {
                            PageTotal = 1;
                            RecordTotal = 0;
                        }
                        try {
                            if (dataMap != null) {
                                Iterator iterator = dataMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    JSONObject jsonObjectData = new JSONObject(json.getString("data"));
                                    String str = StringUtil.getString(jsonObjectData.getString((String) entry.getKey()));
                                    dataMap.put((String) entry.getKey(), str);
                                }
                            }
                        } catch (Exception e) {
                        }

                        onPushDataListener.onPushDataEvent(list, PageTotal, json
                                .getString("errCode"));
                    }
                }
                if (json.getString("errCode").equals("2")) {
                    // App.isFirstToast is shared across the app and cleared here, so later "2"
                    // replies show no toast while it stays false.
                    if (App.isFirstToast) {
                        ToastUtil.showShortToast(json.getString("errMsg"));
                        App.isFirstToast = false;
                    }
                }
                // Every code other than "0" ends here; a missing errMsg throws and goes to the
                // catch below.
                onPushDataListener.onPushError(
                        json.getString("errMsg"), json.getString("errCode"));
            }
        } catch (JSONException ex) {
            ToastUtil.showShortToast(ex.getMessage());
            // Parse failures are reported with errCode "-1" whatever code the reply carried.
            onPushDataListener.onPushError(ex.getMessage(), "-1");
        }
    }

    /**
     * Takes this class's listener type, so it overloads rather than overrides the base setter, and
     * onStart here only calls the listener set through this method.
     */
    public void setOnPushDataListener(OnPushDataListener listener) {
        this.onPushDataListener = listener;
    }

    public interface OnPushDataListener<T> {
        void onPushDataEvent(T res, int PageTotal, String errCode);

        void onPushError(String error, String errCode);
    }
}
