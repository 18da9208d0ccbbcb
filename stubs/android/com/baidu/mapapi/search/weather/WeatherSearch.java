// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.weather.WeatherSearch): asks the Baidu
// weather web API (district_id, data_type) on a worker thread; the address is the server
// stand-in's (WEATHER_URL); the listener is called on that thread, as the SDK may do.
// Reply read: {"status":0,"result":{"now":{"text":"晴","temp":20}}}.
package com.baidu.mapapi.search.weather;

import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WeatherSearch {
    public static final String WEATHER_URL = "https://api.example/weather/v1/";
    private OnGetWeatherResultListener listener;

    private WeatherSearch() {
    }

    public static WeatherSearch newInstance() {
        return new WeatherSearch();
    }

    public void setWeatherSearchResultListener(OnGetWeatherResultListener listener) {
        this.listener = listener;
    }

    public boolean request(WeatherSearchOption option) {
        if (option == null || option.districtID == null || listener == null) {
            return false;
        }
        OnGetWeatherResultListener target = listener;
        new Thread(() -> target.onGetWeatherResultListener(fetch(option)), "WeatherSearch").start();
        return true;
    }

    private static WeatherResult fetch(WeatherSearchOption option) {
        WeatherResult result = new WeatherResult();
        try {
            URL url = new URL(WEATHER_URL + "?district_id=" + URLEncoder.encode(option.districtID, "UTF-8")
                    + "&data_type=" + (option.dataType == WeatherDataType.WEATHER_DATA_TYPE_ALL ? "all" : "now"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONObject now = json.optInt("status", -1) == 0 && json.optJSONObject("result") != null
                    ? json.getJSONObject("result").optJSONObject("now") : null;
            if (now == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                // Only the phenomenon and temperature are filled in. The SDK's real-time weather
                // also reports humidity, wind and other readings that have no getters here.
                result.realTimeWeather = new WeatherSearchRealTime(now.optString("text"), now.optInt("temp"));
            }
        } catch (Exception e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        return result;
    }
}
