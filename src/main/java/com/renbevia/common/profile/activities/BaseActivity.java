package com.renbevia.common.profile.activities;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.common.views.LoaderView;
import com.renbevia.config.ConfigManager;
import com.renbevia.config.ConfigUtil;

import org.json.JSONException;

/**
 * The screens' base: the loading overlay, the config's background and fragment changes.
 */
public class BaseActivity extends FragmentActivity {

    private LoaderView loader;

    public void setLoader(LoaderView loader) {
        this.loader = loader;
    }

    /**
     * Both loader calls may come from socket threads, so they post to the UI thread.
     */
    public void startLoader() {
        runOnUiThread(() -> loader.setVisibility(View.VISIBLE));
    }

    public void stopLoader() {
        runOnUiThread(() -> loader.setVisibility(View.GONE));
    }

    /**
     * Keeps the theme's background when the config says so, else paints the config's colour.
     */
    protected void configureBackground() {
        try {
            if (!Boolean.parseBoolean(ConfigUtil.get("hasDefaultBackground"))) {
                getWindow().getDecorView().setBackgroundColor(Color.parseColor(ConfigManager.getBackground().getColor()));
            }
        } catch (JSONException e) {
            LogUtils.d(BaseActivity.class, "no background in config: " + e.getMessage());
        }
    }

    public void replaceFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

    public void addFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }
}
