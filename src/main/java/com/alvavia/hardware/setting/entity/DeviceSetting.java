/*
 * Holds device settings in one process-wide object backed by a single SharedPreferences file
 * through SPUtils. The scan type, printer type, print model and cloud number are cached in fields
 * whose sentinel value (-1 or null) means not yet loaded. The first getter call reads the stored
 * value, substitutes a default when none is stored, writes the result back, and caches it. Setters
 * update the cache and the store together, while the NFC and push getters read the store on every
 * call. init also initialises the ZXing display settings and the utility library with the
 * application.
 */
package com.alvavia.hardware.setting.entity;

import android.app.Application;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.alvavia.hardware.scanCode.lib_zxing.core.ZXingLibrary;

public class DeviceSetting {

    /**
     * Name of the preferences file that holds all the keys below.
     */
    private final String HW_SP_NAME = "com.alvavia.hardware.setting.HW_SP_NAME";
    private final String SP_KEY_NAME_SCAN_TYPE = "scanType";
    private static final String SP_KEY_NAME_IS_PUSH = "com.alvavia.hardware.setting.SP_KEY_NAME_IS_PUSH";
    private final String SP_KEY_NAME_PRINTER_TYPE = "printerType";
    private final String SP_KEY_NAME_CLOUD_NO = "cloudServiceDeviceNo";
    private final String SP_KEY_NAME_PRINT_MODEL = "printModel";
    private final String SP_KEY_NAME_OPEN_NFC = "openNfc";

    /**
     * -1 and null mark values that have not been loaded from the store yet.
     */
    private int printerType = -1;
    private String cloudServiceDeviceNo = null;
    private int printModel = -1;
    private int scanType = -1;
    private boolean isOpenNfc = false;

    /**
     * Created lazily by init or getInstance.
     */
    private static DeviceSetting setting;

    /**
     * Calling this again keeps the existing instance but runs both library initialisations again.
     */
    public static void init(Application application) {
        if (setting == null) {
            setting = new DeviceSetting();
        }
        ZXingLibrary.initDisplayOpinion(application);
        Utils.init(application);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized DeviceSetting getInstance() {
        if (setting == null) {
            setting = new DeviceSetting();
        }
        return setting;
    }

    /**
     * Scan type: camera=0 / M698=1 / SC55=2
     */
    public int getScanType() {
        if (scanType == -1) {
            scanType = SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_SCAN_TYPE, -1);
            // Example: with nothing stored and a model such as "SC55X", the scan type becomes 2
            // and is persisted, so the model check does not run on later loads.
            if (scanType == -1) {
                // default chosen from the device model
                if (DeviceUtils.getModel().toUpperCase().contains("M698")) {
                    scanType = 1;
                } else if ( DeviceUtils.getModel().toUpperCase().contains("SD55") || DeviceUtils.getModel().toUpperCase().contains("SC55")) {
                    scanType = 2;
                } else {
                    scanType = 0;
                }
                SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_SCAN_TYPE, scanType);
            }
        }
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_SCAN_TYPE, scanType);
    }

    public int getPrinterType() {
        if (printerType == -1) {
            printerType = SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_PRINTER_TYPE, -1);
            // Defaults to printer type 1. The value is written back on first load even when it was
            // already stored.
            if (printerType == -1) {
                printerType = 1;
            }
            SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINTER_TYPE, printerType);
        }
        return printerType;
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINTER_TYPE, printerType);
    }

    public String getCloudServiceDeviceNo() {
        if (cloudServiceDeviceNo == null) {
            cloudServiceDeviceNo = SPUtils.getInstance(HW_SP_NAME).getString(SP_KEY_NAME_CLOUD_NO);
            // A missing value becomes an empty string, so callers get a non-null text to show.
            if (cloudServiceDeviceNo == null) {
                cloudServiceDeviceNo = "";
            }
            SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_CLOUD_NO, cloudServiceDeviceNo);
        }
        return cloudServiceDeviceNo;
    }

    public void setCloudServiceDeviceNo(String cloudServiceDeviceNo) {
        this.cloudServiceDeviceNo = cloudServiceDeviceNo;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_CLOUD_NO, cloudServiceDeviceNo);
    }

    public int getPrintModel() {
        if (printModel == -1) {
            printModel = SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_PRINT_MODEL, -1);
            // Defaults to 2 when no print model is stored.
            if (printModel == -1) {
                printModel = 2;
            }
            SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINT_MODEL, printModel);
        }
        return printModel;
    }

    public void setPrintModel(int printModel) {
        this.printModel = printModel;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_PRINT_MODEL, printModel);
    }

    public boolean isOpenNfc() {
        // Always reads the store, so the field only mirrors the most recent read.
        isOpenNfc = SPUtils.getInstance(HW_SP_NAME).getBoolean(SP_KEY_NAME_OPEN_NFC, false);
        return isOpenNfc;
    }

    public void setOpenNfc(boolean isOpenNfc) {
        this.isOpenNfc = isOpenNfc;
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_OPEN_NFC, isOpenNfc);
    }

    public void setIsPush(int isPush) {
        SPUtils.getInstance(HW_SP_NAME).put(SP_KEY_NAME_IS_PUSH, isPush);
    }

    public int getIsPush() {
        // Returns 1 when push has never been set.
        return SPUtils.getInstance(HW_SP_NAME).getInt(SP_KEY_NAME_IS_PUSH, 1);
    }
}
