/*
 * Shows a bottom-aligned dialog built from the m_reply_dialog layout with three buttons, each of
 * which, as wired here, only dismisses the dialog. Every show() creates a new AlertDialog and
 * stores it in myDialog, which the click handlers read in order to dismiss it.
 */
package com.sysavia.danmu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sysavia.danmu.R;

public class M_ReplyDialog {
    private AlertDialog myDialog = null;
    Context context;
    public M_ReplyDialog(Context context){
        this.context = context;
    }

    public void show() {
        myDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before setContentView because the AlertDialog installs its own
        // content when first shown and would otherwise replace this layout.
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);// 设置窗口显示位置
        window.setContentView(R.layout.m_reply_dialog);// 设置窗口显示内容
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.MyDialogAnimation;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Overrides the CENTER_HORIZONTAL set above, since both write the same gravity attribute,
        // so the dialog ends up at the bottom.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Each button id must exist in m_reply_dialog, or findViewById returns null and
        // setOnClickListener throws.
        myDialog.getWindow().findViewById(R.id.m_reply_dialog_huifu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.m_reply_dialog_chakan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.m_reply_dialog_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }
}
