/*
 * Static helpers that build standard Android alert, list and progress dialogs and show short
 * toasts, using fixed Chinese button labels where a label is not passed in. The alert and list
 * builders only create their dialog and leave showing it to the caller. The progress helper shows
 * its dialog before returning it.
 */
package cn.rallavio.app.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogFactory
{
    /**
     * 创建ALertDialog
     */
    public static AlertDialog showAlertDialog(Context context, String title,
            String content, DialogInterface.OnClickListener l)
    {
        // create() does not display the dialog, so the caller must call show() on the result.
        AlertDialog mAlertDialog = null;
        mAlertDialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(content).setPositiveButton("确定", l).create();

        return mAlertDialog;
    }

    /**
     * 创建ALertDialog
     */
    public static AlertDialog showAlertDialog(Context context, String title,
            String content, String btnString, DialogInterface.OnClickListener l,
            String cancelString, DialogInterface.OnClickListener cancelListener)
    {
        // Either listener may be null; the button then just closes the dialog.
        AlertDialog mAlertDialog = null;
        mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelString, cancelListener)
                .setPositiveButton(btnString, l).create();

        return mAlertDialog;
    }

    /**
     * 选择列表
     */
    public static AlertDialog showAlertDialog(Context context, String title,
            CharSequence[] items, DialogInterface.OnClickListener l)
    {
        AlertDialog mAlertDialog = null;
        // Tapping an item calls l with that item's index as which, then closes the dialog.
        mAlertDialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, l).create();

        return mAlertDialog;
    }

    /**
     * 进度条
     */
    public static ProgressDialog showProgressDialog(Context context,
            String message)
    {
        ProgressDialog progressDialog = new ProgressDialog(context,0);
        progressDialog.setMessage(message);
        progressDialog.show();
        // Neither the back key nor an outside tap can close it, so the caller must keep the
        // returned dialog and dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * toast 提示
     */
    public static void showToast(Context context, String msg)
    {
        if (context != null && msg != null)
        {
            // Uses the application context so the toast does not hold a reference to the calling
            // activity; a null context or message shows nothing.
            Toast.makeText(context.getApplicationContext(), msg,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * toast 提示
     */
    public static void showToast(Context context, int msg)
    {
        // msg is a string resource id; zero or negative values are skipped.
        if (context != null && msg > 0)
        {
            Toast.makeText(context.getApplicationContext(), msg,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
