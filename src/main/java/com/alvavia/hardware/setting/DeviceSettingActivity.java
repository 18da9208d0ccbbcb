/*
 * Shows a settings screen where the user picks the scan source, printer type, print mode, push
 * flag and NFC flag, and saves them to the DeviceSetting singleton. onCreate finds the views,
 * attaches the listeners, then calls updateView, which loads the stored values into the int fields
 * and checks the matching radio buttons. Each radio group's listener keeps its int field in step
 * with the current selection. checkAndDave writes every field back to DeviceSetting and closes the
 * screen. The cloud device number label and input are visible only while printer type 2 is
 * selected.
 */
package com.alvavia.hardware.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alvavia.hardware.R;
import com.alvavia.hardware.setting.entity.DeviceSetting;

public class DeviceSettingActivity extends AppCompatActivity {

    private int scanType;
    private int printerType;

    private int printModel;

    private int isPush;
    private int isNfc;

    private TextView tvTitle;
    private RadioGroup rgScanType;

    private RadioGroup rgPrinterType;

    private RadioGroup rgPrintModel;
    private EditText erCloudServiceDeviceNo;
    private TextView tvCloudServiceDeviceNo;

    private RadioGroup rgPush;

    private RadioGroup rgNfc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the status bar colour are set before the layout is inflated.
        setLightModeWhite();
        setContentView(R.layout.activity_device_setting);
        initView();
        initEvent();

        // Must run after initView, because it uses the view references that initView assigns.
        // Because the listeners are already attached, checking buttons here fires them, and they
        // set the fields to the same values again.
        updateView();
    }

    /**
     * Only on API 23 and up: paints the status bar with the navigation colour and requests dark
     * status bar icons. The BarUtils call then sets or clears light mode depending on whether that
     * colour equals white.
     */
    protected void setLightModeWhite() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorTopNavigationBg));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            boolean isWhite = getResources().getColor(R.color.colorTopNavigationBg) ==
                    getResources().getColor(R.color.colorWhite);
            BarUtils.setStatusBarLightMode(getWindow(), isWhite);
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getTitle());
        rgScanType = findViewById(R.id.rgScanType);
        rgPrinterType = findViewById(R.id.rgPrinterType);
        tvCloudServiceDeviceNo = findViewById(R.id.tvCloudServiceDeviceNo);
        erCloudServiceDeviceNo = findViewById(R.id.erCloudServiceDeviceNo);
        rgPrintModel = findViewById(R.id.rgPrintModel);
        rgPush = findViewById(R.id.rgPush);
        rgNfc = findViewById(R.id.rgNfc);
        // Hides the scanner gun choices that do not match the device. The model string is
        // uppercased and searched for a substring, so a model containing "M698" keeps only the
        // M698 gun option and a model containing "SD55" or "SC55" keeps only the SC55 option. Any
        // other model keeps only the camera option.
        if (DeviceUtils.getModel().toUpperCase().contains("M698")) {
            findViewById(R.id.scanType_GUN_SC55).setVisibility(View.GONE);
        } else if (DeviceUtils.getModel().toUpperCase().contains("SD55") ||DeviceUtils.getModel().toUpperCase().contains("SC55") ) {
            findViewById(R.id.scanType_GUN_M698).setVisibility(View.GONE);
        } else {
            findViewById(R.id.scanType_GUN_SC55).setVisibility(View.GONE);
            findViewById(R.id.scanType_GUN_M698).setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        findViewById(R.id.btnSave).setOnClickListener(v -> checkAndDave());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Maps the checked button to the scan type codes 0, 1 and 2 that DeviceSetting stores. Any
        // other id leaves the field unchanged.
        rgScanType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.scanType_CAMERA) {
                scanType = 0;
            } else if (checkedId == R.id.scanType_GUN_M698) {
                scanType = 1;
            } else if (checkedId == R.id.scanType_GUN_SC55) {
                scanType = 2;
            }
        });
        // Printer type 1 hides the cloud device number row and type 2 shows it, the same rule
        // updateView applies when loading.
        rgPrinterType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.printerType_SPRIT_BT) {
                printerType = 1;
                tvCloudServiceDeviceNo.setVisibility(View.GONE);
                erCloudServiceDeviceNo.setVisibility(View.GONE);
            } else if (checkedId == R.id.printerType_JIA_BO_CLOUD) {
                printerType = 2;
                tvCloudServiceDeviceNo.setVisibility(View.VISIBLE);
                erCloudServiceDeviceNo.setVisibility(View.VISIBLE);
            }
        });
        rgPrintModel.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.printModel_0) {
                printModel = 0;
            } else if (checkedId == R.id.printModel_1) {
                printModel = 1;
            }
        });
        // The button rgPush_1 maps to 1 and rgPush_0 maps to 0.
        rgPush.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rgPush_1) {
                isPush = 1;
            } else if (checkedId == R.id.rgPush_0) {
                isPush = 0;
            }
        });
        // NFC is held as 0 or 1 here and turned into a boolean only when saving.
        rgNfc.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rgNfc_1) {
                isNfc = 1;
            } else if (checkedId == R.id.rgNfc_0) {
                isNfc = 0;
            }
        });
    }

    /**
     * With printer type 2 and an empty number field, a short toast is shown and the method returns
     * before any value is written, so the screen stays open. Otherwise each setter persists its
     * value at once. The number text is saved for every printer type, so a number stays stored
     * even after switching to type 1.
     */
    private void checkAndDave() {
        if (printerType == 2 && StringUtils.isEmpty(erCloudServiceDeviceNo.getText().toString())) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u4f73\u535a\u6253\u5370\u673a\u7f16\u53f7");
            return;
        }
        DeviceSetting.getInstance().setScanType(scanType);
        DeviceSetting.getInstance().setPrinterType(printerType);
        DeviceSetting.getInstance().setPrintModel(printModel);
        DeviceSetting.getInstance().setIsPush(isPush);
        // Converts the 0 or 1 NFC field back to the boolean that DeviceSetting stores.
        DeviceSetting.getInstance().setOpenNfc(isNfc == 1);
        DeviceSetting.getInstance().setCloudServiceDeviceNo(erCloudServiceDeviceNo.getText().toString());
        finish();
    }

    /**
     * Reads every value through DeviceSetting's getters, which supply and store defaults on first
     * use.
     */
    private void updateView() {
        scanType = DeviceSetting.getInstance().getScanType();
        printerType = DeviceSetting.getInstance().getPrinterType();
        String cloudServiceDeviceNo = DeviceSetting.getInstance().getCloudServiceDeviceNo();
        erCloudServiceDeviceNo.setText(cloudServiceDeviceNo);
        printModel = DeviceSetting.getInstance().getPrintModel();
        isPush = DeviceSetting.getInstance().getIsPush();
        isNfc = DeviceSetting.getInstance().isOpenNfc() ? 1 : 0;

        // A stored code that matches no branch checks no button and leaves the field holding that
        // code. For example, a print model of 2 (the getter's default) checks neither print model
        // button, and 2 is saved back unless the user picks one.
        if (scanType == 0) {
            ((RadioButton)findViewById(R.id.scanType_CAMERA)).setChecked(true);
        } else if (scanType == 1) {
            ((RadioButton)findViewById(R.id.scanType_GUN_M698)).setChecked(true);
        } else if (scanType == 2) {
            ((RadioButton)findViewById(R.id.scanType_GUN_SC55)).setChecked(true);
        }
        if (printerType == 1) {
            ((RadioButton)findViewById(R.id.printerType_SPRIT_BT)).setChecked(true);
            tvCloudServiceDeviceNo.setVisibility(View.GONE);
            erCloudServiceDeviceNo.setVisibility(View.GONE);
        } else if (printerType == 2) {
            ((RadioButton)findViewById(R.id.printerType_JIA_BO_CLOUD)).setChecked(true);
            tvCloudServiceDeviceNo.setVisibility(View.VISIBLE);
            erCloudServiceDeviceNo.setVisibility(View.VISIBLE);
        }

        if (printModel == 0) {
            ((RadioButton)findViewById(R.id.printModel_0)).setChecked(true);
        } else if (printModel == 1) {
            ((RadioButton)findViewById(R.id.printModel_1)).setChecked(true);
        }

        if (isPush == 0) {
            ((RadioButton)findViewById(R.id.rgPush_0)).setChecked(true);
        } else if (isPush == 1) {
            ((RadioButton)findViewById(R.id.rgPush_1)).setChecked(true);
        }

        if (isNfc == 0) {
            ((RadioButton)findViewById(R.id.rgNfc_0)).setChecked(true);
        } else if (isNfc == 1) {
            ((RadioButton)findViewById(R.id.rgNfc_1)).setChecked(true);
        }
    }
}
