/*
 * Shows and edits the profile fields kept in the shared user info. The certificate type, number
 * and three photos are only displayed. Income level and education load their option lists from
 * PublicDataManager on every tap and keep the chosen option's id. Sex and politics are picked from
 * local wheels, and birthday from a date dialog. doSave sends birthday, sexId, zzData, both ids
 * and the job, company and address rows to changeZhizhiInfo. On success it copies the displayed
 * values back into Constant.getUserInfo(), posts CHANGE_USER_INFO and ends with
 * showMessageGobackDialog.
 */
package cn.rallavio.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.dialog.DatePickerDialog;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.WheelHelper;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 资格证审核信息页面
 */
public class ZizhiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The service is created in onCreate and is used only by doSave.
     */
    private UserService mService;
    /** 用户信息对象 */
    private UserInfo.InfoBean userInfo = Constant.getUserInfo().getInfo();
    /** 收入水平 */
    private InfoItemView info_shouru;
    /** 学历 */
    private InfoItemView info_xueli;
    /** 收入水平ID */
    private String shouru_id = Constant.getUserInfo().getInfo().getIncome_level();
    /** 学历ID */
    private String xueli_id = Constant.getUserInfo().getInfo().getEdu_level();
    /** 证件类型 */
    private InfoItemView info_type;
    /** 证件号码 */
    private InfoItemView info_zhengjianhao;
    /** 证件图片 */
    private ImageView img_pic1, img_pic2, img_pic3;
    /** 工作职业 */
    private InfoItemView info_zhiye;
    /** 工作单位 */
    private InfoItemView info_danwei;
    /** 单位地址 */
    private InfoItemView info_address;
    /** 性别 */
    private InfoItemView info_sex;
    /** 生日 */
    private InfoItemView info_birthday;
    /**
     * Set only from the sex wheel. Saving without picking sends an empty value, and the stored sex
     * is then kept.
     */
    private String sexId = "";
    /** 政治面貌 */
    private InfoItemView info_zhengzhi;
    /**
     * These are the wheel options for sex, and the picked position plus one becomes sexId.
     */
    private String[] sexStr = new String[] { "男", "女" };
    /**
     * These are the politics options, and the picked text itself, not its index, becomes zzData.
     */
    private String[] zhengZhiStr = new String[] { "党员", "团员", "群众", "其他" };
    /**
     * It is set only from the politics wheel, so saving without a pick sends an empty value. The
     * stored politics is still replaced with the displayed text on success.
     */
    private String zzData = "";// 政治面貌的值传递到修改的接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_zizhi);
        mService = new UserService(this);
        initView();
    }

    private void initView() {
        info_type = (InfoItemView) findViewById(R.id.info_type);
        info_zhengjianhao = (InfoItemView) findViewById(R.id.info_zhengjianhao);
        info_shouru = (InfoItemView) findViewById(R.id.info_shouru);
        info_xueli = (InfoItemView) findViewById(R.id.info_xueli);
        info_zhiye = (InfoItemView) findViewById(R.id.info_zhiye);
        info_danwei = (InfoItemView) findViewById(R.id.info_danwei);
        info_address = (InfoItemView) findViewById(R.id.info_address);
        img_pic1 = (ImageView) findViewById(R.id.img_pic1);
        img_pic2 = (ImageView) findViewById(R.id.img_pic2);
        img_pic3 = (ImageView) findViewById(R.id.img_pic3);
        info_sex = (InfoItemView) findViewById(R.id.info_sex);
        info_birthday = (InfoItemView) findViewById(R.id.info_birthday);
        info_zhengzhi = (InfoItemView) findViewById(R.id.info_zhengzhi);

        setListener();
    }

    private void setListener() {
        info_xueli.setOnClickListener(this);
        info_shouru.setOnClickListener(this);
        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        findViewById(R.id.info_birthday).setOnClickListener(this);
        findViewById(R.id.info_sex).setOnClickListener(this);
        findViewById(R.id.info_zhengzhi).setOnClickListener(this);
        fillData();
    }

    /**
     * 填充数据的过程
     */
    private void fillData() {
        // An empty certificate type name hides the type row, the number row and the photo layout
        // together. The values and images below are set in both cases.
        info_type.setVisibility(ZUtil.isNullOrEmpty(userInfo.getCert_type_name()) ? View.GONE : View.VISIBLE);
        info_zhengjianhao.setVisibility(ZUtil.isNullOrEmpty(userInfo.getCert_type_name()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_img).setVisibility(
                !ZUtil.isNullOrEmpty(userInfo.getCert_type_name()) ? View.VISIBLE : View.GONE);

        info_type.setValue(userInfo.getCert_type_name());
        info_zhengjianhao.setValue(userInfo.getCert_no());
        ImageUtil.setImageByGlide(this, img_pic1, userInfo.getCert_photo_front(), 200, 200);
        ImageUtil.setImageByGlide(this, img_pic2, userInfo.getCert_photo_back(), 200, 200);
        ImageUtil.setImageByGlide(this, img_pic3, userInfo.getCert_photo_inhand(), 200, 200);
        info_shouru.setValue(userInfo.getIncome_level_name());
        info_xueli.setValue(userInfo.getEdu_level_name());
        info_zhiye.setValue(userInfo.getJob());
        info_danwei.setValue(userInfo.getCompany());
        info_address.setValue(userInfo.getCompany_address());
        // Sex, birthday and politics are read through Constant.getUserInfo() again rather than
        // through the userInfo field captured at construction.
        info_sex.setValue(Constant.getUserInfo().getInfo().getSex_name());
        info_birthday.setValue(Constant.getUserInfo().getInfo().getBirthday());
        info_zhengzhi.setValue(Constant.getUserInfo().getInfo().getPolitics());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_save:
                doSave();
                break;
            case R.id.info_shouru:// 收入水平
                // Public data is fetched on every tap, and a failed fetch says so.
                PublicDataManager manager = new PublicDataManager(this);
                manager.loadPublicData(new HttpCallback<PublicData>() {
                    @Override
                    public void success(PublicData result) {
                        // The wheel opens only for a non-null, non-empty income list, so an empty
                        // list shows neither a dialog nor a message.
                        if (result.getIncome_level() != null && result.getIncome_level().size() != 0) {

                            WheelHelper.showWheelDialog(ZizhiActivity.this, changeListToStrings(result.getIncome_level()),
                                    null, null, null, null,
                                    getResources().getString(R.string.choose_shouru),
                                    new WheelHelper.onWheelIndexListener() {
                                        @Override
                                        public void onOK(String viewValue, int index1, int index2, int index3,
                                                int index4, int index5) {
                                            info_shouru.setValue(viewValue);
                                            // shouru_id starts as the stored income level id, so
                                            // saving without a pick resends it. A pick replaces it
                                            // with the value of the entry at position index1 in
                                            // result.getIncome_level().
                                            shouru_id = String.valueOf(result.getIncome_level().get(index1).getValue());
                                        }
                                    });

                        }
                    }

                    @Override
                    public void error(Exception e) {
                        // The sss_tip_wrong format receives the field's title and the exception
                        // message.
                        showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong),getResources().getString(R.string.choose_shouru),e.getMessage()));
                    }
                });

                break;
            case R.id.info_xueli:// 学历
                PublicDataManager manager2 = new PublicDataManager(this);
                manager2.loadPublicData(new HttpCallback<PublicData>() {
                    @Override
                    public void success(PublicData result) {
                        // As with income, an empty or null education list opens no wheel.
                        if (result.getEdu_level() != null && result.getEdu_level().size() != 0) {

                            WheelHelper.showWheelDialog(ZizhiActivity.this, changeListToStrings(result.getEdu_level()),
                                    null, null, null, null,
                                    getResources().getString(R.string.choose_xueli),
                                    new WheelHelper.onWheelIndexListener() {
                                        @Override
                                        public void onOK(String viewValue, int index1, int index2, int index3,
                                                int index4, int index5) {
                                            info_xueli.setValue(viewValue);
                                            // xueli_id also starts as the stored id and changes
                                            // only here, by the same position lookup in
                                            // result.getEdu_level().
                                            xueli_id = String.valueOf(result.getEdu_level().get(index1).getValue());
                                        }
                                    });

                        }
                    }

                    @Override
                    public void error(Exception e) {
                        showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong),getResources().getString(R.string.choose_xueli),e.getMessage()));
                    }
                });
                break;
            case R.id.info_birthday: // 生日
                // The displayed birthday is passed as the starting value. A picked date changes
                // only the row, and doSave sends the row's text.
                new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(String time) {
                        info_birthday.setValue(time);
                    }
                }, info_birthday.getValue().toString());
                break;
            case R.id.info_sex:// 性别

                WheelHelper.showWheelDialog(this, sexStr, null, null, null, null,
                        getResources().getString(R.string.hint_input_sex), new WheelHelper.onWheelIndexListener() {

                            @Override
                            public void onOK(String viewValue, int index1, int index2, int index3, int index4,
                                    int index5) {
                                info_sex.setValue(viewValue);
                                // index1 is zero-based, so the second option gives sexId "2" and
                                // the first gives "1".
                                sexId = String.valueOf(index1 + 1);
                            }
                        });

                break;
            case R.id.info_zhengzhi: // 政治面貌

                WheelHelper.showWheelDialog(this, zhengZhiStr, null, null, null, null,
                        getResources().getString(R.string.hint_input_zzmm), new WheelHelper.onWheelIndexListener() {

                            @Override
                            public void onOK(String viewValue, int index1, int index2, int index3, int index4,
                                    int index5) {
                                info_zhengzhi.setValue(viewValue);
                                // Politics is sent as the displayed text, not as a code.
                                zzData = viewValue;
                            }
                        });

                break;
        }
    }

    /**
     * 保存个人信息的修改
     */
    private void doSave() {
        // Arguments follow changeZhizhiInfo's order: birthday text, sex code, politics text,
        // income id, education id, then the job, company and address text.
        mService.changeZhizhiInfo(info_birthday.getValue().toString(), sexId, zzData, shouru_id, xueli_id, info_zhiye
                .getValue().toString(), info_danwei.getValue().toString(), info_address.getValue().toString(),
                new HttpCallback<EntityString>() {

            @Override
                    public void success(EntityString result) {
                // On success, the shared user info is overwritten with the ids and each row's
                // displayed text, so later reads of Constant.getUserInfo() see the saved values.
                Constant.getUserInfo().getInfo().setIncome_level(shouru_id);
                Constant.getUserInfo().getInfo().setEdu_level(xueli_id);
                Constant.getUserInfo().getInfo().setIncome_level_name(info_shouru.getValue().toString());
                Constant.getUserInfo().getInfo().setEdu_level_name(info_xueli.getValue().toString());
                Constant.getUserInfo().getInfo().setJob(info_zhiye.getValue().toString());
                Constant.getUserInfo().getInfo().setCompany(info_danwei.getValue().toString());
                Constant.getUserInfo().getInfo().setCompany_address(info_address.getValue().toString());
                Constant.getUserInfo().getInfo().setBirthday(info_birthday.getValue().toString());
                Constant.getUserInfo().getInfo().setSex_name(info_sex.getValue().toString());
                Constant.getUserInfo().getInfo().setPolitics(info_zhengzhi.getValue().toString());
                // The sex name above is always rewritten from the row, but the sex code changes
                // only after a wheel pick.
                if (!ZUtil.isNullOrEmpty(sexId)) {
                    Constant.getUserInfo().getInfo().setSex(sexId);
                }
                // The response's newperson_coupon value is copied into the user info.
                Constant.getUserInfo().getInfo().setNewperson_coupon(result.getNewperson_coupon());

                // The CHANGE_USER_INFO event lets other subscribers refresh before the success
                // dialog appears.
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.what = EventType.CHANGE_USER_INFO;
                EventBus.getDefault().post(baseEvent);
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_change_info_suc));
                        }

                        @Override
                        public void error(Exception e) {
                            // A failed save only toasts the exception message and leaves every
                            // local value unchanged.
                            showToast(e.getMessage());
                        }

                    });
                }

    @Override
    protected void onResume() {
        super.onResume();
        // These analytics calls are paired with onPause to mark this screen's visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
