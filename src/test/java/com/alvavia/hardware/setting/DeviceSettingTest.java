/*
 * open() reaches the device screen by clicking the settings entry and taking the next started
 * activity, and checked() reads one radio button by id. The single test uses both against the
 * DeviceSetting singleton, which holds what a save writes, so a second visit sees it.
 */
package com.alvavia.hardware.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvavia.hardware.R;
import com.alvavia.hardware.setting.entity.DeviceSetting;

import org.junit.Test;

import cc.alvavia.app.saas.main.SettingTestBase;

public class DeviceSettingTest extends SettingTestBase {

    private DeviceSettingActivity open() {
        click(cc.alvavia.app.saas.R.id.hsScannerSetting);
        return next(DeviceSettingActivity.class);
    }

    private boolean checked(DeviceSettingActivity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    /** Radios load from DeviceSetting, printer type 2 needs a number, save stores and the next visit shows it. */
    @Test
    public void deviceSettingsSaveAndReload() {
        openSettings();
        DeviceSettingActivity a = open();
        assertEquals("设备设置", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(checked(a, R.id.scanType_CAMERA));
        assertTrue(checked(a, R.id.printerType_SPRIT_BT));
        assertEquals(View.GONE, a.findViewById(R.id.erCloudServiceDeviceNo).getVisibility());
        assertTrue(checked(a, R.id.rgPush_1));

        a.findViewById(R.id.printerType_JIA_BO_CLOUD).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.erCloudServiceDeviceNo).getVisibility());
        a.findViewById(R.id.printModel_1).performClick();
        a.findViewById(R.id.rgPush_0).performClick();
        a.findViewById(R.id.rgNfc_1).performClick();
        a.findViewById(R.id.btnSave).performClick();
        // idle() runs the pending main-thread work before the toast is read.
        idle();
        assertEquals("\u8bf7\u8f93\u5165\u4f73\u535a\u6253\u5370\u673a\u7f16\u53f7", toast());
        assertFalse(a.isFinishing());
        // The refused save leaves the type at 1, while the successful save below gives 2, the
        // cloud printer's type.
        assertEquals(1, DeviceSetting.getInstance().getPrinterType());

        ((EditText) a.findViewById(R.id.erCloudServiceDeviceNo)).setText("GP-01");
        a.findViewById(R.id.btnSave).performClick();
        assertTrue(a.isFinishing());
        assertEquals(2, DeviceSetting.getInstance().getPrinterType());
        assertTrue(DeviceSetting.getInstance().isOpenNfc());

        // A fresh activity instance reads DeviceSetting again, so these checks show the saved
        // values, not the radios left on the first screen.
        DeviceSettingActivity b = open();
        assertTrue(checked(b, R.id.printerType_JIA_BO_CLOUD));
        assertTrue(checked(b, R.id.printModel_1));
        assertTrue(checked(b, R.id.rgPush_0));
        assertTrue(checked(b, R.id.rgNfc_1));
        assertEquals("GP-01", ((EditText) b.findViewById(R.id.erCloudServiceDeviceNo)).getText().toString());
    }
}
