/*
 * Base activity for the app's screens. It forwards intent extras to a pre-setup hook and disposes
 * the subscriptions that subclasses collect. It manages one lazily created loading dialog, which
 * is closed on every pause. It hides the soft keyboard when a touch lands outside the focused text
 * field. Subclasses supply a bar title and react to login and logout events through the
 * implemented interfaces.
 */
package com.belvivan.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belvivan.common.ui.IBActivity;
import com.belvivan.common.ui.IEvent;
import com.belvivan.common.ui.dialog.LoadingDialog;
import com.leo.sys.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements IBActivity,IEvent {
    LoadingDialog loadingDialog;
    /**
     * Subclasses add their Rx subscriptions here; onDestroy disposes each one.
     */
    public List<Disposable> mDisposable = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Runs before super.onCreate and only when the intent has extras, so subclasses can
            // read them before any view exists.
            initBeforeContentView(extras);
        }
        super.onCreate(savedInstanceState);
    }

    protected void initBeforeContentView(@NonNull Bundle bundle){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除所有rx任务
        if (mDisposable != null) {
            for (Disposable disposable : mDisposable) {
                disposable.dispose();
            }
        }
    }

    public void showLoadDialog() {
        showLoadDialog(true);
    }

    /**
     * The first call creates and shows the dialog and later calls reuse it. A call made while it
     * is already showing returns before setCancelable, so the earlier flag stays in force.
     */
    public void showLoadDialog(boolean cancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, cancel);
            loadingDialog.createDialog();
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing())
                return;
            loadingDialog.show();
        }
        loadingDialog.setCancelable(cancel);
    }

    public void stopLoadDialog() {
        if (loadingDialog == null)
            return;
        if (loadingDialog.isShowing())
            loadingDialog.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog here keeps it from staying up while the activity is in the
        // background.
        stopLoadDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on ACTION_DOWN only; the event still goes to super afterwards, so the touch
        // itself is delivered.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v != null ? v.getWindowToken() : null,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are exclusive. An EditText at (100, 400) sized 300 by 80 spans x 100 to 400
            // and y 400 to 480. A touch at (250, 450) keeps the keyboard, while (250, 600) or
            // (100, 450) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void startActivity(Class<?> cls) {
        this.startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle mBundle) {
        Intent intent = new Intent(this, cls);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
    }

    public void showMessage(CharSequence message) {
        ToastUtil.show(message);
    }

    @Override
    @NonNull
    public CharSequence getBarTitle() {
        return "";
    }

    @Override
    public void eventLogOut() {
        finish();
    }

    @Override
    public void eventLogIn() {}

}
