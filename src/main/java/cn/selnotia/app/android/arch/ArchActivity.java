package cn.selnotia.app.android.arch;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.course.ui.ActivityInterceptor;
import stat.ExamHost;

/**
 * Base of the app's activities: reads the start intent once, names the page for statistics and
 * hands out view models from the app's factory.
 */
public abstract class ArchActivity extends AppCompatActivity implements ExamHost {
    @Nullable
    public ActivityInterceptor interceptor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
    }

    public void parseIntent(Intent intent) {
    }

    @Override
    public String getStatName() {
        return getClass().getSimpleName();
    }

    @Nullable
    public ActivityInterceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(@Nullable ActivityInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /** 0: dark status bar icons on a light bar; any other mode: light icons. */
    public void setStatusBarMode(int mode) {
        android.view.View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (mode == 0) {
            flags |= android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public <T extends ViewModel> T vm(ViewModelStoreOwner owner, Class<T> clazz) {
        return new ViewModelProvider(owner, ArchApp.getFactory()).get(clazz);
    }
}
