// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.weather.WeatherDataType).
package com.baidu.mapapi.search.weather;

public enum WeatherDataType {
    WEATHER_DATA_TYPE_ALL
}
