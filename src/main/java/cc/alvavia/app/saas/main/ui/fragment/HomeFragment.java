/*
 * Home screen of the app, holding its menu grid, notice ticker, advert banner, law list, to-do
 * counts, weather line and enterprise switcher. initData asks the presenter for menus, notices,
 * adverts, laws and to-do totals, and each matching success callback fills its own section. A
 * location fix stores the city code and name in SPUtils and triggers a weather lookup, which
 * onResume also repeats. Menu taps and scan results both go through toMenuPage, which turns a
 * menu's appUrl into a web page or an activity class with query-string extras. Enterprise
 * switching reads a stored JSON list, delegates to the presenter and then reinitialises
 * MainActivity.
 */
package cc.alvavia.app.saas.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.ScannerResultEvent;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.mvp.base.BaseFragment;
import cc.alvavia.app.baselib.ui.activity.PDFAndPicViewActivity;
import cc.alvavia.app.baselib.ui.activity.WebViewActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.baselib.ui.dialog.EntChoosePopwindow;
import cc.alvavia.app.baselib.utils.MyStringUtils;
import cc.alvavia.app.baselib.widget.StatesView;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.MenuParamsEntity;
import cc.alvavia.app.saas.main.mvp.presenter.HomePresenter;
import cc.alvavia.app.saas.main.mvp.view.HomeView;
import cc.alvavia.app.saas.main.ui.activity.AllRoundScannerActivity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.activity.QRCodeLoginActivity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAdapter;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.ui.activity.LawsActivity;
import cc.alvavia.app.saas.module.shared.ui.activity.WasteClassActivity;
import cc.alvavia.app.saas.module.shared.ui.adapter.LawsAdapter;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.TodoTotalResponse;
import cc.alvavia.app.saas.notices.ui.activity.WebWithFilesActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.weather.WeatherDataType;
import com.baidu.mapapi.search.weather.WeatherSearch;
import com.baidu.mapapi.search.weather.WeatherSearchOption;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.alvavia.hardware.utils.HwDateUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    /**
     * Menu grid, laid out four columns wide in initViewAndEvent.
     */
    @BindView(R.id.rc)
    RecyclerView rc;
    private MenuAdapter menuAdapter;
    private List<MenuEntity> menuList;
    @BindView(R.id.bannerInformation)
    Banner bannerInformation;
    @BindView(R.id.clMsg)
    View clMsg;
    /**
     * Shows one notice row at a time. Flipping runs between onStart and onStop and is restarted
     * after the rows are rebuilt.
     */
    @BindView(R.id.vf)
    ViewFlipper vf;
    /**
     * Receives the loading state codes used here: 0 from initData, 1 once menus arrive and 3 on
     * error.
     */
    @BindView(R.id.homeState)
    StatesView homeState;
    @BindView(R.id.tvEntName)
    TextView tvEntName;
    @BindView(R.id.tvNowTime)
    TextView tvNowTime;
    @BindView(R.id.tvWeak)
    TextView tvWeak;
    @BindView(R.id.rcLaws)
    RecyclerView rcLaws;
    @BindView(R.id.tvTodoCount)
    TextView tvTodoCount;
    @BindView(R.id.tvTodoOverdueCount)
    TextView tvTodoOverdueCount;
    @BindView(R.id.llEntName)
    LinearLayout llEntName;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.tvWeather)
    TextView tvWeather;
    @BindView(R.id.ivEntChange)
    ImageView ivEntChange;
    private LawsAdapter lawsAdapter;
    @BindView(R.id.tvCity)
    TextView tvCity;

    // 推荐的广告信息列表
    private List<AdvertingInfoEntity> advertingInfoList = new ArrayList<>();
    // 定位
    public LocationClient mLocationClient = null;
    /**
     * District code from the last location fix, or restored from SPUtils. getWeather does nothing
     * while it is empty.
     */
    private String cityCode;
    /**
     * Bound to the looper of the thread that constructed the fragment. Weather results are posted
     * through it before they touch tvWeather.
     */
    private Handler myHandler = new Handler();
    /**
     * City name shown in tvCity and prefixed to the weather text.
     */
    private String cityName;

    /**
     * Returns a new fragment on every call, with no arguments set.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    /**
     * Flipping only while started keeps the notice animation from running off screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        vf.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        vf.stopFlipping();
    }

    @Override
    public void onDestroyView() {
        // The location client started with the view stops with it.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroyView();
    }

    /**
     * Any non-zero status ends pull-to-refresh; 0 leaves it running. For example, initData passes
     * 0, then listMenuByUserSuccess passes 1 and the refresh spinner stops.
     */
    @Override
    public void setLoadingIndicator(int status) {
        if (status != 0) {
            setRefreshing(false);
        }
        homeState.setState(status);
    }

    /**
     * Refreshes the weather on every resume from the cached cityCode. On a first launch with
     * nothing stored, this does nothing until a location fix arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWeather();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isAddStatusBar() {
        return false;
    }

    /**
     * Opts into event bus delivery, which onSacnResult depends on.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initViewAndEvent() {
        // Location starts before the views are filled, so a fix can arrive at any later point and
        // update the city and weather.
        initBDLocation();
        int statusBar = BarUtils.getStatusBarHeight();
        ((ConstraintLayout.LayoutParams) llEntName.getLayoutParams()).setMargins(0, statusBar + 50, 0, 0);
        setRefreshEnabled(true);
        entName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_ENT_NAME", "");
        tvEntName.setText(entName);
        vf.setInAnimation(getContext(), R.anim.notice_in);
        vf.setOutAnimation(getContext(), R.anim.notice_out);
        rc.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        menuAdapter = new MenuAdapter(R.layout.item_menu);
        rc.setAdapter(menuAdapter);
        // Reads the item from the adapter's current data, so a list replaced through setNewData is
        // the one that gets used.
        menuAdapter.setOnItemClickListener((adapter, view, position) -> toMenuPage(menuAdapter.getData().get(position)));
        bannerInformation.setOnBannerClickListener(position -> {
            // Banner 1.x counts this listener's position from 1; the placeholder page has no advert.
            if (advertingInfoList == null || position < 1 || position > advertingInfoList.size()) return;
            showLoadDialog("加载中...");
            mvpPresenter.getAdvertingInfoDetail(advertingInfoList.get(position - 1).getId());
        });

        initAdapter();
        // The last stored city is restored so that the getWeather call in onResume can run before
        // a new fix comes in.
        cityName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_CITY_NAME");
        cityCode = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_CITY_CODE");
        if (!StringUtils.isEmpty(cityName))
            tvCity.setText(cityName);

        tvNowTime.setText(entName);
        // Combines the Chinese weekday name with today's month and day.
        tvWeak.setText(TimeUtils.getChineseWeek(System.currentTimeMillis()) + " " + HwDateUtils.todayMmDdChina());

        // The switch icon shows only when a stored enterprise list exists; changeEnt returns early
        // on the same empty check.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_USER_ENTIS"))) {
            ivEntChange.setVisibility(View.GONE);
        } else {
            ivEntChange.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a menu entry. busiStatus must be "1". An empty appUrl gives a toast. An appUrl
     * starting with "{" is parsed as JSON and its androidUrl is used instead. A URL starting with
     * "http" (which includes https) opens in WebViewActivity. Anything else is treated as a fully
     * qualified activity class name with optional query parameters. Any exception, such as bad
     * JSON or an unknown class, is shown as a toast.
     */
    private void toMenuPage(MenuEntity menuEntity) {
        try {
            if (!"1".equals(menuEntity.getBusiStatus())) {
                ToastUtils.showShort("产品未开通，请在WEB端发起试用申请！");
                return;
            }
            String appUrl = menuEntity.getAppUrl();
            if (StringUtils.isEmpty(appUrl)) {
                Toast.makeText(getActivity(), "请配置应用地址", Toast.LENGTH_SHORT).show();
                return;
            } else if (appUrl.startsWith("{")) {//json
                MenuParamsEntity menuParamsEntity = GsonUtils.fromJson(appUrl, MenuParamsEntity.class);
                if (menuParamsEntity == null || StringUtils.isEmpty(menuParamsEntity.getAndroidUrl())) {
                    Toast.makeText(getActivity(), "请配置应用地址（menuParams）", Toast.LENGTH_SHORT).show();
                    return;
                }
                appUrl = menuParamsEntity.getAndroidUrl();
            }
            if (appUrl.startsWith("http")) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("INTENT_WEB_URL", appUrl);
                intent.putExtra("INTENT_WEB_TITLE", menuEntity.getMenuName());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                //解析参数
                if (appUrl.contains("?")) {
                    String[] split = appUrl.split("\\?");
                    if (split != null && split.length >= 2) {
                        appUrl = split[0];
                        String paramsStr = split[1];
                        String[] paramsArr = paramsStr.split("&");
                        if (paramsArr != null && paramsArr.length >= 0) {
                            for (String param : paramsArr) {
                                if (param == null || param.length() == 0) {
                                    continue;
                                }
                                String[] paramArr = param.split("=");
                                if (paramArr != null && paramArr.length == 2) {
                                    intent.putExtra(paramArr[0], paramArr[1]);
                                }
                            }
                        }
                    }
                }
                // An unknown class name throws ClassNotFoundException, which the catch below turns
                // into a toast.
                Class<?> activityClass = Class.forName(appUrl);
                intent.setClass(getActivity(), activityClass);
                // Added after the parsed parameters, so it replaces any parsed extra that uses the
                // same key.
                intent.putExtra("INTENT_APP_CODE", menuEntity.getMenuCode());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("打开页面异常：" + e.getMessage());
        }
    }

    /**
     * Law list, with no paging. An inflated empty view supplies the text shown when the list is
     * empty.
     */
    private void initAdapter() {
        rcLaws.setLayoutManager(new LinearLayoutManager(getActivity()));
        lawsAdapter = new LawsAdapter(R.layout.item_laws);
        rcLaws.setAdapter(lawsAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.default_empty, null);
        ((TextView) emptyView.findViewById(R.id.tvMsg)).setText("暂无法规");
        lawsAdapter.setEmptyView(emptyView);
        lawsAdapter.setEnableLoadMore(false);
        lawsAdapter.setOnItemClickListener((adapter, view, position) -> {
            LawsEntity lawsEntity = lawsAdapter.getData().get(position);
            // Only the first main attachment is opened. A law with no attachment, or a blank file
            // id, gets an info dialog instead.
            String fileId = null;
            if (lawsEntity.getAttachMain() != null && lawsEntity.getAttachMain().size() > 0) {
                fileId = lawsEntity.getAttachMain().get(0).getFileId();
            }
            if (StringUtils.isEmpty(fileId)) {
                new DefaultDialogBuilder(getActivity())
                        .setDialogType("TITLE_ONLY")
                        .setTitle("该法律法规文件尚未收录")
                        .setCustomizedPositiveButton(R.string.btn_text_confirm, ((view1, dialog) -> dialog.dismiss()))
                        .create()
                        .show();
                return;
            }

            // The download address combines the service base, the file id, the current session
            // token as ticketId, mobileFlag=1 and a .pdf extension. PDFAndPicViewActivity then
            // loads that address.
            String downloadUrl = String.format("%supload/systemFile/download?fileId=%s&ticketId=%s&mobileFlag=1&ext=.%s",
                    "https://app.example/saas/",
                    fileId,
                    BaseApp.getInstance().getToken(),
                    "pdf");
            Intent intent = new Intent(getActivity(), PDFAndPicViewActivity.class);
            intent.putExtra("pdfUrl", downloadUrl);
            startActivity(intent);
        });
    }

    /**
     * Configures and starts the location client: battery-saving mode, bd09ll coordinates and
     * address lookup, because the listener reads the city and adCode from each result. 5 * 60 *
     * 1000 is 300000 ms, a five-minute Wi-Fi cache timeout. The client is stopped in
     * onDestroyView.
     */
    private void initBDLocation() {
        mLocationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGps(false);
        option.setNeedNewVersionRgc(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // 非法数据判断
                if (bdLocation.getLongitude() != Double.MIN_VALUE && bdLocation.getLatitude() != Double.MIN_VALUE) {
                    // A valid fix updates both the in-memory fields and SPUtils, so a later launch
                    // starts with this city, and then the weather is fetched at once.
                    cityCode = bdLocation.getAdCode();
                    cityName = bdLocation.getCity();
                    SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_CITY_NAME", bdLocation.getCity());
                    SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_CITY_CODE", cityCode);
                    getWeather();
                }
            }
        });
        mLocationClient.start();
    }

    /**
     * Builds a new WeatherSearch for each call, keyed by the district code. Results with any error
     * other than NO_ERROR, or those arriving while tvWeather is null, are dropped.
     */
    private void getWeather() {
        if (StringUtils.isEmpty(cityCode))
            return;
        WeatherSearchOption option = new WeatherSearchOption()
                .weatherDataType(WeatherDataType.WEATHER_DATA_TYPE_ALL)
                .districtID(cityCode);
        WeatherSearch weatherSearch = WeatherSearch.newInstance();
        weatherSearch.setWeatherSearchResultListener(result -> {
            if (tvWeather == null || result == null || !"NO_ERROR".equals(result.error.toString()))
                return;
            // The text is set on myHandler's thread and reads, for example, "<city> Sunny 25℃".
            // When cityName is null, the whole text is set to empty.
            myHandler.post(() -> {
                if (tvWeather == null || result == null || result.getRealTimeWeather() == null)
                    return;
                try {
                    tvWeather.setText(cityName == null ? "" : cityName + " " + result.getRealTimeWeather().getPhenomenon() + " " + result.getRealTimeWeather().getTemperature() + "℃");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
        weatherSearch.request(option);
    }

    /**
     * The scanner receives this fragment's REQUEST_ID so that onSacnResult can recognise its own
     * results. Both to-do tiles switch MainActivity to page index 2.
     */
    @OnClick({R.id.btn_scan, R.id.clClass, R.id.clTodoCount, R.id.clTodoOverdueCount, R.id.ivLawsMore, R.id.tvLawsMore,R.id.tvCity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                Intent intent = new Intent(getContext(), AllRoundScannerActivity.class);
                intent.putExtra("INTENT_REQUEST_ID", REQUEST_ID);
                getActivity().startActivity(intent);
                break;
            case R.id.clClass:
                Intent wasteClassIntent = new Intent(getContext(), WasteClassActivity.class);
                getActivity().startActivity(wasteClassIntent);
                break;
            case R.id.clTodoCount:
            case R.id.clTodoOverdueCount:
                ((MainActivity) getActivity()).setPage(2);
                break;
            case R.id.ivLawsMore:
            case R.id.tvLawsMore:
                Intent lawsIntent = new Intent(getContext(), LawsActivity.class);
                getActivity().startActivity(lawsIntent);
                break;
            case R.id.tvCity:
                ToastUtils.showShort("暂不支持城市切换");
                break;
        }
    }

    /**
     * Handles scan results on the main thread and ignores events carrying another request id. A
     * login link containing the download-guide path must carry a qrCode parameter and opens
     * QRCodeLoginActivity. Any other code must be exactly 32 characters and is passed as id to the
     * menu entry with the matching code. Other codes are dropped silently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSacnResult(ScannerResultEvent event) {
        if (event != null && event.getRequestId() == REQUEST_ID) {
            String codeStr = event.getCodeStr();
            if (event.isSuccess() && !StringUtils.isEmpty(codeStr)) {
                //链接登录二维码，服务窗APP扫码
                if (codeStr.contains("enterpriseService/downloadGuide/saasApp.html")) {
                    String qrCode = MyStringUtils.getUrlValueByName(codeStr, "qrCode");
                    if (StringUtils.isEmpty(qrCode)) {
                        ToastUtils.showShort("扫描错误，请重新扫描");
                        return;
                    }
                    Intent intent = new Intent(getContext(), QRCodeLoginActivity.class);
                    intent.putExtra("INTENT_QR_LOGIN_CODE", qrCode);
                    getActivity().startActivity(intent);
                } else {
                    // 32位编码：拼接为 id 参数后打开对应菜单
                    if (codeStr.length() != 32) {
                        return;
                    }
                    // Reads the adapter's data, so nothing happens before the menus have loaded.
                    List<MenuEntity> menuList = menuAdapter.getData();
                    if (menuList == null || menuList.isEmpty()) {
                        return;
                    }
                    for (MenuEntity item : menuList) {
                        if ("CUS_PRODUCTS_QYZJ_APP".equals(item.getMenuCode())) {
                            // Works on a copy so the adapter's own entry keeps its appUrl. For
                            // example, "x.FooActivity" becomes "x.FooActivity?id=<code>", and a
                            // URL that already has "?" gets "&id=<code>" instead.
                            MenuEntity newItem = new MenuEntity();
                            newItem.setBusiStatus(item.getBusiStatus());
                            newItem.setMenuCode(item.getMenuCode());
                            newItem.setMenuName(item.getMenuName());
                            newItem.setAppName(item.getAppName());
                            if (item.getAppUrl().contains("?")) {
                                newItem.setAppUrl(item.getAppUrl() + "&id=" + codeStr);
                            } else {
                                newItem.setAppUrl(item.getAppUrl() + "?id=" + codeStr);
                            }
                            // The copy goes through the same busiStatus check and URL parsing as a
                            // tap on the menu.
                            toMenuPage(newItem);
                        }
                    }
                }
            } else {
                ToastUtils.showShort("扫描错误，请重新扫描");
            }
        }
    }

    @Override
    protected void initData() {
        // State 0 marks loading; the five requests below are each answered by their own success or
        // error callback.
        setLoadingIndicator(0);
        mvpPresenter.listMenuByUser();
        mvpPresenter.getNoticesList();
        mvpPresenter.getAdvertingInfoList();
        mvpPresenter.getLawsList();
        mvpPresenter.getTodoTotal();
    }

    /**
     * Parses the stored enterprise list and opens the chooser under llEntName, 20 px down and
     * centred. The popup is built once and reused, and it gets the current enterprise id from
     * SPUtils. Picking an entry shows a loading dialog, calls changeOrg and closes the popup.
     */
    @OnClick(R.id.llEntName)
    public void changeEnt(View view) {
        String entis = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_USER_ENTIS");
        if (StringUtils.isEmpty(entis)) {
            return;
        }
        List<UserInfoEntity> entList = GsonUtils.fromJson(entis, new TypeToken<List<UserInfoEntity>>() {
        }.getType());
        if (popwindow == null) {
            popwindow = new EntChoosePopwindow(getActivity());
            popwindow.setPopWinClickListener((popwindow, ent) -> {
                showLoadDialog("切换中，请稍后..");
                mvpPresenter.changeOrg(ent);
                popwindow.dismiss();
            });
        }
        popwindow.setEntsData(entList, SPUtils.getInstance().getString("SP_USER_ENT_ID"));
        popwindow.showAsDropDown(llEntName, 0, 20, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Created on the first changeEnt call and kept for later ones.
     */
    private EntChoosePopwindow popwindow;
    private String entName;

    /**
     * After a successful switch, MainActivity re-runs its initViewAndEvent and the loading dialog
     * from changeEnt is closed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void showChangeEntSuccess(UserInfoEntity userInfoEntity) {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.initViewAndEvent();
        hideLoadingDialog();
    }

    /**
     * State 3 also ends pull-to-refresh. Closing the loading dialog covers requests that opened
     * one, such as the enterprise switch.
     */
    @Override
    public void onError(String message) {
        setLoadingIndicator(3);
        ToastUtils.showShort(message);
        hideLoadingDialog();
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void listMenuByUserSuccess(List<MenuEntity> data) {
        setLoadingIndicator(1);
        menuList = data;
        menuAdapter.setNewData(data);
    }

    @Override
    public void getNoticesListSuccess(List<NoticesInfoEntity> data) {
        // Old rows are removed first, so reloading does not stack duplicates. An empty or null
        // list hides the bar and stops flipping.
        vf.removeAllViews();
        if (data == null || data.size() == 0) {
            vf.stopFlipping();
            clMsg.setVisibility(View.GONE);
            return;
        }
        clMsg.setVisibility(View.VISIBLE);
        for (NoticesInfoEntity noticesInfoEntity : data) {
            View msg = getActivity().getLayoutInflater().inflate(R.layout.item_vf_msg, null);
            ((TextView) msg.findViewById(R.id.tvMsg)).setText(noticesInfoEntity.getTitle());
            vf.addView(msg);
            // Each row opens its notice with content, title and file ids, then asks the presenter
            // to mark that notice as read.
            msg.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), WebWithFilesActivity.class);
                String content = noticesInfoEntity.getContent();
                // Content starting with "%" is treated as URL-encoded and decoded. Empty content
                // is passed as it is.
                intent.putExtra("INTENT_WEB_CONTENT", StringUtils.isEmpty(content) ? content : content.startsWith("%") ? EncodeUtils.urlDecode(content) : content);
                intent.putExtra("INTENT_WEB_TITLE", noticesInfoEntity.getTitle());
                intent.putExtra("INTENT_WEB_FILES", (Serializable) noticesInfoEntity.getFileIds());
                startActivity(intent);
                mvpPresenter.noticeReadMarkUpdate(noticesInfoEntity.getId());
            });
        }
        vf.startFlipping();
    }

    @Override
    public void getNoticesListError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getAdvertingInfoListSuccess(List<AdvertingInfoEntity> data) {
        // Kept so the banner click handler can map a page position back to its advert.
        advertingInfoList = data;
        List<String> imgs = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (AdvertingInfoEntity advertingInfoEntity : data) {
                imgs.add(advertingInfoEntity.getCover_url());
            }
        } else {
            // With no adverts, a single "default" entry makes the loader show the bundled banner
            // image.
            imgs.add("default");
        }
        bannerInformation.setImageLoader(new GlideImageLoader());
        // Autoplay is stopped before the images are replaced; start() then rebuilds the banner
        // with the new list.
        bannerInformation.stopAutoPlay();
        bannerInformation.setImages(imgs);
        bannerInformation.start();
    }

    @Override
    public void getAdvertingInfoListError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getAdvertingInfoDetailError(String msg) {
        hideLoadingDialog();
        ToastUtils.showShort(msg);
    }

    /**
     * busiType "2" opens the advert's jump link in WebViewActivity. Any other type opens the
     * content page with files, original link and title, decoding "%"-prefixed content as notices
     * do.
     */
    @Override
    public void getAdvertingInfoDetailSuccess(AdvertingInfoEntity advertingInfoDetail) {
        hideLoadingDialog();
        if ("2".equals(advertingInfoDetail.getBusiType())) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("INTENT_WEB_URL", advertingInfoDetail.getJump_link());
            intent.putExtra("INTENT_WEB_TITLE", advertingInfoDetail.getTitle());
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getActivity(), WebWithFilesActivity.class);
        String content = advertingInfoDetail.getContent();
        intent.putExtra("INTENT_WEB_CONTENT", StringUtils.isEmpty(content) ? content : content.startsWith("%") ? EncodeUtils.urlDecode(content) : content);
        intent.putExtra("INTENT_WEB_FILES", (Serializable) advertingInfoDetail.getFileIds());
        intent.putExtra("INTENT_WEB_ORIGINAL", advertingInfoDetail.getOriginal_link());
        intent.putExtra("INTENT_WEB_TITLE", advertingInfoDetail.getTitle());
        startActivity(intent);
    }

    @Override
    public void getLawsListSuccess(List<LawsEntity> data) {
        lawsAdapter.setNewData(data);
    }

    @Override
    public void getTodoTotalSuccess(TodoTotalResponse data) {
        // A null response leaves the previous counts on screen.
        if (data == null) {
            return;
        }
        tvTodoCount.setText(data.getTodo());
        tvTodoOverdueCount.setText(data.getOverdue());
    }

    /**
     * Banner image loader. The "default" marker loads the bundled image; any other path is handed
     * to Glide as given. Both use 20 px rounded corners.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if ("default".equals(path)) {
                Glide.with(imageView).load(R.mipmap.ic_home_top_banner).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
            } else
                Glide.with(imageView).load(path).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
        }

        /**
         * Returns a plain ImageView for each banner page.
         */
        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }
}
