// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): the options the
// app sets; the stand-in client only reads isNeedAddress (city and district code wanted).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Battery_Saving}

    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }
}
