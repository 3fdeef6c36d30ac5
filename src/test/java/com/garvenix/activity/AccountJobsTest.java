/*
 * Drives the account tasks by tapping and typing in the real activities under Robolectric, then
 * checks both the screens and the rows of the backend tables. The tasks are password reset, the
 * first-run profile, third-party sign-in with phone binding, profile edits, password change,
 * unbinding, sign-out and daily check-in. Each test makes its own account with newUser, so no two
 * tests write to the same user row. Moving between screens goes through two helpers: forResult
 * builds the activity another one just started for a result, and returnTo hands that activity's
 * result back the way the system would.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.util.AppGlobals;
import com.garvenix.bean.UserBean;
import com.garvenix.fragment.ConversationFragment;
import com.garvenix.fragment.MineFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.nio.file.Files;

import backend.BackendServer;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;

/** The account jobs J3..J10 through the app's own screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Read from Device after Device.prepare in setUp. Its tables are JsonArrays that the tests
     * read and seed directly.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void j3AForgottenPasswordIsResetWithTheTextedCode() throws Exception {
        // The reset flow uses this new account's phone number. The account starts with the seeded
        // copy's password, secret2, as aWrongOldPasswordIsRefusedWithTheServersMessage confirms.
        JsonObject user = newUser();
        final String tel = user.get("tel").getAsString();
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        Device.tap(signIn, R.id.tv_forget_pwd);
        final ForgetPwdActivity forget = Device.next(signIn, ForgetPwdActivity.class);
        Device.type(forget, R.id.edt_account, tel);
        Device.tap(forget, R.id.btn_verify_code);
        // The code is read from the backend's record of codes texted to this number, so the wait
        // lasts until the verify-code request has reached the server.
        Device.waitFor(() -> backend.smsCode(tel) != null);
        Device.type(forget, R.id.edt_code, backend.smsCode(tel));
        Device.type(forget, R.id.edt_pwd, "newpass1");
        Device.tap(forget, R.id.btn_sign_in);
        // The reset screen finishing marks the reset as done; the two sign-ins below only prove
        // anything after that.
        Device.waitFor(forget::isFinishing);

        // The old password must now be refused with the server's wrong-credentials toast, which
        // shows the reset took effect on the server.
        Device.signInWith(tel, "secret2");
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        final SignInActivity right = Device.signInWith(tel, "newpass1");
        // isGuest(false, ...) turning false is the sign that a user is signed in, and the stored
        // user must then carry this tel.
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, right));
        assertEquals(tel, JGApplication.getInstance().getUserInfo().getTel());
    }

    @Test
    public void j4TheFirstRunProfileUploadsAPickedCroppedPhotoNicknameGenderAndBirthday() throws Exception {
        JsonObject user = newUser();
        Device.signIn(user);
        // Camera and storage are granted up front so that a permission request does not stop the
        // avatar flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The extra isFirst=true selects the first-run form of the profile screen, which is the
        // form under test here.
        final EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class,
                new Intent().putExtra("isFirst", true)).setup().get();
        Device.tap(info, R.id.ll_head);
        Device.tap(Device.dialogView(R.id.tv_album));
        // The device's gallery answers with a photo on the device, its crop app writes the cropped copy.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The first intent started for a result must be the gallery pick. The result fed back
        // points at the file just written, and the app then starts a crop whose output URI it
        // chooses itself.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The cropped bytes are written where the crop intent's EXTRA_OUTPUT URI points, turned
        // into a file by deviceFile, so the upload has a real file to send.
        Files.write(deviceFile((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), new byte[]{4, 5, 6});
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        Device.tap(info, R.id.ll_nickname);
        // The nickname editor is built from the intent the tap started, and its result is handed
        // back to the profile after saving.
        EditProfileActivity nick = forResult(info, EditProfileActivity.class);
        Device.type(nick, R.id.edit_name, "Nova");
        Device.tap(nick, R.id.tv_right);
        returnTo(info, nick);
        Device.tap(info, R.id.ll_gender);
        EditProfileActivity gender = forResult(info, EditProfileActivity.class);
        Device.tap(gender, R.id.tv_girl);
        Device.tap(gender, R.id.tv_right);
        returnTo(info, gender);
        // opened again, the picker keeps her choice
        Device.tap(info, R.id.ll_gender);
        EditProfileActivity again = forResult(info, EditProfileActivity.class);
        // Confirming without tapping a gender keeps "girl" only if the picker reopened with her
        // choice selected, and the sex value 2 asserted later depends on that.
        Device.tap(again, R.id.tv_right);
        returnTo(info, again);
        Device.tap(info, R.id.ll_birthday);
        pickBirthday();
        // The shown birthday is compared with FIVE_YEARS_AGO before saving, so a mismatch points
        // at the picker and not at the upload.
        final String birthday = ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString();
        assertEquals(FIVE_YEARS_AGO, birthday);

        // Saving sends everything, and the screen finishing marks the request as done. newUser
        // added this very JsonObject to the users table, so the server's changes are read from it
        // directly.
        Device.tap(info, R.id.tv_right);
        Device.waitFor(info::isFinishing);
        assertEquals("Nova", user.get("nickname").getAsString());
        // The value 2 is the girl choice (1 is boy, as j6AProfileWithNoGenderYetHasOneChosen
        // shows). header_img must hold a server upload path, not the local file.
        assertEquals("2", user.get("sex").getAsString());
        assertEquals(birthday, user.get("date_birth").getAsString());
        assertTrue(user.get("header_img").getAsString().startsWith("~/img/up"));
        // The profile opened from Mine must show the new gender label too, which shows the
        // signed-in user was refreshed.
        assertEquals("女", ((TextView) profile(Device.mineTab()).findViewById(R.id.tv_gender)).getText().toString());
    }

    /** The date the birthday picker gives when its year wheel is dragged five rows down from today. */
    private static final String FIVE_YEARS_AGO = (LocalDate.now().getYear() - 5) + LocalDate.now().toString().substring(4);

    /** In the birthday picker shown, a finger drags the year wheel down five rows (35.2 px each here), then confirms. */
    private static void pickBirthday() {
        // The picker is the application's latest popup window, so it must be read right after the
        // birthday row is tapped.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View year = picker.findViewById(R.id.loop_year);
        // The year wheel must already be laid out; with zero width the drag would land on nothing.
        assertTrue(year.getWidth() > 0);
        // 176 px is five rows of 35.2 px, which moves the year five steps so the result matches
        // FIVE_YEARS_AGO.
        Device.dragDown(year, 176);
        Device.tap(picker.findViewById(R.id.tv_ok));
    }

    /** The result a finished screen hands back to the screen that started it. */
    private static void returnTo(Activity caller, Activity done) {
        // The finished activity's own intent serves as the request, paired with the result code
        // and data its shadow recorded from setResult.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The activity the given one started next for a result, created as the system would. */
    private static <T extends Activity> T forResult(Activity from, Class<T> type) {
        // Takes the next started-for-result intent from the queue and runs setup (create, start,
        // resume) on it. Calls must therefore follow the taps in the order the app starts screens.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void j5AnUnknownFacebookAccountBindsANewPhoneSetsAPasswordAndIsSignedIn() throws Exception {
        newUser();
        // The phone number comes from the users count after newUser has added a row. For example,
        // five users give 4155550105, which has a different prefix from newUser's 3105550 numbers.
        final String tel = "4155550" + (100 + backend.table("users").size());
        // The device's Facebook account id is fb followed by the phone, so its binds row can be
        // found later by that third_id. Its photo URL points into the backend's img folder.
        ShareSDK.setDeviceAccount(Facebook.NAME, "fb" + tel, "Fay", backend.baseUrl() + "img/fay_", "f");
        final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        Device.tap(signIn, R.id.tv_facebook);
        // The social sign-in answers later, so the test waits until some activity has started
        // before taking BindPhoneActivity.
        Device.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        BindPhoneActivity bind = Device.next(signIn, BindPhoneActivity.class);
        Device.type(bind, R.id.edt_account, tel);
        Device.tap(bind, R.id.btn_verify_code);
        Device.waitFor(() -> backend.smsCode(tel) != null);
        // Toasts are cleared so that the check below sees only the bind's own failure.
        ShadowToast.reset();
        // Appending 9 makes the code wrong. The bind must then fail with request_failed and leave
        // the user a guest on the same screen.
        Device.type(bind, R.id.edt_code, backend.smsCode(tel) + "9");
        Device.tap(bind, R.id.btn_bind);
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(bind.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!bind.isFinishing() && JGApplication.getInstance().isGuest(false, bind));
        Device.type(bind, R.id.edt_code, backend.smsCode(tel));
        Device.tap(bind, R.id.btn_bind);
        Device.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // A new account gets EditPwdActivity next to set its password; the Google test below shows
        // an existing account skipping this step.
        final EditPwdActivity setPwd = Device.next(bind, EditPwdActivity.class);
        Device.type(setPwd, R.id.edt_new_pwd, "fbpass1");
        Device.tap(setPwd, R.id.btn_ok);
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, setPwd));

        UserBean me = JGApplication.getInstance().getUserInfo();
        assertEquals(tel, me.getTel());
        assertEquals("Fay", me.getNickname());
        // The password is stored as typed, and the Facebook bind has type 1; j8 pairs type 1 with
        // cb_fb and type 3 with cb_google.
        assertEquals("fbpass1", Device.row("users", "id", me.getId()).get("password").getAsString());
        assertEquals("1", Device.row("binds", "third_id", "fb" + tel).get("type").getAsString());
        // Both the bind screen and the password screen must be closed once the user is signed in.
        assertTrue(bind.isFinishing() && setPwd.isFinishing());
        // the profile asked for next keeps the account's photo when only the birthday is given
        EditInfoActivity info = Device.next(setPwd, EditInfoActivity.class);
        Device.tap(info, R.id.ll_birthday);
        pickBirthday();
        Device.tap(info, R.id.tv_right);
        Device.waitFor(info::isFinishing);
        JsonObject row = Device.row("users", "id", me.getId());
        // Both values are joined into one string so that a single assert checks the saved birthday
        // and that header_img still equals the photo from the social sign-in.
        assertEquals(FIVE_YEARS_AGO + " " + me.getHeader_img(), row.get("date_birth").getAsString() + " " + row.get("header_img").getAsString());
    }

    @Test
    public void j5AnUnknownGoogleAccountBindingAPhoneWithAnAccountSignsInAsItAtOnce() throws Exception {
        JsonObject user = newUser();
        final String tel = user.get("tel").getAsString();
        // The Google account's id is g followed by a phone that newUser already gave to an
        // account, so the bind must attach to that account instead of making a new one.
        ShareSDK.setDeviceAccount(GooglePlus.NAME, "g" + tel, "Gil", backend.baseUrl() + "img/gil_", "m");
        final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        Device.tap(signIn, R.id.tv_google);
        Device.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        final BindPhoneActivity bind = Device.next(signIn, BindPhoneActivity.class);
        Device.type(bind, R.id.edt_account, tel);
        Device.tap(bind, R.id.btn_verify_code);
        Device.waitFor(() -> backend.smsCode(tel) != null);
        Device.type(bind, R.id.edt_code, backend.smsCode(tel));
        Device.tap(bind, R.id.btn_bind);
        // Once the bind is accepted, the user is signed in at once without any password step.
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, bind));

        String id = user.get("id").getAsString();
        assertEquals(id, JGApplication.getInstance().getUserInfo().getId());
        assertEquals(id, Device.row("binds", "third_id", "g" + tel).get("user_id").getAsString());
        // Google binds are stored with type 3.
        assertEquals("3", Device.row("binds", "third_id", "g" + tel).get("type").getAsString());
        // No screen follows the bind, neither a password screen nor a profile; the bind screen
        // just finishes.
        assertEquals(null, shadowOf(bind).getNextStartedActivity());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void j5WithNoFacebookAccountOnTheDeviceTheSignInIsCancelled() throws Exception {
        newUser();
        // With every account field null, the device has no Facebook account. The tap must give the
        // authorization-cancelled toast with no wait, and no screen may start.
        ShareSDK.setDeviceAccount(Facebook.NAME, null, null, null, null);
        ShadowToast.reset();
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        Device.tap(signIn, R.id.tv_facebook);
        assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
        assertTrue(JGApplication.getInstance().isGuest(false, signIn));
    }

    @Test
    public void j6MyProfileEditsShowInMineOnReturn() throws Exception {
        JsonObject user = newUser();
        // sex is set to 1 first, so the later switch to girl is a real change.
        user.addProperty("sex", "1");
        Device.signIn(user);
        MainActivity main = Device.mineTab();
        final ProfileActivity profile = profile(main);
        Device.tap(profile, R.id.tv_nickname);
        modify(profile, "Nova");
        Device.tap(profile, R.id.tv_slogin);
        modify(profile, "Sunny days");
        Device.tap(profile, R.id.tv_birthday);
        pickBirthday();
        final TextView birthday = profile.findViewById(R.id.tv_birthday);
        // The birthday is saved straight from the picker with no separate screen, so the test
        // waits for the label to show the new date.
        Device.waitFor(() -> birthday.getText().toString().equals(FIVE_YEARS_AGO));
        Device.tap(profile, R.id.tv_gender);
        // Gender is edited in ModifyProfileActivity; it must finish before its result is handed
        // back to the profile.
        ModifyProfileActivity gender = forResult(profile, ModifyProfileActivity.class);
        Device.tap(gender, R.id.tv_girl);
        Device.tap(gender, R.id.tv_right);
        Device.waitFor(gender::isFinishing);
        returnTo(profile, gender);
        // iv_left leaves the profile, and handing its result to MainActivity lets Mine refresh its
        // header.
        Device.tap(profile, R.id.iv_left);
        returnTo(main, profile);

        View mine = fragmentView(main, MineFragment.class);
        // Reopening the profile from Mine must show the new gender, taken from the updated user.
        assertEquals("女", ((TextView) profile(main).findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("Nova", ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Sunny days", ((TextView) mine.findViewById(R.id.tv_slogin)).getText().toString());
        assertEquals("Nova", user.get("nickname").getAsString());
        assertEquals("Sunny days", user.get("signature").getAsString());
        assertEquals(FIVE_YEARS_AGO, user.get("date_birth").getAsString());
    }

    @Test
    public void j6AProfileWithNoGenderYetHasOneChosen() throws Exception {
        JsonObject user = newUser();
        // Removing sex gives an account with no gender, which is the case under test.
        user.remove("sex");
        Device.signIn(user);
        ProfileActivity profile = profile(Device.mineTab());
        Device.tap(profile, R.id.tv_gender);
        ModifyProfileActivity gender = forResult(profile, ModifyProfileActivity.class);
        Device.tap(gender, R.id.tv_boy);
        Device.tap(gender, R.id.tv_right);
        Device.waitFor(gender::isFinishing);
        assertEquals("1", user.get("sex").getAsString());
    }

    @Test
    public void j7TheLoginPasswordIsChanged() throws Exception {
        JsonObject user = newUser();
        Device.signIn(user);
        // changePassword clears toasts before saving, so the toast read after the wait comes from
        // this save.
        ModifyProfileActivity modify = changePassword(profile(Device.mineTab()), "secret2", "newpass2");
        Device.waitFor(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass2", user.get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedWithTheServersMessage() throws Exception {
        JsonObject user = newUser();
        Device.signIn(user);
        final ModifyProfileActivity modify = changePassword(profile(Device.mineTab()), "wrong1", "newpass2");
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        // On a refused old password the screen stays open and the stored password stays secret2.
        assertFalse(modify.isFinishing());
        assertEquals("secret2", user.get("password").getAsString());
    }

    @Test
    public void j8ALinkedAccountIsUnboundAfterTheConfirm() throws Exception {
        JsonObject user = newUser();
        // Seeds binds of type 1 and type 3 (the Facebook and Google checkboxes) for this user. Ids
        // are the user id followed by the type: user 95 gets 951 and 953, with third_ids t951 and
        // t953.
        for (String type : new String[]{"1", "3"}) {
            JsonObject bind = new JsonObject();
            bind.addProperty("id", user.get("id").getAsString() + type);
            bind.addProperty("user_id", user.get("id").getAsString());
            bind.addProperty("type", type);
            bind.addProperty("third_id", "t" + bind.get("id").getAsString());
            backend.table("binds").add(bind);
        }
        Device.signIn(user);
        MainActivity main = Device.mineTab();
        final ProfileActivity profile = profile(main);
        final CheckBox facebook = profile.findViewById(R.id.cb_fb);
        // The checkboxes follow the binds loaded from the server, so the test waits for the
        // Facebook one before reading the others. WeChat has no bind of its type and must stay
        // unchecked.
        Device.waitFor(facebook::isChecked);
        assertTrue(((CheckBox) profile.findViewById(R.id.cb_google)).isChecked());
        assertFalse(((CheckBox) profile.findViewById(R.id.cb_wei_xin)).isChecked());
        // A touch on the row, not on the checkbox, asks for confirmation in a dialog whose title
        // names the platform.
        Device.touch(profile.findViewById(R.id.layout_fb), false);
        assertEquals("确定解除Facebook绑定吗？", ((TextView) Device.dialogView(R.id.tv_title)).getText().toString());
        Device.tap(Device.dialogView(R.id.btn_right));
        Device.waitFor(() -> !facebook.isChecked());
        // Only the Facebook row (the user id followed by 1) is gone; the Google bind remains, as
        // the reopened profile shows.
        assertEquals(null, Device.row("binds", "id", user.get("id").getAsString() + "1"));

        // A fresh profile loads the binds again, which shows the unbind was stored on the server
        // and not just shown on screen.
        final ProfileActivity again = profile(main);
        Device.waitFor(() -> ((CheckBox) again.findViewById(R.id.cb_google)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_fb)).isChecked());
    }

    @Test
    public void j9SignOutLeavesMineAndMessagesAsAGuestSees() throws Exception {
        Device.signIn(newUser());
        MainActivity main = Device.mineTab();
        View mine = fragmentView(main, MineFragment.class);
        Device.tap(mine.findViewById(R.id.iv_set));
        MySettingsActivity settings = Device.next(main, MySettingsActivity.class);
        Device.tap(settings, R.id.btn_logout);
        // Logging out asks for confirmation, and btn_right confirms it.
        Device.tap(Device.dialogView(R.id.btn_right));

        assertTrue(settings.isFinishing());
        // Signing out clears both the stored user_info and balance_token values.
        assertEquals(null, JGApplication.getInstance().getConfigUtil().getValue("user_info"));
        assertEquals(null, JGApplication.getInstance().getConfigUtil().getValue("balance_token"));
        assertEquals(main.getString(R.string.click_login), ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        // Tab index 2 holds the conversations. For a guest it must show the guest layout and the
        // sign-in-to-view prompt.
        Device.tab(main, 2);
        View messages = fragmentView(main, ConversationFragment.class);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.layout_guest).getVisibility());
        assertEquals("登录后才能查看消息哦", ((TextView) messages.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void j10ACheckInAddsTheDaysPointsOnce() throws Exception {
        JsonObject user = newUser();
        Device.signIn(user);
        View mine = fragmentView(Device.mineTab(), MineFragment.class);
        final TextView points = mine.findViewById(R.id.tv_mall);
        final View clock = mine.findViewById(R.id.btn_clock);
        // The seeded copy has 60 points and a streak of 0. The wait covers both the points text
        // and the button becoming enabled.
        Device.waitFor(() -> points.getText().toString().equals("60 个积分") && clock.isEnabled());
        assertEquals("已连续签到了0天", ((TextView) mine.findViewById(R.id.tv_sign_count)).getText().toString());
        Device.tap(clock);
        Device.waitFor(() -> points.getText().toString().equals("70 个积分"));
        // The points toast uses a custom view, and its text is in tv_msg.
        assertEquals("获得10积分", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("已连续签到了1天", ((TextView) mine.findViewById(R.id.tv_sign_count)).getText().toString());
        // One check-in adds 10 points (60 to 70) and sets the streak to 1. The button is then
        // disabled, which is what limits check-ins to one, and the server's itegral field holds
        // 70.
        assertFalse(clock.isEnabled());
        assertEquals(70, user.get("itegral").getAsInt());
    }

    /**
     * Returns the view of the first fragment of that class in MainActivity's fragment manager, or
     * null when there is none; hidden fragments are not skipped.
     */
    private static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Mine's header, tapped when signed in, opens the profile. */
    private static ProfileActivity profile(MainActivity main) {
        // Tapping the header opens the profile only when signed in; forResult then builds the
        // activity that was started.
        Device.tap(fragmentView(main, MineFragment.class).findViewById(R.id.layout_info));
        return forResult(main, ProfileActivity.class);
    }

    /** The ModifyProfileActivity the profile just opened: types the value, saves, and hands its result back. */
    private static void modify(ProfileActivity profile, String value) throws Exception {
        final ModifyProfileActivity modify = forResult(profile, ModifyProfileActivity.class);
        Device.type(modify, R.id.edit_data, value);
        Device.tap(modify, R.id.tv_right);
        Device.waitFor(modify::isFinishing);
        returnTo(profile, modify);
    }

    /**
     * Returns the screen without waiting, so each caller chooses between waiting for it to finish
     * and waiting for an error toast.
     */
    private static ModifyProfileActivity changePassword(ProfileActivity profile, String old, String now) {
        Device.tap(profile, R.id.tv_modify_pwd);
        ModifyProfileActivity modify = forResult(profile, ModifyProfileActivity.class);
        Device.type(modify, R.id.edt_old_pwd, old);
        Device.type(modify, R.id.edt_new_pwd, now);
        ShadowToast.reset();
        Device.tap(modify, R.id.tv_right);
        return modify;
    }

    /** A new account on the server (a copy of seeded user 2 with its own id and phone), signed out. */
    private JsonObject newUser() {
        // Index 1 is the second seeded user, and deepCopy leaves the seed row untouched. Ids come
        // from the count before adding: four users give id 94, im94 and tel 3105550104.
        JsonObject user = backend.table("users").get(1).getAsJsonObject().deepCopy();
        int n = backend.table("users").size();
        user.addProperty("id", "9" + n);
        user.addProperty("im_user_id", "im9" + n);
        user.addProperty("tel", "3105550" + (100 + n));
        backend.table("users").add(user);
        // Clearing user_info and AppGlobals.userId leaves the app signed out, so each test has to
        // sign in on its own.
        JGApplication.getInstance().getConfigUtil().removeValue("user_info");
        AppGlobals.userId = null;
        return user;
    }

    /** The file behind one of the app's FileProvider URIs, by the roots of res/xml/file_paths.xml. */
    private static File deviceFile(Uri uri) {
        // For a path such as /cache/x/y.jpg the first segment is cache. substring(root.length() +
        // 2) drops both slashes around it and leaves x/y.jpg under the cache dir; any other root
        // maps to external storage.
        String root = uri.getPathSegments().get(0);
        File dir = root.equals("cache") ? RuntimeEnvironment.getApplication().getCacheDir() : Environment.getExternalStorageDirectory();
        return new File(dir, uri.getPath().substring(root.length() + 2));
    }
}
