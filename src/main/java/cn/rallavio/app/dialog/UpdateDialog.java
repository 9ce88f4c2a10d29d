/*
 * Shows a centred prompt for a new app version and, once the user taps the confirm button and
 * grants the storage permissions, downloads the package through VersionManager and hands the
 * finished file to the system installer. The constructor stores the context and version, and
 * onCreate inflates the layout and passes it to setParams, which wires every widget and sets the
 * content view. A forced update hides the close button and blocks cancelling, while an optional
 * one lets the close button dismiss. Download progress drives the progress bar; success launches
 * the installer and dismisses, and failure shows a toast and re-enables the button.
 */
package cn.rallavio.app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rallavio.app.R;
import cn.rallavio.app.entity.VersionNew;
import cn.rallavio.app.manager.VersionManager;
import cn.rallavio.app.service.DownloadFileTask;
import cn.rallavio.app.utils.UriCompat;
import cn.rallavio.app.utils.ZUtil;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class UpdateDialog extends Dialog{
    private View view;
    private Context context;
    private TextView versionView,describeView;
    private ProgressBar progressBar;
    private ImageButton ibtn_close;
    /**
     * Fetched in setParams; its download call performs the transfer and reports back through the
     * listener given to it.
     */
    private VersionManager manager;
    /**
     * Supplied at construction; a null value makes setParams dismiss before any content view is
     * set.
     */
    private VersionNew version;
    /**
     * The context is later cast to Activity for the permission request and the denial alert, so it
     * must be an Activity.
     */
    public UpdateDialog(Context context, VersionNew version, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.version = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//改变显示的位置
        // Inflated without a parent, so the root's own layout params are dropped; setParams
        // supplies an explicit pixel size instead.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_update,null);
        setParams(view);
    }

    private void setParams(final View view){
        versionView = (TextView)view.findViewById(R.id.txt_version);
        describeView = (TextView)view.findViewById(R.id.txt_describe);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        ibtn_close = (ImageButton)view.findViewById(R.id.ibtn_close);
        manager = VersionManager.getInstance(getContext());
        // With no version there is nothing to show, so the dialog closes itself and skips listener
        // wiring and setContentView.
        if(version == null) {
            dismiss();
            return;
        }
        // An is_force of 1 marks a mandatory update: back press and outside taps cannot close it
        // and the close button is removed. Any other value is treated as optional.
        if (version.getIs_force() == 1){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            ibtn_close.setVisibility(View.GONE);
        }else{
            ibtn_close.setVisibility(View.VISIBLE);
            ibtn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The version name gets a V prefix, e.g. a name of 2.3.1 is shown as V2.3.1.
        ZUtil.setTextOfTextView(versionView,"V"+version.getVer_name());
        ZUtil.setTextOfTextView(describeView,version.getVer_describe());
        view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the user commits to updating, the dialog can no longer be cancelled,
                    // even for an optional update, so it stays open through the download.
                    setCancelable(false);
                    setCanceledOnTouchOutside(false);
                    // This explanation dialog stays up while the system permission prompt is
                    // pending and is closed in both result branches.
                    final PermissionsDialog dialog = new PermissionsDialog(context, context.getResources().getString(R.string.permissions_write_1), context.getResources().getString(R.string.permissions_write_2),R.style.dialog_center);
                    dialog.show();
                    // With several permissions, RxPermissions emits a single true only when all of
                    // them are granted.
                    new RxPermissions((Activity) context)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if(aBoolean) {
                                        dialog.dismiss();
                                        // Disabling the button stops a second download from
                                        // starting while this one runs.
                                        view.findViewById(R.id.btn_positive).setEnabled(false);
                                        progressBar.setVisibility(View.VISIBLE);
                                        manager.download(new DownloadFileTask.DownloadListener() {
                                            @Override
                                            public void onProgress(int progress, int max) {
                                                // The max is reset on every callback, so the bar
                                                // scales to whatever total the task reports, e.g.
                                                // progress 512 of max 2048 fills a quarter.
                                                progressBar.setMax(max);
                                                progressBar.setProgress(progress);
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                Intent installer = new Intent(Intent.ACTION_VIEW);
                                                // NEW_TASK lets the install screen start from a
                                                // context that is not an Activity.
                                                installer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // Attaches the downloaded file as the intent data
                                                // with the Android package MIME type, so the system
                                                // installer handles it.
                                                UriCompat.setIntentDataAndType(getContext(), installer, "application/vnd.android.package-archive", file, true);
                                                getContext().startActivity(installer);
                                                view.findViewById(R.id.btn_positive).setEnabled(true);
                                                dismiss();
                                            }

                                            @Override
                                            public void onFailure(Exception e) {
                                                // On failure the dialog stays open and
                                                // uncancellable, and the button is re-enabled so the
                                                // user can retry. The toast uses the application
                                                // context and shows the exception message.
                                                DialogFactory.showToast(getContext().getApplicationContext(),"下载出错:"+e.getMessage());
                                                view.findViewById(R.id.btn_positive).setEnabled(true);
                                            }
                                        });
                                    }else {
                                        // When permission is denied, the explanation dialog closes
                                        // and an alert asks the user to enable the permissions in
                                        // system settings. The update dialog stays open, so the
                                        // button can be tried again.
                                        dialog.dismiss();
                                        final MyAlertDialog alertDialog = new MyAlertDialog((Activity) context);
                                        alertDialog.builder();
                                        alertDialog.setTitle("温馨提示");
                                        alertDialog.setMsg("相关权限被拒绝，请在手机系统设置中开启相应权限后再试！");
                                        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }
                            });
                }

        });
        // The dialog takes three quarters of the screen width and half its height, e.g. 810x960
        // pixels on a 1080x1920 screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels * 3 / 4;
        int screenHeight = dm.heightPixels * 1 / 2;
        setContentView(view,new ViewGroup.LayoutParams(screenWidth,screenHeight));
    }

}
