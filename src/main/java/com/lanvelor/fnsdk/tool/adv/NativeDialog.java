/*
 * Builds a dialog centred on screen that hosts a native ad view, using the same setup as
 * BannerDialog. The static getDialog makes a title-less, full-width, transparent dialog whose back
 * key does nothing. initDialog centres it, keeps its background transparent and lets outside
 * touches reach the game. Content goes into the RelativeLayout returned by getView, which dismiss
 * empties.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class NativeDialog {
    // dialog相关
    private Dialog mDialog;
    private RelativeLayout mLayoutAll;

    public NativeDialog(Context context) {
        mDialog = initDialog(context);
        initView(context);
    }

    private Dialog initDialog(Context context) {
        Dialog dialog = getDialog(context);
        Window wnd = dialog.getWindow();
        WindowManager.LayoutParams params = wnd.getAttributes();
        // Only gravity changes here, so the window keeps getDialog's MATCH_PARENT width and
        // WRAP_CONTENT height, now centred vertically as well.
        params.gravity = Gravity.CENTER;

        // 全屏，且让游戏后面不阻塞
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 透明度设置
        params.alpha = 1.0f;
        // 设置背景图
        wnd.setAttributes(params);
        // Unlike the banner's white background, this one stays transparent; the flags assigned
        // above replace earlier ones, so key focus and outside touches stay with the game.
        wnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.onWindowAttributesChanged(params);
        // Together with the empty onBackPressed, this leaves dismiss as the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        return dialog;
    }

    /**
     * Exposes the underlying Dialog, which BannerDialog does not; the static getDialog(Context)
     * below is a separate factory.
     */
    public Dialog getDialog() {
        return mDialog;
    }

    public WindowManager.LayoutParams getAttributes() {
        if (null != mDialog) {
            return mDialog.getWindow().getAttributes();
        }
        return null;
    }

    public void setDialogAttributes(WindowManager.LayoutParams params) {
        if (null != mDialog) {
            mDialog.onWindowAttributesChanged(params);
        }
    }

    /**
     * The constructor calls this after mDialog is set, so the null check passes there; a later
     * call replaces the content and loses the views in the old layout.
     */
    public void initView(Context context) {
        mLayoutAll = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutAll.setLayoutParams(params);
        if (null != mDialog) {
            mDialog.setContentView(mLayoutAll);
        }
    }

    public RelativeLayout getView() {
        return mLayoutAll;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // Child views are removed on each dismiss, so the ad view must be added again before the
        // next show.
        if (mDialog != null) {
            // 移除所有view
            mLayoutAll.removeAllViews();
            mDialog.dismiss();
        }
    }

    public static Dialog getDialog(Context context){
        // Theme 0 uses the context's default dialog theme.
        Dialog dialog = new Dialog(context, 0){
            @Override
            public void onBackPressed() {
                // 禁用掉返回键，防止按返回时弹窗消失
            }
        };

        Window w = dialog.getWindow();
        // This must come before setContentView, which initView calls after this factory returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams p = w.getAttributes();
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // initDialog replaces this bottom gravity with CENTER.
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        p.horizontalMargin = 0f;
        p.verticalMargin = 0f;
        p.horizontalWeight = 0f;
        p.verticalWeight = 0f;
        p.alpha = 1.0f;
        w.setAttributes(p);
        w.setBackgroundDrawable(null);
        dialog.onWindowAttributesChanged(p);
        // initDialog turns this back off for NativeDialog.
        dialog.setCanceledOnTouchOutside(true);

        // 去掉Dialog的背景
        View dialogView = w.getDecorView();
        dialogView.setBackgroundColor(Color.TRANSPARENT);
        dialogView.setPadding(0, 0, 0, 0);

        return dialog;
    }

    public ViewGroup getDialogLayout() {
        return mLayoutAll;
    }
}
