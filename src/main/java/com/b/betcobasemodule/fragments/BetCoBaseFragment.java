package com.b.betcobasemodule.fragments;

import androidx.fragment.app.Fragment;

import com.renbevia.config.ConfigManager;
import com.renbevia.seettings.model.language.LanguageResponseItem;

import java.util.Locale;

import org.json.JSONException;

public class BetCoBaseFragment extends Fragment {

    public String getSwarmLocale() {
        return swarmLocale();
    }

    /**
     * The language code the servers are asked in: that of the config's language whose iso is the
     * device's language, else that of the first one. The screens' bases share it.
     */
    public static String swarmLocale() {
        try {
            LanguageResponseItem[] languages = ConfigManager.getAvailableLanguages();
            for (LanguageResponseItem language : languages) {
                if (language.getIso().equals(Locale.getDefault().getLanguage())) {
                    return language.getSwarmLocale();
                }
            }
            return languages[0].getSwarmLocale();
        } catch (JSONException e) {
            throw new IllegalStateException("The config has no available languages", e);
        }
    }
}
