package com.renbevia.common.cashier.activities;

import com.renbevia.common.profile.activities.BaseActivity;

/**
 * Only the result code that the document list hands back to this screen.
 */
public class CheckVerifyActivity extends BaseActivity {
    public static final int CHECK_VERIFY_ACCOUNT_RESULT_CODE = 3;
}
