package com.cysavan.magiclens.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;

import org.normelor.lib.util.PreferencesUtils;

/**
 * The signed-in user's account page: avatar and phone number, and the rows that open
 * EmailAndNicknameActivity to change the nickname or the email.
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackBtn;
    private ImageView ivHeader;
    private TextView tvPhoneNumber;
    private TextView tvNickname;
    private TextView tvEmail;

    @Override
    public int contentView() {
        return R.layout.activity_my_account;
    }

    @Override
    public void findViewsById() {
        ivBackBtn = findImageView(R.id.iv_back_btn);
        ivHeader = findImageView(R.id.iv_account_header);
        tvPhoneNumber = findTextView(R.id.tv_phone_number);
        tvNickname = findTextView(R.id.tv_nickname);
        tvEmail = findTextView(R.id.tv_email);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        ivBackBtn.setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_email).setOnClickListener(this);
    }

    /**
     * The avatar comes from the local file first, then the remote URL; with neither the layout's
     * default header stays.
     */
    @Override
    public void initValue() {
        tvPhoneNumber.setText(PreferencesUtils.getMobile());
        if (!PreferencesUtils.getLocalAvatarPath().isEmpty()) {
            addBitmapToCache(PreferencesUtils.getLocalAvatarPath());
            ivHeader.setImageBitmap(getBitmapByPath(PreferencesUtils.getLocalAvatarPath()));
        } else if (!PreferencesUtils.getAvatarUrl().isEmpty()) {
            aq.find(R.id.iv_account_header).image(PreferencesUtils.getAvatarUrl());
        }
    }

    /**
     * The nickname and email rows show the stored values, read again when EmailAndNicknameActivity
     * returns here after a save.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvNickname.setText(PreferencesUtils.getNickName());
        tvEmail.setText(PreferencesUtils.getEmail());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;
            case R.id.rl_nickname:
                startActivity(new Intent(this, EmailAndNicknameActivity.class).putExtra(WHICH_PAGE, CHANGE_NICKNAME));
                break;
            case R.id.rl_email:
                startActivity(new Intent(this, EmailAndNicknameActivity.class).putExtra(WHICH_PAGE, CHANGE_EMAIL));
                break;
            default:
                break;
        }
    }
}
