// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.weather.WeatherSearchOption): district
// code and data type of a weather query.
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
    String districtID;
    WeatherDataType dataType = WeatherDataType.WEATHER_DATA_TYPE_ALL;

    public WeatherSearchOption weatherDataType(WeatherDataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public WeatherSearchOption districtID(String districtID) {
        this.districtID = districtID;
        return this;
    }
}
