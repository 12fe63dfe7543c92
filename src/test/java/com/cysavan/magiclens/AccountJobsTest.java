/*
 * Robolectric tests that run the account screens the way a user does: text is set into fields,
 * buttons are clicked and the main looper is run. Each test then checks the toasts, the activities
 * started next and the session PreferencesUtils keeps. Screens are chained by building each one
 * from the intent its predecessor started, so the extras handed between login, register, verify,
 * forget and reset are exercised too. The server, answerAll and waitFor are inherited from
 * AppTestSupport. waitFor guards each step that depends on a server reply, while rules the screen
 * checks itself are asserted right after the click.
 */
package com.cysavan.magiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.magiclens.activity.ChangePasswordActivity;
import com.cysavan.magiclens.activity.EmailAndNicknameActivity;
import com.cysavan.magiclens.activity.ForgetPasswdActivity;
import com.cysavan.magiclens.activity.LoginActivity;
import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.MyAccountActivity;
import com.cysavan.magiclens.activity.RegisterActivity;
import com.cysavan.magiclens.activity.ResetPasswdActivity;
import com.cysavan.magiclens.activity.SettingActivity;
import com.cysavan.magiclens.activity.VerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.normelor.lib.util.PreferencesUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The account jobs of issue 5, each from its screen against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    /**
     * Credentials of the account present before each test: logging in with them succeeds and
     * yields user id 1.
     */
    private static final String MOBILE = "13800138000";
    private static final String PASSWORD = "123456";
    /**
     * Only used to ask whether a receiver for this action is still registered once a screen is
     * destroyed.
     */
    private static final String SMS = "android.provider.Telephony.SMS_RECEIVED";

    @Test
    public void logInStoresTheSessionAndOpensTheHomeScreen() {
        // Storage is reported mounted because this test checks that an avatar file exists at
        // getLocalAvatarPath() after login.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // is-home-activity makes a successful login start MainFragmentActivity, checked at the end
        // through nextScreen.
        LoginActivity login = tapLogin(new Intent().putExtra("is-home-activity", true), MOBILE, PASSWORD);
        waitFor(login::isFinishing);

        assertEquals("登录成功", toast());
        // The stored expiry must lie more than 6 × 24 × 3600 × 1000 = 518,400,000 ms (six days)
        // past now, so a session of a few minutes would fail here.
        assertTrue(PreferencesUtils.getExpireTime() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        assertFalse(PreferencesUtils.getToken().isEmpty());
        assertEquals(1, PreferencesUtils.getUserId());
        assertEquals(MOBILE, PreferencesUtils.getMobile());
        assertEquals("演示用户", PreferencesUtils.getNickName());
        assertTrue(new File(PreferencesUtils.getLocalAvatarPath()).length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void loginFieldRulesAndAWrongPasswordAreRefused() throws Exception {
        // Each local rule is asserted right after the click without waitFor. An empty phone or an
        // empty password gives error_phone_or_password, and a 10-digit number gives
        // error_phone_no.
        LoginActivity login = tapLogin(new Intent(), "", PASSWORD);
        assertEquals(login.getString(R.string.error_phone_or_password), toast());
        type(login, R.id.et_phone_no, MOBILE);
        type(login, R.id.et_pwd, "");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_phone_or_password), toast());
        type(login, R.id.et_phone_no, "1380013800");
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_phone_no), toast());

        // The wrong password goes to the server, so its refusal is awaited; the screen stays open
        // and no token is stored.
        type(login, R.id.et_phone_no, MOBILE);
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertTrue(PreferencesUtils.getToken().isEmpty());

        // A success reply without the user's details ends the wait with a message.
        answerAll(200, "{\"retCode\":0,\"expire\":60,\"token\":\"t\"}");
        click(login, R.id.btn_login);
        // Waiting for the loading dialog to close ensures the reply was handled before the toast
        // is read.
        waitFor(() -> !loading(login));
        assertEquals(login.getString(R.string.abnormal_network), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginScreenKeyboardFocusCancelAndPasswordLimit() {
        // Built without typing anything, since this test covers focus, layout, the length dialog
        // and back handling.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("is-home-activity", true)).setup().get();
        EditText password = login.findViewById(R.id.et_pwd);
        password.requestFocus();
        // Focus swaps the field's background; getCreatedFromResId tells which drawable resource it
        // came from.
        assertEquals(R.drawable.bg_et_login_focus, shadowOf(password.getBackground()).getCreatedFromResId());
        View root = login.findViewById(R.id.root_layout);
        View icon = login.findViewById(R.id.iv_icon);
        // Taken before the window shrinks, so the restored size can be compared with it.
        int iconHeight = icon.getHeight();
        // The window shrinks for the soft keyboard: the logo goes to 200 px, the text logo to 0; and back.
        root.getLayoutParams().height = root.getHeight() / 2;
        root.requestLayout();
        // idleFor advances the paused main looper by a second, so the layout pass and any delayed
        // work triggered by the size change run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(200, icon.getLayoutParams().height);
        assertEquals(0, login.findViewById(R.id.iv_text).getLayoutParams().height);
        root.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(iconHeight, icon.getLayoutParams().height);

        // A 21st character brings up the 20-character dialog; its ok drops the extra character.
        password.setText("abcdefghijklmnopqrst");
        password.append("u");
        // Runs the posted work that shows the dialog fragment, so findFragmentByTag("dialog") can
        // see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.ok).performClick();
        assertEquals("abcdefghijklmnopqrst", password.getText().toString());

        // Opened as the home screen, back asks for a second press instead of closing; cancel goes home.
        login.onBackPressed();
        assertEquals(login.getString(R.string.exit_confirm), toast());
        assertFalse(login.isFinishing());
        // ll_left_cancel finishes the screen and, in home mode, opens MainFragmentActivity.
        click(login, R.id.ll_left_cancel);
        assertTrue(login.isFinishing());
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void registerEnablesNextOnItsRuleThenOpensVerify() {
        // No extras are passed; the number typed here reaches RegisterActivity through the intent
        // btn_register starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_no, "13900139000");
        click(login, R.id.btn_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        View next = register.findViewById(R.id.btn_next);
        // Next turns clickable only with a password of at least 6 characters and an 11-digit
        // number. "abcde" (5 characters) keeps it off. "abcdef" turns it on because the number
        // already came from login. A 10-digit number turns it off again.
        assertFalse(next.isClickable());
        type(register, R.id.et_password, "abcde");
        assertFalse(next.isClickable());
        type(register, R.id.et_password, "abcdef");
        assertTrue(next.isClickable());
        type(register, R.id.et_phone_number, "1390013900");
        assertFalse(next.isClickable());
        type(register, R.id.et_phone_number, "13900139000");
        assertTrue(next.isClickable());

        click(register, R.id.btn_next);
        // peek leaves the intent in place and get removes it, so the wait does not consume the
        // intent read on the next line.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent verify = shadowOf(register).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("13900139000", verify.getStringExtra("phone-number"));
        assertEquals("abcdef", verify.getStringExtra("user-password"));
        // The server holds a code for the number, so btn_next asked for one before opening verify.
        assertNotNull(server.smsCode("13900139000"));
    }

    @Test
    public void registerRulesRefuseBadInputAndATakenNumber() {
        // Built directly with a prefilled 11-digit number that the screen's rule still refuses.
        // performClick runs the listener even while btn_next is not clickable, so each rule's
        // toast is reached.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("phoneNumber", "12345678901")).setup().get();
        type(register, R.id.et_password, "abcdef");
        click(register, R.id.btn_next);
        assertEquals(register.getString(R.string.error_phone_no), toast());
        type(register, R.id.et_phone_number, MOBILE);
        // A space makes the password fail the format rule before any server call.
        type(register, R.id.et_password, "abc def");
        click(register, R.id.btn_next);
        assertEquals(register.getString(R.string.error_password_format), toast());
        // Up to 20 characters pass the rule: the server is asked and refuses the taken number.
        type(register, R.id.et_password, "abcdefghijklmnopqrst");
        click(register, R.id.btn_next);
        // MOBILE already has an account, so the server refuses and no next screen is started.
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void verifyCountsDownResendsFillsTheSmsCodeAndRegisters() {
        String mobile = "13900139000";
        // The extras match what register passes; is-home-activity makes the finished registration
        // open MainFragmentActivity.
        ActivityController<VerifyActivity> controller = Robolectric.buildActivity(VerifyActivity.class, new Intent()
                .putExtra("phone-number", mobile).putExtra("user-password", "abcdef")
                .putExtra("is-home-activity", true)).setup();
        VerifyActivity verify = controller.get();
        TextView getCode = verify.findViewById(R.id.tv_get_code);
        View next = verify.findViewById(R.id.btn_next);
        // The countdown starts at setup: the code label shows 59s, and neither the code button nor
        // btn_next can be tapped yet.
        assertEquals("59s", text(verify, R.id.tv_get_code));
        assertFalse(getCode.isClickable());
        assertFalse(next.isClickable());
        // Advancing the clock by 60 s runs the countdown out and restores the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(verify, R.id.tv_get_code));

        click(verify, R.id.tv_get_code);
        // Both conditions are awaited: a code issued by the server, and the button disabled again
        // by the new countdown.
        waitFor(() -> server.smsCode(mobile) != null && !getCode.isClickable());
        String code = server.smsCode(mobile);
        // Delivered the way a radio SMS is: the pdus extra holds one PDU built by smsPdu around a
        // body containing the code. The screen's receiver takes the code from it and fills the
        // field.
        verify.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {smsPdu("【幻镜】您的验证码是" + code + "，请勿告诉他人")}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, text(verify, R.id.et_verify_code));
        assertTrue(next.isClickable());

        click(verify, R.id.btn_next);
        waitFor(verify::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(PreferencesUtils.getExpireTime() > System.currentTimeMillis());
        assertEquals(mobile, PreferencesUtils.getMobile());
        // The newly registered account gets user id 2, distinct from the existing account's 1.
        assertEquals(2, PreferencesUtils.getUserId());
        assertEquals(MainFragmentActivity.class.getName(), nextScreen(verify));
        assertFalse(PreferencesUtils.isFirstLaunch());
        // Destroying the screen must unregister its SMS receiver, which is checked with the SMS
        // action.
        controller.destroy();
        assertFalse(shadowOf(verify.getApplication()).hasReceiverForIntent(new Intent(SMS)));
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        ActivityController<ForgetPasswdActivity> controller = Robolectric.buildActivity(ForgetPasswdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        ForgetPasswdActivity forget = controller.get();
        keys(forget, R.id.et_phone_number, MOBILE);
        click(forget, R.id.tv_get_code);
        waitFor(() -> server.smsCode(MOBILE) != null);
        // With the code sent but not yet typed, next stays off until the field holds the server's
        // code.
        assertFalse(forget.findViewById(R.id.btn_next).isClickable());
        type(forget, R.id.et_verify_code, server.smsCode(MOBILE));
        assertTrue(forget.findViewById(R.id.btn_next).isClickable());
        click(forget, R.id.btn_next);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);

        // Built from the intent forget started once the code was accepted; that intent is all the
        // reset screen receives.
        ResetPasswdActivity reset = Robolectric.buildActivity(ResetPasswdActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.btn_next);
        waitFor(reset::isFinishing);
        assertEquals("修改成功", toast());
        // A successful reset also finishes the forget screen.
        assertTrue(forget.isFinishing());
        controller.destroy();
        assertFalse(shadowOf(forget.getApplication()).hasReceiverForIntent(new Intent(SMS)));

        // The old password is now refused, and only the new one finishes a login.
        LoginActivity old = tapLogin(new Intent(), MOBILE, PASSWORD);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(old.isFinishing());
        waitFor(tapLogin(new Intent(), MOBILE, "newpass1")::isFinishing);
    }

    @Test
    public void aWrongCodeOrResetKeyIsRefused() throws Exception {
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, new Intent()
                .putExtra("phone-number", "13900139000").putExtra("user-password", "abcdef")).setup().get();
        // A code the server never issued is refused; the screen stays open and no session is
        // stored.
        type(verify, R.id.et_verify_code, "000000");
        click(verify, R.id.btn_next);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(verify.isFinishing());
        assertTrue(PreferencesUtils.getToken().isEmpty());

        ForgetPasswdActivity forget = Robolectric.buildActivity(ForgetPasswdActivity.class).setup().get();
        type(forget, R.id.et_phone_number, MOBILE);
        type(forget, R.id.et_verify_code, "000000");
        click(forget, R.id.btn_next);
        // Counting toasts tells the forget screen's refusal apart from the verify screen's earlier
        // toast, which has the same text.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(forget).getNextStartedActivity());

        // The verify-token is one the server never issued. The refusal leaves the password
        // unchanged, as the following login with PASSWORD shows.
        ResetPasswdActivity reset = Robolectric.buildActivity(ResetPasswdActivity.class, new Intent()
                .putExtra("phone-number", MOBILE).putExtra("verify-token", "guessed")).setup().get();
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.btn_next);
        waitFor(() -> "重置凭证无效".equals(toast()));
        waitFor(tapLogin(new Intent(), MOBILE, PASSWORD)::isFinishing);

        // An empty JSON object as a success reply carries none of the expected fields and ends in
        // abnormal_network.
        answerAll(200, "{}");
        click(reset, R.id.btn_next);
        waitFor(() -> !loading(reset));
        assertEquals(reset.getString(R.string.abnormal_network), toast());
    }

    @Test
    public void aResetAnsweredWithoutJsonEndsWithAMessage() throws Exception {
        // Set before the screen is built, so the request btn_next makes gets an empty body, which
        // is not JSON.
        answerAll(200, "");
        ResetPasswdActivity reset = Robolectric.buildActivity(ResetPasswdActivity.class, new Intent()
                .putExtra("phone-number", MOBILE).putExtra("verify-token", "t")).setup().get();
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.btn_next);
        waitFor(() -> !loading(reset));
        assertEquals(reset.getString(R.string.abnormal_network), toast());
    }

    @Test
    public void changePasswordRefusesAMismatchAndAWrongOldOneThenChangesIt() throws Exception {
        // Password change needs a stored session, so the existing account logs in first; settings
        // is opened with is-login as for a signed-in user.
        logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("is-login", true)).setup().get();
        click(settings, R.id.rl_modify_password);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        type(change, R.id.et_enter_old_pwd, "wrong1");
        type(change, R.id.et_enter_new_pwd, "abcdef");
        type(change, R.id.et_enter_new_pwd_confirm, "abcdeg");
        click(change, R.id.btn_change_confirm);
        // The two new passwords differ, so the screen refuses before asking the server and no
        // waitFor is needed.
        assertEquals("两次输入的新密码不相同", toast());

        type(change, R.id.et_enter_new_pwd_confirm, "abcdef");
        click(change, R.id.btn_change_confirm);
        // Matching new passwords reach the server, which refuses the wrong old one.
        waitFor(() -> "原密码错误".equals(toast()));
        type(change, R.id.et_enter_old_pwd, PASSWORD);
        // A 500 reply with an empty body ends the wait with abnormal_network.
        answerAll(500, "");
        click(change, R.id.btn_change_confirm);
        waitFor(() -> !loading(change));
        assertEquals(change.getString(R.string.abnormal_network), toast());
        // Pointing api.server at server.url() before the retry lets the same confirm reach the
        // server and succeed.
        System.setProperty("api.server", server.url());
        click(change, R.id.btn_change_confirm);
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());
        // Proves the change took effect: the new password now logs in.
        waitFor(tapLogin(new Intent(), MOBILE, "abcdef")::isFinishing);
    }

    @Test
    public void myAccountShowsThePhoneAndTheSavedNicknameAndEmail() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn();
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = controller.get();
        assertEquals(MOBILE, text(account, R.id.tv_phone_number));
        // The avatar stored by the login is shown as a bitmap, which relies on the storage mounted
        // above.
        assertTrue(((BitmapDrawable) ((ImageView) account.findViewById(R.id.iv_account_header)).getDrawable())
                .getBitmap() != null);

        // A malformed address is refused on the edit screen, which stays open.
        EmailAndNicknameActivity malformed = sendFrom(account, R.id.rl_email, "new@example");
        waitFor(() -> "邮箱格式不正确".equals(toast()));
        assertFalse(malformed.isFinishing());

        saveFrom(account, R.id.rl_nickname, "修改昵称", "新昵称");
        saveFrom(account, R.id.rl_email, "我的邮箱", "new@example.com");
        // Pausing and resuming makes the account screen show the saved values, read back here from
        // its views and from PreferencesUtils.
        controller.pause().resume();
        assertEquals("新昵称", text(account, R.id.tv_nickname));
        assertEquals("new@example.com", text(account, R.id.tv_email));
        assertEquals("新昵称", PreferencesUtils.getNickName());

        // With the server failing, each save ends its wait with a message and changes nothing.
        answerAll(500, "");
        // Counting toasts from here shows that each failed save produced exactly one message.
        int toasts = ShadowToast.shownToastCount();
        EmailAndNicknameActivity nickname = sendFrom(account, R.id.rl_nickname, "又一个昵称");
        waitFor(() -> !loading(nickname));
        EmailAndNicknameActivity email = sendFrom(account, R.id.rl_email, "other@example.com");
        waitFor(() -> !loading(email));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(email.getString(R.string.abnormal_network), toast());
        assertEquals("新昵称", PreferencesUtils.getNickName());
    }

    @Test
    public void signOutClearsTheSession() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn();
        // The avatar path is filled after login; waiting for it makes the cleared path checked
        // below a real change.
        waitFor(() -> !PreferencesUtils.getLocalAvatarPath().isEmpty());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra("is-login", true)).setup().get();
        click(settings, R.id.btn_sign_out);
        // Sign-out asks for confirmation in a dialog, and its ok button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        assertEquals("已退出登录", toast());
        assertTrue(settings.isFinishing());
        // After sign-out the login expiry is no longer in the future, and every stored user field
        // is empty or 0.
        assertFalse(PreferencesUtils.getLoginExpireTime() > System.currentTimeMillis());
        assertTrue(PreferencesUtils.getToken().isEmpty());
        assertEquals(0, PreferencesUtils.getUserId());
        assertTrue(PreferencesUtils.getMobile().isEmpty());
        assertTrue(PreferencesUtils.getLocalAvatarPath().isEmpty());
    }

    /** Opens EmailAndNicknameActivity from the account row, checks its title, saves the value. */
    private void saveFrom(MyAccountActivity account, int row, String title, String value) {
        // Checks the edit screen's title for the chosen row, then waits for the save to finish the
        // screen.
        EmailAndNicknameActivity edit = sendFrom(account, row, value);
        assertEquals(title, text(edit, R.id.tv_main_title));
        waitFor(edit::isFinishing);
    }

    /** Opens EmailAndNicknameActivity from the account row and sends the value. */
    private EmailAndNicknameActivity sendFrom(MyAccountActivity account, int row, String value) {
        click(account, row);
        // The row click starts EmailAndNicknameActivity. Building it from that intent lets the row
        // decide which field is edited, as the title check shows.
        EmailAndNicknameActivity edit = Robolectric.buildActivity(EmailAndNicknameActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        type(edit, R.id.et_enter_your_info, value);
        click(edit, R.id.btn_change_confirm);
        return edit;
    }

    /** Logs the seed account in as a user does, leaving the session the app stores. */
    private void logIn() {
        // Waiting for the login screen to finish means the reply was handled and the session
        // stored.
        waitFor(tapLogin(new Intent(), MOBILE, PASSWORD)::isFinishing);
    }

    /**
     * Returns without waiting, so callers choose what to wait for: finishing, a toast or the
     * loading dialog.
     */
    private LoginActivity tapLogin(Intent intent, String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_phone_no, mobile);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Reads only the latest toast, so a test expecting the same text twice counts toasts instead.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the screen's loading dialog is up. */
    private static boolean loading(Activity activity) {
        // The tag under which the screens add their loading dialog fragment.
        return activity.getFragmentManager().findFragmentByTag("ImmersiveDialogFragment") != null;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started screen
     * can be read only once.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * setText replaces the whole field in one change, unlike keys.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the text into the field key by key, as the soft keyboard does. */
    private static void keys(Activity activity, int id, String text) {
        // Each character is committed alone through the field's input connection, so the field
        // sees one edit per character.
        InputConnection input = activity.findViewById(id).onCreateInputConnection(new EditorInfo());
        for (char c : text.toCharArray()) {
            input.commitText(String.valueOf(c), 1);
        }
    }

    /** Taps the view, then runs the main looper (ButterKnife lets the next click through there). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An incoming SMS as the radio hands it over: a 3GPP SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] smsPdu(String body) {
        // UTF-16BE gives the 2 bytes per character that UCS-2 data needs; for example, a
        // 30-character body becomes 60 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC address
        pdu.write(0x04); // SMS-DELIVER
        pdu.writeBytes(new byte[] {0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00}); // sender 10690000
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x61, 0x11, 0x01, 0x21, 0x43, 0x65, 0x00}); // time stamp
        // For UCS-2 this length field counts bytes, not characters. write keeps only the low 8
        // bits, so the body must stay under 256 bytes.
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }
}
