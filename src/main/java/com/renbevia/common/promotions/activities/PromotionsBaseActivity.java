/*
 * Gives the promotion screens the same server language code, from the config, that fragments use.
 */
package com.renbevia.common.promotions.activities;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.profile.activities.BaseActivity;

public class PromotionsBaseActivity extends BaseActivity {

    public String getSwarmLocale() {
        return BetCoBaseFragment.swarmLocale();
    }
}
