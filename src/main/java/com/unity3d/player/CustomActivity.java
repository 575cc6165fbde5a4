/*
 * Gates each launch behind a one-time agreement dialog. On a first run it shows the HTML terms in
 * a WebView inside a dialog. Accepting stores a flag and forwards to the Unity player activity,
 * while refusing ends the process. Later launches forward at once, and a launcher tap that lands
 * on an existing task just finishes.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.webkit.WebView;

public class CustomActivity extends Activity {
    /**
     * HTML with two links, rendered by the WebView in the first-run dialog.
     */
    final String privacyContent = "感谢您游玩由甲方工作室和乙方工作室开发经营的游戏《彼方的她》，在游玩本游戏前，请您充分阅读并同意<a href=\"https://terms.example/user-agreement\">《彼方的她》用户协议</a>和<a href=\"https://terms.example/privacy-policy\">关于《彼方的她》的隐私政策说明</a>的各项内容。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果此启动Activity并不是MAIN_Activity，而是其它Activity点击Icon图标触发的启动，则直接finish不再启动init
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // A launcher MAIN intent reaching a non-root instance means the app is already
            // running, so finishing returns the user to that task instead of restarting it.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        SharedPreferences prefs = getSharedPreferences("base",MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install always shows the dialog.
        boolean isFirstStart = prefs.getBoolean("isFirstStart", true);
        if (isFirstStart){
            //用户协议 隐私协议
            WebView web = new WebView(this);
            web.loadData(privacyContent, "text/html; charset=utf-8", "utf-8");
            //创建弹窗
            AlertDialog.Builder userTreaty = new AlertDialog.Builder(this);
            userTreaty.setTitle("《彼方的她》用户协议和隐私政策");
            userTreaty.setView(web);
            // Back and outside taps cannot dismiss it, so the user must pick a button.
            userTreaty.setCancelable(false);
            //设置【拒绝】点击监听器
            userTreaty.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The flag stays true, so the dialog shows again next launch.
                    Process.killProcess(Process.myPid());//边无奈边退出
                }
            });
            //设置【同意】点击监听器
            userTreaty.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isFirstStart", false);
                    // commit writes synchronously, so the flag is saved before leaving this
                    // activity.
                    editor.commit();
                    EnterUnityActivity();//启动init
                }
            });
            //显示弹窗
            userTreaty.show();

        }else{
            EnterUnityActivity();//启动init
        }
    }

    private void EnterUnityActivity() {
        Intent intent = new Intent();
        intent.setClassName(this,"com.unity3d.player.UnityPlayerActivity");
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from the player won't
        // return here.
        finish();
    }
}
