/*
 * Asks the user to confirm clearing the app's cache in a centered dialog, then refreshes a
 * caller-supplied TextView with the new size. show() builds a fresh AlertDialog on every call,
 * swaps its window content for the clear_dialog layout and wires its two buttons. The confirm
 * button dismisses the dialog, asks DataCleanManager to clear the cache, then re-reads the total
 * cache size for the label.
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
import android.widget.TextView;

import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.DataCleanManager;

public class ClearDialog {
    private AlertDialog myDialog = null;
    private Context context;
    public ClearDialog(Context context){
        this.context = context;
    }

    public void show(final TextView textView) {
        myDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its content is replaced because the AlertDialog sets up its
        // own layout when first shown, so setContentView and the findViewById calls below must
        // come after this.
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);// 设置窗口显示位置
        window.setContentView(R.layout.clear_dialog);// 设置窗口显示内容
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.MyDialogAnimation;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Overrides the CENTER_HORIZONTAL set above, since both write the same gravity attribute.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.getWindow().findViewById(R.id.clear_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.clear_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                DataCleanManager.clearAllCache(context);
                // Fallback label value if getTotalCacheSize throws, so the TextView is still
                // updated.
                String cacheSize = "0MB";
                try {
                    cacheSize = DataCleanManager.getTotalCacheSize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView.setText("当前缓存" + cacheSize);
            }
        });
    }
}
