/*
 * Builds a non-cancellable full-screen dialog entirely in code. It shows a message on a white
 * rounded card with a title, a customer-service icon button and two buttons labelled reload and
 * exit game. The constructor stores the screen density in a shared static that dpiToPx uses for
 * every size, then creates the window in getDialog and fills it in initView. That order matters
 * because the window feature must be requested before content is attached. show normalises the
 * message's closing punctuation and displays it, and one onClick listener routes taps to the
 * ForceUpdateDialogListener.
 */
package com.lanvelor.fnhf.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TipsDialog {
    /**
     * Fixed view ids let the RelativeLayout rules place the content below the title row and the
     * buttons below the content.
     */
    public static final int ID_TV_CONTENT = 0x05019001;
    public static final int ID_RL_TITLE = 0x05019002;
    public static final int ID_REFRESH_LOADING = 0x05019003;



    /**
     * The sizes below are dp values passed through dpiToPx. BTN_KEFU_SIZE is the icon box before
     * padding, and FRAME_PADDING_LEFT serves as both the left and the right card padding.
     */
    public static int BTN_KEFU_SIZE = 14;
    public static int FRAME_WIDTH_LANDSCAPE = 289;
    public int FRAME_PADDING_LEFT = 20;
    /**
     * This field is static, so every instance shares it and the most recently constructed dialog
     * overwrites it. The constructor fills it with the DisplayMetrics scale factor, not a dpi
     * count.
     */
    public static float density = 160;

    private Dialog mDialog;
    private TextView mTvContent;
    private TextView mTvTitle;
    private ImageButton btnKeFu;
    private TextView mTvBottomLeft;
    private TextView mTvBottomRight;

    private RelativeLayout mContentLayout;

    private ForceUpdateDialogListener mListener;



    public interface ForceUpdateDialogListener {
        void onExitGame();
        void onReLoad();
        void onKeFu();
    }



    /**
     * Converts dp to pixels by scaling with density and adding 0.5 before the int cast, which
     * rounds to nearest. For example, with density 2.75, 14dp gives 38.5 + 0.5 = 39 px.
     */
    public int dpiToPx( float dp) {
        /*
         * dp:即为dip
         **/
        return (int) (density * dp + 0.5f);
    }


    public TipsDialog(Context context, ForceUpdateDialogListener listener) {
        // A null context leaves mDialog and every view field unset, and dismiss allows for this by
        // checking mDialog.
        if (context == null) {
            return;
        }


        // Density must be set before getDialog and initView run, because every size they compute
        // goes through dpiToPx.
        density = context.getResources().getDisplayMetrics().density;
        mListener = listener;



        mDialog = getDialog(context);
        initView(context);
    }

    public void show(String msg) {


        // Makes the message end with the full-width stop "。". For example, "abc." becomes "abc。",
        // text already ending in "。" is kept, and other text gets "。" appended. Null or empty text
        // is passed on unchanged.
        if(!TextUtils.isEmpty(msg)) {
            if(msg.endsWith(".")) {
                msg = msg.substring(0, msg.length() - 1) + "。";
            } else if(!msg.endsWith("。")) {
                msg = msg + "。";
            }
        }


        mTvContent.setText(msg);


        // The same dialog instance is reused, so calling show again only replaces the text.
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void initView(Context context) {
        FrameLayout frameRoot = new FrameLayout(context);
        // The root FrameLayout fills the MATCH_PARENT window, and the card is centred inside it at
        // a fixed width.
        mDialog.setContentView(frameRoot);





        RelativeLayout frame = new RelativeLayout(context);
        FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpFrame.gravity = Gravity.CENTER;
        {
            // The card width is fixed at FRAME_WIDTH_LANDSCAPE, 289dp, and the code does not check
            // orientation.
            lpFrame.width = dpiToPx(FRAME_WIDTH_LANDSCAPE);
        }
        frame.setLayoutParams(lpFrame);
        frameRoot.addView(frame);

        {
            //content
            RelativeLayout contentLayout = new RelativeLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            {
                int radius = dpiToPx(5);
                // Two equal colors give a flat white rounded background.
                GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
                bg.setCornerRadius(radius);
                contentLayout.setBackgroundDrawable(bg);
            }

            {
                contentLayout.setLayoutParams(lp);
                frame.addView(contentLayout);
                mContentLayout = contentLayout;
            }

            {
                // Only horizontal padding is set. Vertical spacing comes from the children's
                // margins: the title sits 25dp from the top and the buttons 24dp from the bottom.
                contentLayout.setPadding(dpiToPx(FRAME_PADDING_LEFT), 0, dpiToPx(FRAME_PADDING_LEFT), 0);
            }


            {
                //标题
                RelativeLayout rlTitle = new RelativeLayout(context);
                RelativeLayout.LayoutParams lpRlTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                lpRlTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The content text's BELOW rule refers to this id.
                rlTitle.setId(ID_RL_TITLE);
                contentLayout.addView(rlTitle, lpRlTitle);

                //客服按钮
                {
                    ImageButton btn = new ImageButton(context);
                    int padding = 8;

                    btn.setPadding(dpiToPx(padding),
                            dpiToPx(padding),
                            dpiToPx(padding),
                            dpiToPx(padding));

                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The button's size is the icon box plus padding on both sides: 14 + 2 × 8 =
                    // 30dp square.
                    lp1.width = dpiToPx(BTN_KEFU_SIZE + 2 * padding);
                    lp1.height = dpiToPx(BTN_KEFU_SIZE + 2 * padding);
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // A top margin of 20 − 8 = 12dp and a right margin of −8dp cancel out the
                    // button's own 8dp padding. The icon itself then sits 20dp from the card's top
                    // and right edges, in line with the card's inner padding.
                    lp1.topMargin = dpiToPx(FRAME_PADDING_LEFT - padding);
                    lp1.rightMargin = dpiToPx(-padding);
                    btn.setLayoutParams(lp1);

                    btn.setBackgroundDrawable(null);
                    // The drawable is looked up by name at run time, and getIdentifier returns 0
                    // when no resource of that name exists.
                    btn.setImageResource(context.getResources()
                            .getIdentifier("h5_load_tip_kefu_bg", "drawable", context.getPackageName()));
                    btn.setScaleType(ImageView.ScaleType.FIT_CENTER);


                    btn.setOnClickListener(onClick);

                    btnKeFu = btn;
                    rlTitle.addView(btn);
                }
                {
                    TextView tvTitle = new TextView(context);
                    tvTitle.setText("");
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    {
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        lp1.topMargin = dpiToPx(25);
                    }
                    tvTitle.setLayoutParams(lp1);
                    tvTitle.getPaint().setFakeBoldText(true);
                    // Text sizes are given in pixels already converted by dpiToPx, so they scale
                    // with density but not with the user's font-size setting.
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpiToPx(14));
                    tvTitle.setTextColor(0xFF393D40);
                    tvTitle.setText("游戏加载失败");

                    rlTitle.addView(tvTitle);
                    mTvTitle = tvTitle;
                }

            }

            {
                TextView txtContent = new TextView(context);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                {
                    lp1.addRule(RelativeLayout.BELOW, ID_RL_TITLE);
                    lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp1.bottomMargin = dpiToPx(20);
                    lp1.topMargin = dpiToPx(15);


                }
                txtContent.setLayoutParams(lp1);
                txtContent.setGravity(Gravity.CENTER_VERTICAL);
                txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpiToPx(12));
                txtContent.setTextColor(0xFFBFBFBF);
                // This default text stays until show replaces it.
                txtContent.setText("当前网络未链接，请检查您的网络配置");

                txtContent.setId(ID_TV_CONTENT);
                contentLayout.addView(txtContent);

                mTvContent = txtContent;
            }

            {
                //底部按钮

                LinearLayout bottomLayout = new LinearLayout(context);
                bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomLayout.setGravity(Gravity.CENTER_VERTICAL);

                {
                    // A MATCH_PARENT width lets the two weighted buttons share the card's full
                    // inner width.
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp1.addRule(RelativeLayout.BELOW, ID_TV_CONTENT);
                    lp1.bottomMargin = dpiToPx(24);
                    contentLayout.addView(bottomLayout, lp1);
                }

                {
                    //重新加载
                    int radius = dpiToPx(18);
                    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFE0B684, 0xFFFEECA0});
                    bg.setCornerRadius(radius);
                    TextView tvReload = new TextView(context);
                    tvReload.setBackgroundDrawable(bg);
                    tvReload.setText("重新加载");
                    tvReload.setGravity(Gravity.CENTER);
                    tvReload.setTextColor(0xffffffff);
                    tvReload.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpiToPx(12));

                    // The click handler maps the left button to onReLoad.
                    tvReload.setOnClickListener(this.onClick);


                    // Both buttons have zero width and weight 1, so the row is split evenly after
                    // the 9dp gap this button's right margin leaves.
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    {
                        lp1.rightMargin = dpiToPx(9);
                        lp1.height = dpiToPx(36);
                        lp1.width = 0;
                        lp1.weight = 1;
                    }

                    bottomLayout.addView(tvReload, lp1);

                    mTvBottomLeft = tvReload;
                }


                {
                    //退出游戏
                    int radius = dpiToPx(18);
                    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.WHITE, Color.WHITE});
                    bg.setCornerRadius(radius);

                    // The exit button is a white pill outlined in the reload gradient's start
                    // colour, the reverse of the filled reload button.
                    bg.setStroke(dpiToPx(1), 0xFFE0B684);
                    TextView tvExitGame = new TextView(context);
                    tvExitGame.setText("退出游戏");
                    tvExitGame.setBackgroundDrawable(bg);
                    tvExitGame.setGravity(Gravity.CENTER);
                    tvExitGame.setTextColor(0xFFE0B684);
                    tvExitGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpiToPx(12));
                    tvExitGame.setOnClickListener(this.onClick);


                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    {
                        lp1.height = dpiToPx(36);
                        lp1.width = 0;
                        lp1.weight = 1;
                    }

                    bottomLayout.addView(tvExitGame, lp1);

                    mTvBottomRight = tvExitGame;
                }
                // Both bottom buttons end up on the shared onClick listener, which tells them
                // apart by comparing the clicked view.
                mTvBottomLeft.setOnClickListener(onClick);
                mTvBottomRight.setOnClickListener(onClick);
            }
        }


    }

    private Dialog getDialog(Context context) {
        // The empty onBackPressed makes the back key do nothing. Together with
        // setCancelable(false) and no cancel on an outside touch, this means the dialog only
        // closes through dismiss.
        Dialog dialog = new Dialog(context, 0) {
            public void onBackPressed() {
            }
        };
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };
        dialog.setOnDismissListener(listener);

        Window window = dialog.getWindow();
        // FEATURE_NO_TITLE must be requested before setContentView, which happens later in
        // initView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag hides the status bar while the dialog is showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        lp.gravity = Gravity.CENTER;

        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        lp.horizontalWeight = 0;
        lp.verticalWeight = 0;
        lp.alpha = 1;

        window.setAttributes(lp);
        // Clearing the window background and making the decor view transparent lets the
        // MATCH_PARENT window cover the screen without a default frame, so only the white card
        // is visible.
        window.setBackgroundDrawable(null);
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        {
            View view = window.getDecorView();
            view.setBackgroundColor(0x00000000);
            view.setPadding(0, 0, 0, 0);
        }
        return dialog;
    }


    private String mTitle;
    private String mContent;
    /**
     * Taps are routed by comparing the clicked view with the stored fields, so those fields must
     * be assigned before any click arrives. Nothing happens when no listener was given.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }

            if (v == btnKeFu) {
                mListener.onKeFu();
            } else if (v == mTvBottomLeft) {
                // Reload closes the dialog before notifying the listener. The customer-service and
                // exit paths leave the dialog showing, so their handlers must call dismiss
                // themselves if they need it closed.
                dismiss();
                mListener.onReLoad();
            } else if (v == mTvBottomRight) {
                mListener.onExitGame();
            }
        }
    };


}
