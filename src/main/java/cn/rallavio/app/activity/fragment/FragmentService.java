/*
 * Shows the service tab: it fetches the service data, then fills two icon grids, a notice ticker
 * and a three-person team panel, and sends taps to native screens, a web page or a notice dialog.
 * onCreateView registers with EventBus, builds MainService and calls initView, which wires
 * listeners and then calls loadData. A successful fetch stores the result in detail before
 * fillData draws it, and the grid click handlers read detail at click time. A logged-in user's
 * contract list is fetched into mList, which the contract-checked launches in onFunctionClick use.
 * A LOGIN event runs loadData again.
 */
package cn.rallavio.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import cn.rallavio.app.R;
import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.app.activity.WapActivity;
import cn.rallavio.app.activity.find.ListChangDiActivity;
import cn.rallavio.app.activity.mendian.ListMenDianActivity;
import cn.rallavio.app.activity.mendian.MenDianDetailActivity;
import cn.rallavio.app.activity.service.BaoJieActivity;
import cn.rallavio.app.activity.service.DetailTeamActivity;
import cn.rallavio.app.activity.service.DianBiaoActivity;
import cn.rallavio.app.activity.service.FixActivity;
import cn.rallavio.app.activity.service.ListGonggaoActivity;
import cn.rallavio.app.activity.service.ListShangPuActivity;
import cn.rallavio.app.activity.service.ListTeamActivity;
import cn.rallavio.app.activity.service.RoomLockActivity;
import cn.rallavio.app.activity.service.TousuActivity;
import cn.rallavio.app.activity.user.LoginActivity;
import cn.rallavio.app.adapter.IconGridViewAdapter;
import cn.rallavio.app.application.MyApplication;
import cn.rallavio.app.dialog.MyAlertDialog;
import cn.rallavio.app.entity.ListBean;
import cn.rallavio.app.entity.hetong.HeTongItem;
import cn.rallavio.app.entity.service.ServiceData;
import cn.rallavio.app.event.BaseEvent;
import cn.rallavio.app.event.EventType;
import cn.rallavio.app.http.HttpCallback;
import cn.rallavio.app.manager.HeTongListManager;
import cn.rallavio.app.service.MainService;
import cn.rallavio.app.utils.Constant;
import cn.rallavio.app.utils.ImageUtil;
import cn.rallavio.app.utils.ZUtil;
import cn.rallavio.app.widget.LoadStateView;
import cn.rallavio.app.widget.MyGridView;

import com.luck.picture.lib.rxbus2.Subscribe;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * description: 服务界面
 */
public class FragmentService extends Fragment implements View.OnClickListener{

    private MainService mService;
    /**
     * Latest service data, null until the first successful fetch; the grid handlers index its
     * community and rent lists by grid position.
     */
    private ServiceData detail;
    private MyGridView mGridview_sqfw;
    private MyGridView mGridview_zlfw;
    private IconGridViewAdapter mAdapter_sqfw;
    private IconGridViewAdapter mAdapter_zlfw;


    /**
     * Hidden after a successful fetch; on failure it shows the error text and retries when tapped
     * anywhere.
     */
    private LoadStateView mLoadStateView;

    private View fragmentView;

    /**
     * Contract list of the logged-in user; null until that request succeeds, and it is requested
     * only while logged in.
     */
    private List<HeTongItem> mList;

    private ViewFlipper viewFlipper ;
    private MyApplication mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_service, container, false);

        // Paired with the unregister in onDestroyView, so each view lifetime holds exactly one
        // registration for the LOGIN event.
        EventBus.getDefault().register(this);
        mApp = (MyApplication) getActivity().getApplicationContext();

        mService = new MainService(getActivity());

        // initView ends by calling loadData through setListener, so the first fetch starts as soon
        // as the view exists.
        initView(fragmentView);
        return fragmentView;
    }

    private void initView(View v) {
        mLoadStateView = v.findViewById(R.id.load_state_view);

        mGridview_zlfw = v.findViewById(R.id.gridview_zlfw);
        mGridview_sqfw = v.findViewById(R.id.gridview_sqfw);

        viewFlipper = v.findViewById(R.id.viewFlipper);

        setListener(v);
    }

    private void setListener(View v) {
        v.findViewById(R.id.layout_gonggao).setOnClickListener(this);
        v.findViewById(R.id.txt_more_team).setOnClickListener(this);

        mGridview_sqfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter in fillData is built from this same list, so the tapped position
                // maps straight onto its item.
                ServiceData.ServiceArea mItem = detail.getCommunity().get(position);
                // Native items go through onFunctionClick by their identifier; any other value
                // opens WapActivity with the item's url and title extras.
                if(mItem.getIs_native()==1){
                    onFunctionClick(mItem);
                }
                else{
                    Intent mIntent = new Intent(getActivity(),WapActivity.class);
                    mIntent.putExtra("url",mItem.getUrl());
                    mIntent.putExtra("title",mItem.getTitle());
                    startActivity(mIntent);
                }
            }
        });

        mGridview_zlfw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceData.ServiceArea mItem = detail.getRent().get(position);
                // The rent grid checks is_open rather than is_native: any value other than 1 gives
                // a notice dialog instead of a screen.
                if(mItem.getIs_open()==1){
                    onFunctionClick(mItem);
                }
                else{
                    MyAlertDialog dialog = new MyAlertDialog(getActivity());
                    dialog.builder();
                    dialog.setTitle("温馨提示");
                    // For an item titled X the message reads “X”功能建设中...
                    dialog.setMsg( "“"+detail.getRent().get(position).getTitle()+"”功能建设中..."  );
                    dialog.show();
                }
            }
        });

        //加载数据
        loadData();

    }

    /**
     * Sends two independent requests whose answers may arrive in either order; only the service
     * data drives the screen, and the contract answer only fills mList.
     */
    private void loadData() {
        mService.getServiceData(new HttpCallback<ServiceData>() {
            @Override
            public void success(ServiceData result) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                mLoadStateView.setVisibility(View.GONE);
                // detail must be set before fillData, which reads every section from it.
                detail = result;

                fillData();
            }

            @Override
            public void error(Exception e) {
                mLoadStateView.setVisibility(View.VISIBLE);
                // The message is the fixed prefix followed by the exception message.
                mLoadStateView.showCustomNullTextView("加载失败："+e.getMessage());
                mLoadStateView.setFullScreenListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A retry repeats both requests, including the contract list when logged
                        // in.
                        loadData();
                    }
                });
            }
        });

        // The login flag and a non-empty token are both required; otherwise mList keeps its
        // earlier value, or stays null on the first load.
        if(Constant.isLogin &&  !ZUtil.isNullOrEmpty(Constant.getUserToken()) ) {
            HeTongListManager manager = new HeTongListManager(getActivity());
            manager.getHetongListData("0,1,2", new HttpCallback<ListBean<HeTongItem>>() {
                        @Override
                        public void success(ListBean<HeTongItem> result) {
                            // The list is replaced on success, while the empty error handler
                            // leaves the earlier list in place.
                            mList = result.getData();
                        }

                        @Override
                        public void error(Exception e) {

                        }
                    });
        }
    }

    private void fillData() {
        // The ticker is built first; it also writes the single-notice text when there are fewer
        // than two notices.
        doBoBao(detail.getNotices());
        // An empty list skips the adapter, so the grid keeps whatever adapter an earlier load gave
        // it.
        if(detail.getCommunity().size()!=0){
            mAdapter_sqfw = new IconGridViewAdapter(getActivity(),detail.getCommunity());
            mGridview_sqfw.setAdapter(mAdapter_sqfw);
        }

        if(detail.getRent().size()!=0){
            mAdapter_zlfw = new IconGridViewAdapter(getActivity(),detail.getRent());
            mGridview_zlfw.setAdapter(mAdapter_zlfw);
        }

        // An empty notice title falls back to the tip_no_gonggao string.
        ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_gonggao),
                ZUtil.isNullOrEmpty(detail.getNotice().getTitle())? getResources().getString(R.string.tip_no_gonggao):detail.getNotice().getTitle());

        //团队相关
        int[] layout_id = new int[]{R.id.layout1,R.id.layout2,R.id.layout3};
        // The panel needs at least three members: with two it is hidden, and with five only the
        // first three are shown.
        if(detail.getGroup().size()>=3){
            fragmentView.findViewById(R.id.layout_group).setVisibility(View.VISIBLE);

            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name1), detail.getGroup().get(0).getName());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name2), detail.getGroup().get(1).getName());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_name3), detail.getGroup().get(2).getName());

            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info1), detail.getGroup().get(0).getProject_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info2), detail.getGroup().get(1).getProject_name());
            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_info3), detail.getGroup().get(2).getProject_name());


            ImageUtil.setImageByGlide(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header1), detail.getGroup().get(0).getAvatar(), 200, 200);
            ImageUtil.setImageByGlide(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header2), detail.getGroup().get(1).getAvatar(), 200, 200);
            ImageUtil.setImageByGlide(getActivity(), (ImageView) fragmentView.findViewById(R.id.img_header3), detail.getGroup().get(2).getAvatar(), 200, 200);


            for(int i = 0; i < 3; i ++){
                // The anonymous listener needs a final copy of i; it reads detail when clicked, so
                // after a reload it uses entry k of the new group list.
                final int k = i;
                fragmentView.findViewById(layout_id[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(getActivity(),DetailTeamActivity.class);
                        mIntent.putExtra("duty_id",detail.getGroup().get(k).getDuty_id());
                        startActivity(mIntent);
                    }
                });
            }
        }
        else{
            fragmentView.findViewById(R.id.layout_group).setVisibility(View.GONE);
        }



    }



    /**
     * With zero or one notice a static text shows detail's single notice title; with two or more,
     * each title becomes a TextView in the flipper, so three notices give three rotating lines.
     */
    private void doBoBao(List<ServiceData.NoticeBean> tlist ){
        // Clearing first keeps a reload from adding the titles a second time.
        viewFlipper.removeAllViews();
        viewFlipper.clearFocus();

        if(tlist.size()==0 ||  tlist.size()==1 )
        {
            viewFlipper.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.txt_gonggao).setVisibility(View.VISIBLE);

            ZUtil.setTextOfTextView(fragmentView.findViewById(R.id.txt_gonggao),
                    ZUtil.isNullOrEmpty(detail.getNotice().getTitle())? getResources().getString(R.string.tip_no_gonggao):detail.getNotice().getTitle());

            return;
        }


        fragmentView.findViewById(R.id.txt_gonggao).setVisibility(View.GONE);
        viewFlipper.setVisibility(View.VISIBLE);
        for (int i = 0; i < tlist.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor( getResources().getColor(R.color.txt_gray_dark2));
            // setTextSize with one argument takes scaled pixels, so this is 14sp.
            tv.setTextSize(14);

            tv.setText(  tlist.get(i).getTitle()   );
            viewFlipper.addView(tv);
        }
        viewFlipper.startFlipping();

        // Auto-start makes the flipper resume flipping when its view is attached to a window
        // again.
        viewFlipper.setAutoStart(true);
        boolean isAutoStart = viewFlipper.isAutoStart();

    }








    @Override
    public void onClick(View v) {
        // The notice area opens the notice list directly, while "more team" goes through
        // MainActivity's login check, so the host must be a MainActivity.
        switch (v.getId()) {
            case R.id.layout_gonggao:
                startActivity(new Intent(getActivity(), ListGonggaoActivity.class));
                break;
            case R.id.txt_more_team:
                ((MainActivity)getActivity()).doCheckLoginIntent(new Intent(getActivity(), ListTeamActivity.class));
                break;
        }
    }

    //消息处理
    @Subscribe
    public void onEvent(BaseEvent baseEvent){
        // Only LOGIN is handled; reloading then also fetches the contract list that a logged-out
        // load skipped.
        switch (baseEvent.what){
            case EventType.LOGIN:
                loadData();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reaching a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Routes a native grid item by its identifier string; identifiers with empty cases, or none at
     * all, do nothing.
     */
    private void onFunctionClick(ServiceData.ServiceArea item){
        switch (item.getIdentify()){
            case "door":
                ((MainActivity)getActivity()).doCheckHeTongIntent(mList,new Intent(getActivity(), RoomLockActivity.class));
                break;
            case "move":
                break;
            case "repair":
                ((MainActivity)getActivity()).doCheckHeTongIntent(mList,new Intent(getActivity(), FixActivity.class));
                break;
            case "elec":
                ((MainActivity)getActivity()).doCheckHeTongIntent(mList,new Intent(getActivity(), DianBiaoActivity.class));
                break;
            case "clean_card":
                // This entry does its own checks: logged-out users go to LoginActivity, and
                // logged-in users need a non-empty contract list.
                if(Constant.isLogin &&  !ZUtil.isNullOrEmpty(Constant.getUserToken()) ){
                    // the contract list may not have arrived yet
                    if(mList == null || mList.size() == 0){
                        Toast.makeText(getActivity(),getResources().getString(R.string.tip_no_hetong),Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        startActivity(new Intent(getActivity(), BaoJieActivity.class));
                    }
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // The login screen slides in from the bottom while the current screen stays
                    // still.
                    getActivity().overridePendingTransition(R.anim.bottom_enter,R.anim.do_nothing);
                }
                break;
            case "clean":
                break;
            case "dryclean":
                break;
            case "meeting":
                break;
            case "complaint":
                ((MainActivity)getActivity()).doCheckHeTongIntent(mList,new Intent(getActivity(), TousuActivity.class));
                break;
            case "fandLocation":
                // Opened with no login or contract check.
                startActivity(new Intent(getActivity(), ListChangDiActivity.class));
                break;
            case  "fandApartment":
                {
                    Intent intent = new Intent(getActivity(), ListMenDianActivity.class);
                    startActivity(intent);
                }
                break;
            case "fandHomestay":
                {
                    Intent intent = new Intent(getActivity(), MenDianDetailActivity.class);
                    // The homestay and office entries both open MenDianDetailActivity, with the
                    // item's project id under the "mendain_detail" key.
                    intent.putExtra("mendain_detail",item.getProject_id());

                    startActivity(intent);
                }
                break;
            case  "officeLease":
                {
                    Intent intent = new Intent(getActivity(), MenDianDetailActivity.class);

                    intent.putExtra("mendain_detail",item.getProject_id());

                    startActivity(intent);
                }
                break;
            case "findShop":
                {
                    Intent intent = new Intent(getActivity(), ListShangPuActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }



}
