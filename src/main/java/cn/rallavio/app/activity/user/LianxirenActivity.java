/*
 * Edits the emerg contact held in the cached user info from Constant. The relation, name and phone
 * are shown in InfoItemView rows, and the relation is picked from a wheel dialog filled from
 * public data. Saving sends the relation id, name and phone to UserService.changeLianxiren.
 * relation_id carries the chosen relation's value from the picker to doSave and starts from the
 * cached value. After a successful save, the same values are written back into the cached info
 * object.
 */
package cn.rallavio.app.activity.user;

import android.os.Bundle;
import android.view.View;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.BaseActivity;
import cn.rallavio.app.entity.EntityString;
import cn.rallavio.app.entity.PublicData;
import cn.rallavio.app.entity.user.UserInfo;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.PublicDataManager;
import cn.rallavio.app.service.UserService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.WheelHelper;
import cn.rallavio.app.widget.InfoItemView;

import com.umeng.analytics.MobclickAgent;

public class LianxirenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both this field and relation_id read Constant.getUserInfo() during construction, so user
     * info must already be loaded before this activity is created.
     */
    private UserInfo.InfoBean userInfo = Constant.getUserInfo().getInfo();
    private InfoItemView info_guanxi;
    private InfoItemView info_name;
    private InfoItemView info_mobile;

    private UserService mService;

    private String relation_id = Constant.getUserInfo().getInfo().getEmerg_relation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_jinji);
        mService = new UserService(this);
        initView();
    }

    private void initView() {

        info_guanxi = findViewById(R.id.info_guanxi);
        info_name = findViewById(R.id.info_name);
        info_mobile = findViewById(R.id.info_mobile);
        setListener();
    }

    private void setListener() {

        findViewById(R.id.ibtn_reback).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
        info_guanxi.setOnClickListener(this);
        // fillData runs from setListener only after all three rows are bound, so the views exist
        // when their values are set.
        fillData();
    }

    private void fillData() {
        // Re-reads the relation id from the same cached object, overwriting the field
        // initializer's value with one from the same source.
        relation_id = userInfo.getEmerg_relation();
        info_guanxi.setValue(userInfo.getEmerg_relation_name());
        info_name.setValue(userInfo.getEmerg_contact());
        info_mobile.setValue(userInfo.getEmerg_tel());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_reback:
                goback();
                break;
            case R.id.txt_save:
                doSave();
                break;
            case R.id.info_guanxi:
                // loadPublicData is called on each tap of the relation row, and the wheel appears
                // only after its callback succeeds.
                new PublicDataManager(this).loadPublicData(new HttpCallback<PublicData>() {

                    @Override
                    public void success(final PublicData result) {
                        // A null or empty relation list returns silently, with no dialog and no
                        // message.
                        if (result.getEmerg_relation() == null || result.getEmerg_relation().size() == 0)
                            return;
                        WheelHelper.showWheelDialog(LianxirenActivity.this, changeListToStrings(result.getEmerg_relation()), null, null, null, null, getResources().getString(R.string.choose_lxr_guanxi), new WheelHelper.onWheelIndexListener() {
                            @Override
                            public void onOK(String select, int pos0, int pos1, int pos2, int pos3, int pos4) {
                                info_guanxi.setValue(select);
                                // pos0 indexes back into getEmerg_relation(), so the wheel entries
                                // from changeListToStrings must keep that list's order; the shown
                                // label and the stored id are updated together.
                                relation_id = String.valueOf(result.getEmerg_relation().get(pos0).getValue());
                            }
                        });


                    }

                    @Override
                    public void error(Exception e) {
                        showMessageDialog(String.format(getResources().getString(R.string.sss_tip_wrong),getResources().getString(R.string.choose_lxr_guanxi),e.getMessage()));
                    }
                });
                break;
        }
    }

    /**
     * 保存
     */
    private void doSave() {

        // There is no local validation: whatever the rows hold, blanks included, is sent, along
        // with relation_id even if the picker was never used.
        mService.changeLianxiren(relation_id, info_name.getValue().toString(), info_mobile.getValue().toString(), new HttpCallback<EntityString>() {
            @Override
            public void success(EntityString result) {

                // The cached info is updated only after the server accepts the change, so a failed
                // save leaves Constant's values unchanged.
                Constant.getUserInfo().getInfo().setEmerg_contact(info_name.getValue().toString());
                Constant.getUserInfo().getInfo().setEmerg_relation(relation_id);
                Constant.getUserInfo().getInfo().setEmerg_relation_name(info_guanxi.getValue().toString());
                Constant.getUserInfo().getInfo().setEmerg_tel(info_mobile.getValue().toString());
                showMessageGobackDialog(getResources().getString(R.string.tip_title), getResources().getString(R.string.tip_change_info_suc));
            }

            @Override
            public void error(Exception e) {
                showToast(e.getMessage());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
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
