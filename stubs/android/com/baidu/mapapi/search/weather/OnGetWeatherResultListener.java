// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.weather.OnGetWeatherResultListener).
package com.baidu.mapapi.search.weather;

public interface OnGetWeatherResultListener {
    void onGetWeatherResultListener(WeatherResult result);
}
