package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.util.AppGlobals;
import com.garvenix.bean.UserBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

import backend.BackendServer;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

/** The account jobs J3..J10 through the app's own screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void j3AForgottenPasswordIsResetWithTheTextedCode() throws Exception {
        JsonObject user = newUser();
        final String tel = user.get("tel").getAsString();
        SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        tap(signIn, R.id.tv_forget_pwd);
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        type(forget, R.id.edt_account, tel);
        tap(forget, R.id.btn_verify_code);
        Device.waitFor(() -> backend.smsCode(tel) != null);
        type(forget, R.id.edt_code, backend.smsCode(tel));
        type(forget, R.id.edt_pwd, "newpass1");
        tap(forget, R.id.btn_sign_in);
        Device.waitFor(forget::isFinishing);

        signIn(tel, "secret2");
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        final SignInActivity right = signIn(tel, "newpass1");
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, right));
        assertEquals(tel, JGApplication.getInstance().getUserInfo().getTel());
    }

    @Test
    public void j4TheFirstRunProfileUploadsAPickedCroppedPhotoNicknameGenderAndBirthday() throws Exception {
        JsonObject user = newUser();
        signedIn(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class,
                new Intent().putExtra("isFirst", true)).setup().get();
        tap(info, R.id.ll_head);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        // The device's gallery answers with a photo on the device, its crop app writes the cropped copy.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Files.write(deviceFile((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), new byte[]{4, 5, 6});
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        tap(info, R.id.ll_nickname);
        EditProfileActivity nick = editProfile(info);
        type(nick, R.id.edit_name, "Nova");
        tap(nick, R.id.tv_right);
        returnTo(info, nick);
        tap(info, R.id.ll_gender);
        EditProfileActivity gender = editProfile(info);
        tap(gender, R.id.tv_boy);
        tap(gender, R.id.tv_right);
        returnTo(info, gender);
        tap(info, R.id.ll_birthday);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok));
        final String birthday = ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString();

        tap(info, R.id.tv_right);
        Device.waitFor(info::isFinishing);
        assertEquals("Nova", user.get("nickname").getAsString());
        assertEquals("1", user.get("sex").getAsString());
        assertEquals(birthday, user.get("date_birth").getAsString());
        assertTrue(user.get("header_img").getAsString().startsWith("~/img/up"));
    }

    /** The result a finished screen hands back to the screen that started it. */
    private static void returnTo(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static EditProfileActivity editProfile(Activity from) {
        return Robolectric.buildActivity(EditProfileActivity.class, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void j5AnUnknownFacebookAccountBindsANewPhoneSetsAPasswordAndIsSignedIn() throws Exception {
        newUser();
        final String tel = "4155550" + (100 + backend.table("users").size());
        ShareSDK.setDeviceAccount(Facebook.NAME, "fb" + tel, "Fay", backend.baseUrl() + "img/fay_", "f");
        final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
        tap(signIn, R.id.tv_facebook);
        Device.waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        type(bind, R.id.edt_account, tel);
        tap(bind, R.id.btn_verify_code);
        Device.waitFor(() -> backend.smsCode(tel) != null);
        type(bind, R.id.edt_code, backend.smsCode(tel));
        tap(bind, R.id.btn_bind);
        Device.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        final EditPwdActivity setPwd = Robolectric.buildActivity(EditPwdActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        type(setPwd, R.id.edt_new_pwd, "fbpass1");
        tap(setPwd, R.id.btn_ok);
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, setPwd));

        UserBean me = JGApplication.getInstance().getUserInfo();
        assertEquals(tel, me.getTel());
        assertEquals("Fay", me.getNickname());
        assertEquals("fbpass1", row("users", "id", me.getId()).get("password").getAsString());
        assertEquals("1", row("binds", "third_id", "fb" + tel).get("type").getAsString());
        assertEquals(EditInfoActivity.class.getName(), shadowOf(setPwd).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing() && setPwd.isFinishing());
    }

    /** A new account on the server (a copy of seeded user 2 with its own id and phone), signed out. */
    private JsonObject newUser() {
        JsonObject user = backend.table("users").get(1).getAsJsonObject().deepCopy();
        int n = backend.table("users").size();
        user.addProperty("id", "9" + n);
        user.addProperty("im_user_id", "im9" + n);
        user.addProperty("tel", "3105550" + (100 + n));
        backend.table("users").add(user);
        JGApplication.getInstance().getConfigUtil().removeValue("user_info");
        AppGlobals.userId = null;
        return user;
    }

    /** The backend's row of a table whose key has the value. */
    private JsonObject row(String table, String key, String value) {
        for (JsonElement e : backend.table(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs the user in as SignInActivity leaves it: the account's JSON in user_info, its id in AppGlobals. */
    private void signedIn(JsonObject user) {
        JGApplication.getInstance().getConfigUtil().putValue("user_info", user.toString().replace("~/", backend.baseUrl()));
        AppGlobals.userId = user.get("id").getAsString();
    }

    private static SignInActivity signIn(String tel, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
        type(activity, R.id.edt_account, tel);
        type(activity, R.id.edt_pwd, password);
        tap(activity, R.id.btn_sign_in);
        return activity;
    }

    /** The file behind one of the app's FileProvider URIs, by the roots of res/xml/file_paths.xml. */
    private static File deviceFile(Uri uri) {
        String root = uri.getPathSegments().get(0);
        File dir = root.equals("cache") ? RuntimeEnvironment.getApplication().getCacheDir() : Environment.getExternalStorageDirectory();
        return new File(dir, uri.getPath().substring(root.length() + 2));
    }

    /** A tap, then the main looper runs what it posted and the next frame (ButterKnife's click debounce re-arms there). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
